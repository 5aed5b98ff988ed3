/*
 * Lets a coroutine ask the user for a date and then a time, suspending until each picker dialog is
 * answered. chooseDate copies the given Date into a new Calendar. setupDate sets its year, month
 * and day, then passes the same Calendar to setupTime, which sets the hour and minute. Seconds and
 * milliseconds stay as they were in the input. Cancelling either dialog resumes with
 * CancellationException, so after a cancelled date the time dialog never opens.
 */
package com.melbetix.daldenor_ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DateTimePicker {

    suspend fun chooseDate(context: Context, date: Date, minDate: Date? = null, maxDate: Date? = null): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return setupTime(context, setupDate(context, calendar, minDate, maxDate))
    }

    /**
     * The final true argument makes the picker use the 24-hour clock.
     */
    private suspend fun setupTime(context: Context, calendar: Calendar): Calendar = suspendCoroutine { cont ->
        val timePickerDialog = TimePickerDialog(
            context,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                cont.resume(calendar)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        )
        // A cancel resumes the coroutine with an exception, so the caller must catch it or it will
        // leave chooseDate.
        timePickerDialog.setOnCancelListener(DialogInterface.OnCancelListener { cont.resumeWithException(CancellationException("Canceled by user")) })
        timePickerDialog.show()
    }


    private suspend fun setupDate(context: Context, calendar: Calendar, minDate: Date?, maxDate: Date?): Calendar = suspendCoroutine { cont ->
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year: Int, month: Int, dayOfMonth: Int ->
                calendar.set(Calendar.YEAR, year)
                // The month is zero-based in both the dialog and Calendar, so it is copied without
                // change.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                cont.resume(calendar)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.setOnCancelListener(DialogInterface.OnCancelListener { cont.resumeWithException(CancellationException("Canceled by user")) })
        // Both bounds are given in epoch milliseconds. A null bound leaves that side of the
        // picker's range as it was.
        if (minDate != null) {
            datePickerDialog.datePicker.minDate = minDate.time
        }
        if (maxDate != null) {
            datePickerDialog.datePicker.maxDate = maxDate.time
        }
        datePickerDialog.show()
    }
}
