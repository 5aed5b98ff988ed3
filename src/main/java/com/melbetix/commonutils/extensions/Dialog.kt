/*
 * Looks up the dialog's positive button; the result may be null.
 */
package com.melbetix.commonutils.extensions

import android.content.DialogInterface
import android.widget.Button

import androidx.appcompat.app.AlertDialog

fun AlertDialog.getPositiveButton(): Button? = getButton(DialogInterface.BUTTON_POSITIVE)
