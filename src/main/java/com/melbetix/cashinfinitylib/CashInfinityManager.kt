/*
 * Declares the cash transaction contract and a builder that checks the connection settings and
 * turns the machine address into the SOAP service URL. The builder then wires an ApiService and
 * storage into a CashInfinityRepository, which it returns as the manager. A missing or blank
 * setting makes build log an error and return null instead of a manager.
 */
package com.melbetix.cashinfinitylib

import android.content.Context
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

interface CashInfinityManager {
    suspend fun cashTransaction(
        amount: Long,
        foreignCurrencySettings: ForeignCurrencySettings? = null
    ): Flow<CI>

    suspend fun cancelCashIn()

    class Builder(
        private val cashMachineUrl: String?,
        private val username: String?,
        private val password: String?,
        private val localCurrencyDecimals: Int,
    ) {
        fun build(context: Context): CashInfinityManager? {
            if (cashMachineUrl.isNullOrBlank()
                || username.isNullOrBlank()
                || password.isNullOrBlank()
            ) {
                Timber.tag("Cash machine manager").e("Cash machine credentials are not complete")
                return null
            }

            val url =
                if (!this.cashMachineUrl.startsWith(HTTP_PREFIX) && !this.cashMachineUrl.startsWith("https://")) {
                    "$HTTP_PREFIX$cashMachineUrl$SERVICE_PATH"
                } else {
                    cashMachineUrl + SERVICE_PATH
                }

            val apiService = ApiService(url)
            val storage = CashInfinityStorage(context)

            return CashInfinityRepository(
                storage,
                apiService,
                username,
                password,
                localCurrencyDecimals,
            )
        }

        companion object {
            private const val HTTP_PREFIX = "http://"
            private const val SERVICE_PATH = "/axis2/services/BrueBoxService"
        }
    }
}
