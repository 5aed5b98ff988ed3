/*
 * Provides one process-wide entry point for card payment and reversal transactions against a
 * remote HTTPS service. The first invoke initialises TransactionStorage with the context and
 * creates the only instance. That instance builds one Retrofit API, wrapped in ResponseWrapper,
 * using Gson with a custom Extension adapter and an OkHttp client that logs each request with
 * credential fields masked. Payment, refund and resume each create a new GapaTransaction that
 * shares this API, record it as the running one, and throw while the previous one is still active.
 * Cancel stops the running transaction and clears the stored data that also backs cardData and
 * lastTransactionId.
 */
package com.melbetix.terminal.gapa

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.GsonBuilder
import com.melbetix.terminal.gapa.model.Extension
import com.melbetix.terminal.gapa.model.ExtensionDeserializer
import com.melbetix.terminal.gapa.model.enums.Operation
import okhttp3.OkHttpClient
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
class GapaTerminal private constructor() {
    companion object {
        const val TIMBER_TAG = "Gapa"
        /**
         * Used as the connect, read and write timeout of the client, in seconds.
         */
        private const val REQUEST_TIMEOUT_S = 40
        /**
         * Kept for the life of the process and read or written only inside the synchronized
         * invoke.
         */
        private var instance: GapaTerminal? = null

        /**
         * Only the first call uses the context, to initialise storage; later calls ignore it and
         * return the same instance.
         */
        @Synchronized
        operator fun invoke(context: Context): GapaTerminal {
            if (instance == null) {
                TransactionStorage.init(context)
                instance = GapaTerminal()
            }
            return instance!!
        }
    }

    private val gapaApi: ResponseWrapper = Retrofit.Builder()
        .baseUrl("https://gapa.csob.cz:47677/rs/v3/")
        .addConverterFactory(createGsonConverter())
        .client(getOkHttpClient())
        .build()
        .create(GapaApi::class.java)
        .let(::ResponseWrapper)

    /**
     * Never reset to null, so after a transaction ends it stays here for the isActive check and
     * for cancel.
     */
    private var runningTransaction: GapaTransaction? = null


    private fun createGsonConverter(): GsonConverterFactory {
        return GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(Extension::class.java, ExtensionDeserializer())
                .create()
        )
    }

    private fun getOkHttpClient() = OkHttpClient.Builder()
        .connectTimeout(REQUEST_TIMEOUT_S.toLong(), TimeUnit.SECONDS)
        .readTimeout(REQUEST_TIMEOUT_S.toLong(), TimeUnit.SECONDS)
        .writeTimeout(REQUEST_TIMEOUT_S.toLong(), TimeUnit.SECONDS)
        .addNetworkInterceptor { chain ->
            val request = chain.request()
            // Logs 0 as the port when the connection or its socket is null.
            Timber.tag(TIMBER_TAG)
                .i("OKHTTP Sending ${request.method} request ${request.url} on port ${chain.connection()?.socket()?.localPort ?: 0} ${chain.connection()}")
            // Any failure while copying the body is only logged and does not stop the request.
            runCatching {
                val buffer = Buffer()
                // Copies the body into an in-memory buffer and decodes it as UTF-8 for the log
                // line.
                request.newBuilder().build().body?.writeTo(buffer)
                val body = buffer.readUtf8()
                Timber.tag(TIMBER_TAG).i("OKHTTP Request body ${maskCredentials(body)}")
            }.onFailure {
                Timber.tag(TIMBER_TAG).i(it, "Error while writing body to buffer")
            }
            val response = chain.proceed(chain.request())
            Timber.tag(TIMBER_TAG)
                .i("OKHTTP GAPA Received response for ${response.request.url} code ${response.code}")
            response
        }
        .build()

    private fun maskCredentials(body: String): String {
        // Only non-empty string values of these four keys are replaced, e.g. "password":"abc"
        // becomes "password":"*****"; empty strings and non-string values stay as they are.
        return Regex("\"(secureId|termId|username|password)\":\"[^\"]+\"").replace(body){ matchResult ->
            "\"${matchResult.groupValues[1]}\":\"*****\""
        }
    }

    suspend fun payment(credentials: Credentials, data: GapaTransactionData, progress: (String, Boolean) -> Unit): GapaTransactionResult {
        return runTransaction(credentials, data, progress, Operation.PAY)
    }

    suspend fun refund(credentials: Credentials, data: GapaTransactionData, progress: (String, Boolean) -> Unit): GapaTransactionResult {
        return runTransaction(credentials, data, progress, Operation.REVERSAL)
    }

    private suspend fun runTransaction(credentials: Credentials, data: GapaTransactionData, progress: (String, Boolean) -> Unit, operation: Operation): GapaTransactionResult {
        // An active transaction makes this throw rather than be replaced.
        if (runningTransaction?.isActive() == true) {
            throw GapaConcurrencyException("Transaction already running")
        }
        val transaction = GapaTransaction(gapaApi, progress)
        // Stored before start suspends so that cancel can reach it while it runs.
        runningTransaction = transaction
        return transaction.start(operation, data, credentials)
    }

    /**
     * Passes no operation, data or credentials; GapaTransaction.resume gets only the shared API
     * and the progress callback.
     */
    suspend fun resume(progress: (String, Boolean) -> Unit): GapaTransactionResult {
        if (runningTransaction?.isActive() == true) {
            throw GapaConcurrencyException("Transaction already running")
        }
        val transaction = GapaTransaction(gapaApi, progress)
        runningTransaction = transaction
        return transaction.resume()
    }


    suspend fun cancel() {
        runningTransaction?.cancel()
        // Storage is cleared even when no transaction exists to cancel.
        clearTransactionStorage()
    }

    /**
     * Clears the local transaction storage.
     */
    fun clearTransactionStorage() {
        TransactionStorage.clear()
    }

    /**
     * Returns the card data of the last transaction.
     */
    val cardData get() = TransactionStorage.cardData

    /**
     * Returns the id of the last transaction.
     */
    val lastTransactionId get() = TransactionStorage.transactionId
}
