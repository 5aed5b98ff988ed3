package com.melbetix.storyouspay.httpserver

import android.content.Context
import com.melbetix.httpserver.HttpServer
import com.melbetix.httpserver.HttpServerObserver
import com.melbetix.storyouspay.repositories.CustomerDisplayRepository
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator
import java.io.InputStream
import java.security.KeyStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Serves the kitchen screen (plain HTTP), the customer display and the remote terminal (HTTPS with
 * the app keystore) from the data of the app's repositories.
 */
class HttpServerWrapper(
    context: Context,
    repositoryProvider: IRepositoryProvider,
    dataService: IDataServiceProvider,
    keyStore: KeyStore
) : HttpServerObserver {

    private val controllers: List<Controller> = listOf(
        KitchenScreenController(context, repositoryProvider, dataService),
        CustomerDisplayController(
            context,
            repositoryProvider.activePSC,
            repositoryProvider.auth,
            CustomerDisplayRepository()
        ),
        RemoteTerminalController(context, repositoryProvider.deviceConfig)
    )

    private val server = HttpServer(this, controllers.map { it.module }).apply {
        setSecureSocketFactory(keyStore, KEYSTORE_PASSWORD)
    }

    private val scope = CoroutineScope(Dispatchers.Main)

    fun start() {
        // LiveData can only be observed on the main thread; the sockets are opened off it.
        scope.launch {
            controllers.forEach { it.start() }
            withContext(Dispatchers.IO) { server.start() }
        }
    }

    fun stop() {
        server.stop()
        scope.launch { controllers.forEach { it.stop() } }
    }

    override fun onNotImplemented(uri: String) {
        Timber.tag(TAG).w("Not implemented: $uri")
    }

    override fun onStartFailed(port: Int, throwable: Throwable) {
        Timber.tag(TAG).e(throwable, "Server on port $port failed to start")
    }

    companion object {
        private const val TAG = "HttpServer"
        private const val KEYSTORE_PASSWORD = "}WX`KE@d)D)N'%;@Us@<u{gkGEor>V9}S+wkLdSem7[0Zq2)c2?w_OFLB4zXXS)2"
        private const val WEB_ROOT = "web"
        /** Script libraries both screens load from one place. */
        private val SHARED_FILES = Regex("^(jquery|vue).*\\.js$")
        /** Text placeholders of the pages: `@string/name` becomes the merchant-locale string `<prefix>name`. */
        private val STRING_PLACEHOLDER = Regex("@string/([a-z0-9_]+)")

        /**
         * Asset folder of a file of the screen whose own folder is [dir].
         */
        fun getDirForName(name: String, dir: String): String =
            if (SHARED_FILES.matches(name)) "$WEB_ROOT/common" else "$WEB_ROOT/$dir"

        fun getAsset(context: Context, name: String, dir: String, stringPrefix: String): String {
            val text = getAssetStream(context, name, dir).bufferedReader().use { it.readText() }
            return STRING_PLACEHOLDER.replace(text) {
                MerchantLocaleTranslator.getString(context, stringPrefix + it.groupValues[1])
                    ?: context.resources.getIdentifier(stringPrefix + it.groupValues[1], "string", context.packageName)
                        .takeIf { id -> id != 0 }?.let(context::getString)
                    ?: it.groupValues[1]
            }
        }

        fun getAssetStream(context: Context, name: String, dir: String): InputStream =
            context.assets.open("$dir/$name")
    }
}
