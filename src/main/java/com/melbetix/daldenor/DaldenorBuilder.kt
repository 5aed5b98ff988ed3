package com.melbetix.daldenor

import android.content.Context
import com.melbetix.commonutils.TimestampUtil
import com.melbetix.daldenor.chdu.Chdu
import com.melbetix.daldenor.exceptions.ParseConfigException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

class DaldenorBuilder(
    private val storage: DaldenorStorage,
    private val endpoint: String = "https://daldenor.financnasprava.sk/mdu/soap/services/v2",
) {

    /**
     * Builds an Daldenor from the CHDU and the parsed config. If the fallback read from the CHDU also
     * throws, the exception propagates and nothing is written to storage.
     */
    suspend fun create(
        context: Context,
        merchant: MerchantData,
        config: DaldenorConfig,
        buildListener: BuildListener? = null,
    ): Daldenor {
        val chdu = getChdu(context)
        val daldenorConfig = parseConfig(chdu, config, merchant, buildListener)
        if (daldenorConfig.isConfigUpdated) buildListener?.onConfigUpdated()
        storage.merchantDic = merchant.dic
        storage.config = config // save config only if parsing did not throw an exception
        if (storage.lastChduUniqueId == null) {
            // No CHDU unique id is stored yet: we initialize the CHDU to valid state.
            chdu.acceptReplacedChdu()
        }
        return DaldenorImpl(chdu, daldenorConfig, storage)
    }

    /**
     * Creates the CHDU on the IO dispatcher.
     */
    private suspend fun getChdu(ctx: Context): Chdu = coroutineScope {
        withContext(Dispatchers.IO) {
            Chdu(ctx, storage)
        }
    }

    /**
     * Parses daldenor configuration on the IO dispatcher.
     *
     * Try parse and validate daldenor config. In case of failure try read last valid config for chdu
     * @see DaldenorParsedConfig.parseAndValidate
     * @see DaldenorParsedConfig.readFromChdu
     */
    private suspend fun parseConfig(
        chdu: Chdu,
        config: DaldenorConfig,
        merchant: MerchantData,
        buildListener: BuildListener?,
    ) = coroutineScope {
        try {
            withContext(Dispatchers.IO) {
                DaldenorParsedConfig.parseAndValidate(
                    chdu,
                    config,
                    merchant,
                    endpoint,
                ) { TimestampUtil.getDate() }
            }
        } catch (t: Throwable) {
            // Cancellation must propagate. Without this rethrow, a cancelled coroutine would be
            // swallowed by the catch-all and treated as a parse failure that falls back to the
            // CHDU config.
            if (t is CancellationException) throw t
            // The listener always receives a ParseConfigException; any other failure is wrapped,
            // with the original as its cause.
            buildListener?.onRecoveryConfigFromChduNeeded(if (t is ParseConfigException) t else ParseConfigException("Failed to parse new config", t))
            Timber.tag("daldenor").i("Fallback to last daldenor config from CHDU")
            withContext(Dispatchers.IO) {
                DaldenorParsedConfig.readFromChdu(chdu, config, merchant, endpoint) {
                    TimestampUtil.getDate()
                }
            }
        }
    }

}
