/*
 * Reads a printer's clock and shows a once-per-second updating display of that time, or can push a
 * corrected time back to the printer. The printer's reading is kept as an offset from the local
 * clock, so the display reads the current time plus the offset on each tick. Setting the clock
 * takes two commands in order: first a get-clock, then a set-clock with a value clamped near the
 * reading. Display strings go out through a shared flow, and set-clock outcomes go through a
 * buffered channel. The timer lives until the view model is cleared.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.printCommands.NovitusData
import com.melbetix.storyouspay.print.printCommands.PrintCommand
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Date
import java.util.TimerTask
import java.util.Timer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PrinterSetClockDialogModel(application: Application, private val printerId: String): AndroidViewModel(application) {

    // Offset of the printer clock against the local clock
    private var timeOffset = 0L

    /**
     * Holds at most one running timer; startTimer replaces it and onCleared stops it.
     */
    private var timer: Timer? = null

    private fun getTime() = timeOffset + System.currentTimeMillis()
    private fun setTime(value: Long) {
        // If the printer is 10,000 ms ahead of the local clock, the offset becomes 10,000 and
        // getTime returns local now + 10,000.
        timeOffset = value - System.currentTimeMillis()
    }

    /**
     * Throws NoSuchElementException if no printer with this id exists, including when the device
     * is null and the list is empty.
     */
    val printer: DevicePrinter = application.getRepProvider().deviceConfig.device?.printers.orEmpty().first {
        it.printerId == printerId
    }

    /**
     * Buffered, so sends rarely suspend; each result goes to one collector.
     */
    private val _result = Channel<Result<Unit>>(Channel.BUFFERED)
    val result: Flow<Result<Unit>> = _result.receiveAsFlow()

    /**
     * No replay: times emitted while nothing collects are dropped.
     */
    private val _displayTime = MutableSharedFlow<String>()
    val displayTime: SharedFlow<String> = _displayTime.asSharedFlow()

    /**
     * Both lambdas store the offset, restart the ticking timer and push an immediate update; the
     * second uses local time.
     */
    fun startClockDisplay(context: Context) {
        val listener = { timeValue: () -> Long ->
            setTime(timeValue())
            startTimer()
            updateTimeView()
        }.let { block ->
            resultListener<Long>(
                { block { timeFromCommandRetVal(it) } },
                { block { TimestampUtilWrapper.getTime() } }
            )
        }
        printer.driver.sendSingleCommand(context, PrintCommand(NovitusData.createGetClockCommand()), listener)
    }

    /**
     * Reads the printer clock first so the value sent can be clamped near it; the other lambda
     * sends local time unclamped.
     */
    fun setPrinterClock(context: Context) {
        printer.driver.sendSingleCommand(context, PrintCommand(NovitusData.createGetClockCommand()), resultListener<Long>(
            { setTime(context, timeFromCommandRetVal(it)) },
            {
                setTime(context, TimestampUtilWrapper.getTime())
            }
        ))
    }

    private fun setTime(context: Context,  time: Long) {
        printer.driver.sendSingleCommand(context, PrintCommand(NovitusData.createSetClockCommand(time)), resultListener<Any?>(
            {
                viewModelScope.launch {
                    _result.send(Result.success(Unit))
                }
            },
            {
                viewModelScope.launch {
                    _result.send(Result.failure(
                        MelbetixException("Setting time failed")
                    ))
                }
            }
        ))
    }

    internal fun timeFromCommandRetVal(retval: Long): Long {
        //printer may have clock which jumped some time and is at near edge of range. Try to guess
        // exact time of printer and make it adjust its clock.
        return when {
            // Example: reading 10:00 and local 12:30 gives 11:00; reading 10:00 and local 08:00
            // gives 09:01.
            TimestampUtilWrapper.getTime() > retval + HOUR -> {
                retval + HOUR
            }
            TimestampUtilWrapper.getTime() < retval - MINUTES -> {
                retval - MINUTES
            }
            else -> {
                TimestampUtilWrapper.getTime()
            }
        }
    }

    private fun startTimer() {
        // Cancels the previous timer so repeated calls do not stack tickers.
        timer?.cancel()
        timer = Timer(TIMER_NAME, false)
        // Fires at once, then every 1000 ms on the timer thread; updateTimeView moves the emit
        // into viewModelScope.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateTimeView()
            }
        }, 0, THOUSAND)
    }

    private fun updateTimeView() {
        viewModelScope.launch {
            _displayTime.emit(DateUtils.DMYHMS.format(Date(getTime())))
        }
    }

    override fun onCleared() {
        // The timer thread is not a daemon and would keep ticking unless cancelled here.
        timer?.cancel()
        timer = null
        super.onCleared()
    }

    companion object {
        const val TIMER_NAME = "setClockTimer"
        const val HOUR = 60 * 60 * 1000L
        const val MINUTES = 59 * 60 * 1000L
        const val THOUSAND = 1000L
    }
}
