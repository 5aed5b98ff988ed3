/*
 * Turns key events into barcode strings published on the result flow. Events from an external
 * keyboard, or any event when dispatchAlways is set, are buffered one character at a time. The
 * buffer is flushed by an Enter key release or by a 300 ms pause after the last accepted
 * character. Other events take a PAX path, which arms on a release of key code 138 and then emits
 * an all-digit payload carried by a multiple-key event. The buffer and the debounce job are shared
 * between the caller's thread and coroutines on the scope, so access to them is synchronized on
 * the instance.
 */
package com.melbetix.storyouspay.model

import android.content.Context
import android.view.KeyEvent
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import com.melbetix.storyouspay.utils.TabletInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

open class BarcodeCollector(
    private val externalDeviceRepository: ExternalDeviceRepository,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) {
    constructor(context: Context) : this(context.repProvider.externalDevice)

    companion object {
        // A key label found here is replaced by the digit at the same index in REIMBURSEMENT, so
        // the first character, '+', becomes '1'.
        private const val NEEDED_TO_REPLACE = "+ě\u0161čř\u017eýáíé"
        private const val REIMBURSEMENT = "1234567890"
        private val barcodeRegex = "^[0-9]+$".toRegex()
        private const val COLLECT_DEBOUNCE_TIME = 300L
    }

    private var paxScanStarted: Boolean = false
    private val currentBarcode = StringBuilder()
    private var finishCollectingJob: Job? = null

    protected open fun isValidCharacter(c: Char) = c.isLetterOrDigit()

    private fun addChar(c: Char) {
        synchronized(this) {
            if (isValidCharacter(c)) {
                currentBarcode.append(c)
                // Restarting the job on each accepted character means a burst of fast keystrokes
                // emits once, 300 ms after its last character.
                finishCollectingJob?.cancel()
                finishCollectingJob = coroutineScope.launch {
                    delay(COLLECT_DEBOUNCE_TIME)
                    ensureActive()
                    finishCollecting()?.let { _result.emit(it) }
                }
            }
        }
    }

    private fun finishCollecting(): String? = synchronized(this) {
        (if (currentBarcode.isEmpty()) null else currentBarcode)?.toString()?.also {
            currentBarcode.clear()
        }
    }

    @JvmOverloads
    fun dispatch(event: KeyEvent, dispatchAlways: Boolean = false): Boolean {
        if (!(dispatchAlways || event.device != null && externalDeviceRepository.isExternalKeyboard(
                event.device
            ))
        ) {
            return dispatchPax(event)
        }
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            finishCollecting()?.let {
                coroutineScope.launch { _result.emit(it) }
            }
        } else if (event.action != KeyEvent.ACTION_UP) {
            addChar(
                when (val keyLabel = event.keyCharacterMap.getDisplayLabel(event.keyCode)) {
                    in NEEDED_TO_REPLACE -> REIMBURSEMENT[NEEDED_TO_REPLACE.indexOf(keyLabel)]
                    else -> keyLabel
                }
            )
        }
        // Every event on the keyboard path is consumed, including characters that isValidCharacter
        // rejected.
        return true
    }

    /**
     * The flow has no replay, so a value emitted while no collector is subscribed is lost.
     */
    private val _result = MutableSharedFlow<String>()
    val result: SharedFlow<String> = _result.asSharedFlow()

    private fun dispatchPax(event: KeyEvent): Boolean {
        if (TabletInfo.isPaxDevice && event.action == KeyEvent.ACTION_UP && event.keyCode == 138) {
            paxScanStarted = true
            return true
        } else if (paxScanStarted && event.action == KeyEvent.ACTION_MULTIPLE && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
            val character: String = event.getCharacters()
            // The regex requires at least one digit and nothing else. A payload that does not
            // match falls through to return false, which leaves the event unconsumed.
            if (character matches barcodeRegex) {
                emitResult(character)
                return true
            }
        }

        return false
    }

    private fun emitResult(value: String) {
        coroutineScope.launch { _result.emit(value) }
    }
}
