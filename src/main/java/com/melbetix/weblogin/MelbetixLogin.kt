package com.melbetix.weblogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.melbetix.weblogin.presentation.LoginWebViewActivity
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.reflect.KClass

/**
 * Web password login: the login page runs in [LoginWebViewActivity] and ends on the
 * "melbetix-pos" deep link, whose authorization code
 * [com.melbetix.weblogin.presentation.LinkHandlerActivity] exchanges for [Credentials]. The
 * activity that started the login gets them back as the "credentials" extra.
 *
 * The pending login (PKCE verifier, client, server and activity to return to) is kept in shared
 * preferences, so it survives the app process being recreated while the page is open.
 */
object MelbetixLogin {

    const val EXTRA_CREDENTIALS = "credentials"
    const val REDIRECT_URI = "melbetix-pos://auth"

    private const val PREFS = "melbetix_web_login"
    private const val KEY_LOGIN_URL = "loginUrl"
    private const val KEY_CLIENT_ID = "clientId"
    private const val KEY_DEVICE_TOKEN = "deviceToken"
    private const val KEY_VERIFIER = "codeVerifier"
    private const val KEY_TARGET = "target"

    /**
     * The login in progress, read back by [init].
     */
    data class PendingLogin(
        val loginUrl: String,
        val clientId: String?,
        val deviceToken: String?,
        val codeVerifier: String,
        val target: String?,
    )

    @Volatile
    var pending: PendingLogin? = null
        private set

    private var appContext: Context? = null

    /**
     * Loads the pending login of this process or of an earlier one.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        if (pending != null) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val verifier = prefs.getString(KEY_VERIFIER, null) ?: return
        pending = PendingLogin(
            prefs.getString(KEY_LOGIN_URL, null) ?: return,
            prefs.getString(KEY_CLIENT_ID, null),
            prefs.getString(KEY_DEVICE_TOKEN, null),
            verifier,
            prefs.getString(KEY_TARGET, null),
        )
    }

    /**
     * Returns to the activity that started the login, with the credentials when there are any.
     */
    fun onAuthProcessed(credentials: Credentials?) {
        val context = appContext ?: return
        val target = pending?.target
        pending = null
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        target ?: return
        val intent = Intent().setClassName(context, target)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        credentials?.let { intent.putExtra(EXTRA_CREDENTIALS, it) }
        context.startActivity(intent)
    }

    private fun start(context: Context, login: PendingLogin) {
        appContext = context.applicationContext
        pending = login
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LOGIN_URL, login.loginUrl)
            .putString(KEY_CLIENT_ID, login.clientId)
            .putString(KEY_DEVICE_TOKEN, login.deviceToken)
            .putString(KEY_VERIFIER, login.codeVerifier)
            .putString(KEY_TARGET, login.target)
            .apply()
    }

    /**
     * Login pages of one device (its client id and config token) for the users of a screen.
     */
    class Session(
        context: Context,
        private val loginUrl: String,
        private val logoutUrl: String,
        private val consumerKey: String?,
        private val configToken: String?,
    ) {
        init {
            appContext = context.applicationContext
        }

        /**
         * Login page per user id that is likely opened next; null stands for the logout page.
         */
        private val preparedUrls = mutableMapOf<String?, Uri>()

        fun mayLaunch(userIds: List<String?>) {
            synchronized(preparedUrls) {
                userIds.forEach { userId -> preparedUrls.getOrPut(userId) { pageUri(userId) } }
            }
        }

        fun launchLogin(context: Context, returnTo: KClass<*>, userId: String? = null) {
            val verifier = codeVerifier()
            start(context, PendingLogin(loginUrl, consumerKey, configToken, verifier, returnTo.java.name))
            val uri = Uri.parse(loginUrl).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", consumerKey)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("code_challenge", codeChallenge(verifier))
                .appendQueryParameter("code_challenge_method", "S256")
                .apply { userId?.let { appendQueryParameter("user_id", it) } }
                .build()
            LoginWebViewActivity.start(context, uri)
        }

        fun launchLogout(context: Context, returnTo: KClass<*>) {
            start(context, PendingLogin(loginUrl, consumerKey, configToken, codeVerifier(), returnTo.java.name))
            LoginWebViewActivity.start(context, pageUri(null))
        }

        fun clear(context: Context) {
            synchronized(preparedUrls) { preparedUrls.clear() }
        }

        private fun pageUri(userId: String?): Uri =
            if (userId == null) {
                Uri.parse(logoutUrl).buildUpon().appendQueryParameter("redirect_uri", REDIRECT_URI).build()
            } else {
                Uri.parse(loginUrl).buildUpon()
                    .appendQueryParameter("client_id", consumerKey)
                    .appendQueryParameter("user_id", userId)
                    .build()
            }
    }

    private fun codeVerifier(): String {
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    internal fun codeChallenge(verifier: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
