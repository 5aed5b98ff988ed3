/*
 * Exposes two flows for a customer display: the device IP address, re-read on a timer, and a
 * pairing PIN with its remaining validity. Each flow waits on its own ticker channel, and
 * onCleared cancels both tickers.
 */
package com.melbetix.storyouspay.features.settings.customerDisplay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.TOTP
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.storyouspay.utils.networking.getIpAddress
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow

class CustomerDisplayViewModel(application: Application) : AndroidViewModel(application), CustomerDisplayData {

    private val addressTicker = ticker(IP_ADDRESS_REFRESH_FREQ)
    /**
     * Emits once right away, then once per tick, every 3,000 ms.
     */
    override val ipAddress: Flow<String?> = flow {
        emit(getIpAddress())
        for (i in addressTicker) {
            emit(getIpAddress())
        }
    }

    private val totpTicker = ticker(TOTP_REFRESH_FREQ)
    /**
     * Conflated, so a slow collector sees only the newest pair.
     */
    override val totp: Flow<Pair<String, Long>> = flow {
        var pin = ""
        var validUntil = 0L
        var shouldRegeneratePin = true
        while (true) {
            if (shouldRegeneratePin) {
                val generated = TOTP.generate(application.getString(R.string.customer_display_pairing_secret), TimestampUtilWrapper.getTime())
                pin = generated.first
                validUntil = generated.second
            }
            // For example, if validUntil is 30_000 and the current time is 29_950, then 50 is
            // emitted.
            val validFor = validUntil - TimestampUtilWrapper.getTime()
            if (validFor > 0) {
                emit(Pair(pin, validFor))
                totpTicker.receive()
                shouldRegeneratePin = false
            } else {
                // An expired PIN is not emitted; the next loop pass generates a fresh one at once.
                shouldRegeneratePin = true
            }
        }
    }.conflate()

    override fun onCleared() {
        super.onCleared()
        // After cancel, a collector still waiting on a ticker fails instead of waiting.
        addressTicker.cancel()
        totpTicker.cancel()
    }

    companion object {
        private const val IP_ADDRESS_REFRESH_FREQ = 3_000L
        private const val TOTP_REFRESH_FREQ = 100L
    }
}
