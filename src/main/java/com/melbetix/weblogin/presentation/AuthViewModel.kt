package com.melbetix.weblogin.presentation

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import com.melbetix.weblogin.data.api.GRAND_TYPE_AUTH_CODE
import com.melbetix.weblogin.data.api.TokenExchangeRequest
import com.melbetix.weblogin.data.api.buildAuthService
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.cancellation.CancellationException

/**
 * Exchanges the authorization code of the login page's deep link for [Credentials].
 */
internal class AuthViewModel(application: Application) : AndroidViewModel(application) {

    private val _showLoginText = mutableStateOf(true)

    /**
     * Whether the progress dialog tells of a login (false while a logout returns).
     */
    val showLoginText: State<Boolean> = _showLoginText

    private var exchange: Deferred<Credentials?>? = null

    /**
     * The exchange of the link's code, started on the first call only: later calls (from an
     * activity recreated while it runs) await the same exchange instead of sending the code again.
     */
    fun exchangeOnce(uri: Uri?): Deferred<Credentials?> = exchange ?: viewModelScope.async(Dispatchers.IO) {
        MelbetixLogin.init(getApplication())
        onDeeplinkReceived(uri!!)
    }.also { exchange = it }

    /**
     * Null when the link carries no code (a logout or a cancelled page).
     */
    suspend fun onDeeplinkReceived(uri: Uri): Credentials? {
        val code = uri.getQueryParameter("code")
        if (code == null) {
            _showLoginText.value = false
            return null
        }
        val login = MelbetixLogin.pending ?: throw ExchangeTokenException.ServerError(IllegalStateException("No login in progress"))
        val baseUrl = Uri.parse(login.loginUrl).buildUpon().path("/").clearQuery().build().toString()
        val response = try {
            buildAuthService(baseUrl, getApplication()).exchangeTokenByGrantType(
                TokenExchangeRequest(
                    clientId = login.clientId ?: "",
                    grantType = GRAND_TYPE_AUTH_CODE,
                    codeVerifier = login.codeVerifier,
                    code = code,
                    deviceToken = login.deviceToken,
                )
            )
        } catch (e: IOException) {
            throw ExchangeTokenException.ConnectionError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw ExchangeTokenException.ServerError(e)
        }
        return Credentials(response.accessToken, response.refreshToken, response.saltIdAccessToken)
    }
}
