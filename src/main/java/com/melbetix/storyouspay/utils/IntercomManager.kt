/*
 * Wraps the Intercom SDK in a process-wide object that sets the SDK up lazily and logs the user in
 * before any content is shown. displayCarousel and login call initialize first, and the
 * synchronized initialized flag makes every call after the first do nothing. logout and
 * startConversation instead return early when the SDK was never initialized. isLoggedIn is shared
 * by login and logout: once set, later login calls do nothing until logout clears it, so
 * attributes passed in the meantime are never sent.
 */
package com.melbetix.storyouspay.utils

import android.app.Application
import android.content.Context
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.extensions.getApp
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Dealer
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.model.Tariff
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomContent
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import java.util.Locale

/**
 * Manager workflow used to communicate with Intercom SDK.
 *
 */

object IntercomManager {
    /**
     * A getter, so the feature flag is read again on every access rather than cached.
     */
    @JvmStatic
    val isLazyLogin get() = FeatureFlagging.isEnabled("posIntercomLazyLogin")

    @JvmStatic
    val isDisabled get() = FeatureFlagging.isEnabled("posIntercomDisabled")

    private const val SUBSCRIBE_CAROUSEL_ID = "35361911"

    /**
     * Set only after an identified login, never after an unidentified one.
     */
    private var isLoggedIn = false
    private var initialized = false

    /**
     * Computed again on every read, so each login stamps "created_at" with the current
     * TimestampUtilWrapper date in DateUtils.YMDHMS format.
     */
    private val time: String get() = DateUtils.YMDHMS.format(TimestampUtilWrapper.getDate())

    /**
     * Builds a new callback on each access that ignores both outcomes, so failures of unidentified
     * login and user updates go unreported.
     */
    private val noStatusCallback: IntercomStatusCallback
        get() = object : IntercomStatusCallback {
            override fun onSuccess() { }
            override fun onFailure(intercomError: IntercomError) { }
        }

    /**
     * Initializes the Intercom SDK, only once.
     *
     * @param application [Application].
     */

    @Synchronized
    fun initialize(application: Application) {
        // Guard that keeps the SDK from being initialized twice; @Synchronized keeps two threads
        // from both passing it.
        if (initialized) return
        Intercom.initialize(application, "INTERCOM_API_KEY", "INTERCOM_APP_ID")
        initialized = true
    }

    /**
     * Display Subscribe carousel.
     *
     * @param context [Context].
     */

    fun showSubscribeCarousel(context: Context) {
        displayCarousel(context, SUBSCRIBE_CAROUSEL_ID)
    }

    /**
     * Display carousel.
     *
     * @param context [Context].
     * @param carouselId Carousel ID.
     */

    fun displayCarousel(context: Context, carouselId: String) {
        initialize(context.getApp())
        // No person is passed here, so this logs in an unidentified user unless an identified
        // login has already happened.
        login(context)
        Intercom.client().presentContent(IntercomContent.Carousel(carouselId))
    }

    /**
     * Login user into Intercom SDK.
     *
     * @param context [Context].
     * @param loggedPerson Joined logged person - user.
     * @param merchant Joined merchant - owner.
     * @param dealer Joined dealer - sales person.
     * @param tariff Joined tariff.
     */

    @JvmStatic
    @Synchronized
    fun login(
        context: Context,
        loggedPerson: Person? = null,
        merchant: Merchant? = null,
        dealer: Dealer? = null,
        tariff: Tariff? = null
    ) {
        // Skipped entirely in the unit-test build variant, and after an identified login until
        // logout runs.
        if (isLoggedIn || AppVariant.UNIT_TEST == BuildConfig.VARIANT) return
        initialize(context.getApp())
        // Because isLoggedIn stays false on this branch, every call without a person repeats the
        // unidentified login.
        if (loggedPerson == null) Intercom.client().loginUnidentifiedUser(noStatusCallback)
        else {
            // The Intercom identity is keyed by personId, which is also sent again as the user id
            // in the attributes below.
            val userRegistration = Registration.create()
                .withUserId(loggedPerson.personId)
            Intercom.client().loginIdentifiedUser(userRegistration)
            UserAttributes.Builder().apply {
                withUserId(loggedPerson.personId)
                withCustomAttribute("created_at", time)
                withCustomAttribute("source", "POS")
                withCustomAttribute("environment", "com.melbetix.storyouspay")
                withCustomAttribute("login_server", context.getSPCProvider().connectionSettings.loginEndpoint)
                // A missing merchant is reported as "unknown" instead of leaving the attribute
                // out.
                withCustomAttribute("merchant_name", merchant?.company ?: "unknown")
                withCustomAttribute("merchant_id", merchant?.merchantId ?: "unknown")
                withCustomAttribute("place_id", loggedPerson.placeId)
                withCustomAttribute("place_name", loggedPerson.placeName)
                withLanguageOverride(Locale.getDefault().language)
                // Dealer and tariff attributes are added only when those objects are passed.
                dealer?.let {
                    withCustomAttribute("dealer_id", it.dealerId)
                    withCustomAttribute("dealer_name", it.name)
                }
                tariff?.let {
                    withCustomAttribute("tariff_id", it.tariffId)
                    withCustomAttribute("tariff_name", it.name)
                }
                loggedPerson.saltId?.let { withCustomAttribute("salt_id", it) }
                // Name and username reach Intercom only while this feature flag is enabled.
                if (FeatureFlagging.isEnabled("posStoreIntercomUserInfo")) {
                    withName(loggedPerson.fullName)
                    withCustomAttribute("username", loggedPerson.userName)
                }
                Intercom.client().updateUser(build(), noStatusCallback)
            }
            isLoggedIn = true
        }
    }

    /**
     * Logout user from Intercom SDK.
     */

    @JvmStatic
    @Synchronized
    fun logout() {
        // An unidentified session never sets isLoggedIn, so this call leaves it logged in.
        if (!initialized || !isLoggedIn) return
        Intercom.client().logout()
        isLoggedIn = false
    }

    /**
     * Start Intercom SDK starts conversation.
     */

    fun startConversation() {
        // Neither initializes nor logs in, so nothing is shown unless login or displayCarousel has
        // already run.
        if (!initialized) return
        Intercom.client().present()
    }
}
