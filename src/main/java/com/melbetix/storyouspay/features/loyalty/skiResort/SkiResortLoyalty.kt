/*
 * Checks and redeems ski resort loyalty cards through a Retrofit client for the card service.
 * Credentials come from a config that is loaded on first need from the automated-features
 * repository, using the device's merchant and place ids, and then cached. The cached config is
 * reused until the service replies with its login-rejected error, which clears it so the next call
 * loads it again. The validate and apply calls send the same card id and price, and isConfigured
 * only tries to load the config.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

import android.content.Context

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.automatedFeatures.AutomatedFeaturesRepository
import com.melbetix.storyouspay.features.automatedFeatures.SkiResortLoyaltyConfig
import com.melbetix.storyouspay.features.loyalty.ApplyBenefitFailedException
import com.melbetix.storyouspay.features.loyalty.CustomerNotFoundException
import com.melbetix.storyouspay.features.loyalty.Loyalty
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import com.melbetix.storyouspay.repositories.DeviceConfigRepository

import java.math.BigDecimal

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

class SkiResortLoyalty(ctx: Context) : Loyalty {

    private val deviceConfigRepository: DeviceConfigRepository =
        ctx.getRepProvider().deviceConfig

    private val automatedFeaturesRepository: AutomatedFeaturesRepository =
        ctx.getRepProvider().automatedFeatures


    private val api: SkiResortApi
    private val errorConverter: Converter<ResponseBody, ErrorResponse>

    /**
     * The client logs each request at BASIC level to Timber under the SkiResortApi tag.
     */
    init {
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(
                HttpLoggingInterceptor { Timber.tag("SkiResortApi").i(it) }
                    .setLevel(HttpLoggingInterceptor.Level.BASIC)
            )
            .build()
        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://skiresortcard.cz")
            .build()

        api = retrofit.create(SkiResortApi::class.java)
        errorConverter = retrofit.responseBodyConverter(ErrorResponse::class.java, arrayOf())
    }

    /**
     * Stays null until the first successful loadConfig, and validateConfig resets it to null.
     */
    private var config: SkiResortLoyaltyConfig? = null

    private fun getMerchantId(): String? {
        return deviceConfigRepository.merchantId
    }

    private fun getPlaceId(): String? {
        return deviceConfigRepository.placeId
    }

    @Throws
    private suspend fun loadConfig(): SkiResortLoyaltyConfig {
        // The merchant id, place id and repository lookup are checked in that order, and the first
        // one missing throws IllegalStateException.
        val merchantId = this.getMerchantId() ?: throw IllegalStateException("Missing merchant id")
        val placeId = this.getPlaceId() ?: throw IllegalStateException("Missing place id")
        this.config = automatedFeaturesRepository.getSkiResortLoyalty(merchantId, placeId)
            ?: throw IllegalStateException("Missing configuration")
        return this.config!!
    }

    /**
     * Resets the cached config when the service rejects the login
     */
    @Throws
    private fun <T : ErrorResponse> validateConfig(response: T): T {
        // Only this exact error text clears the cache, so any other error leaves the cached config
        // in place.
        if (response.error == "Login incorrect!") {
            config = null
        }
        return response
    }

    override suspend fun validateLoyalty(
        id: String,
        price: BigDecimal
    ): Pair<LoyaltyCustomer, LoyaltyBenefit> {
        // This runs outside runCatching, so a failed config load surfaces as IllegalStateException
        // rather than CustomerNotFoundException.
        val config = this.config ?: loadConfig()

        // Any failure or invalid card ends up as a customer-not-found error
        return runCatching {
            validateConfig(
                api.checkLoyalty(
                    CheckLoyaltyRequest(
                        user = config.user,
                        pass = config.password,
                        price = price,
                        data = id
                    )
                )
            ).takeIf {
                // A reply must be both error-free and valid; for example, valid true with a
                // non-null error still gives customer not found.
                it.error == null && it.valid
            }?.run {
                Pair(toLoyaltyCustomer(), toLoyaltyBenefit())
            }
        }.getOrNull() ?: throw CustomerNotFoundException("Invalid loyalty for $id")
    }

    override suspend fun applyLoyalty(id: String, price: BigDecimal) {
        val config = this.config ?: loadConfig()

        // Network or parse exceptions propagate unchanged, and only a non-null error in the reply
        // becomes ApplyBenefitFailedException.
        validateConfig(
            api.applyLoyalty(
                ApplyLoyaltyRequest(
                    user = config.user,
                    pass = config.password,
                    price = price,
                    data = id
                )
            )
        ).error?.let { throw ApplyBenefitFailedException("Loyalty not applied: $it") }
    }

    override suspend fun isConfigured(): Boolean {
        // Any throwable from loading gives false, and an already cached config returns true
        // without a repository call.
        return try {
            this.config ?: loadConfig()
            true
        } catch (t: Throwable) {
            false
        }
    }

}
