package com.melbetix.storyouspay.api

import android.content.Context
import backend.BackendStandIn
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.sharedPreferences.AuthSP
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC

/**
 * The backend stand-in with the app's stores pointed at it: the stored login endpoint, the device
 * tokens and public key URL of a configured device, and the API clients built on those settings.
 */
class BackendSetup(context: Context) {
    val backend: BackendStandIn = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()
    private val key = DataStoreKey(context)
    val connection = ConnectionSettingsSPC(context, key).apply {
        setLoginEndpoint(backend.baseUrl)
        setDeviceTokens("ck-demo-device", "cs-demo-secret")
    }
    val deviceConfig = DeviceConfigSPC(context, key).apply { publicKeyUrl = "${backend.baseUrl}/publickey" }
    val authStorage = AuthSP(context, key)

    init {
        ApiProvider.instance.init(backend.baseUrl, connection.loginEndpoint, backend.baseUrl, "http://localhost/", backend.baseUrl, context)
    }

    val auth = AuthRepository(null, null, authStorage, connection, deviceConfig)

    fun stop() = backend.stop()
}
