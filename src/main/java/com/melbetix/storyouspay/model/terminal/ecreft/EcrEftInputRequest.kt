/*
 * Shows one terminal input request as a Material dialog and sends the operator's answer, or a
 * cancellation, back through the request object. showDialog picks a builder by the request's
 * subtype, and each prepare method wires buttons and a cancel listener. Button handlers then go
 * through wrapChoiceInAsync or cancelRequest, which call the request on the provider's io
 * dispatcher. The shown dialog is also closed when the request's onTimeout runs.
 * AlreadyProcessedException from either path is only logged.
 */
package com.melbetix.storyouspay.model.terminal.ecreft

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.util.keyIterator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.terminal.ecreft.InputMessageRequestData
import com.melbetix.terminal.ecreft.InputMultiOptionRequestData
import com.melbetix.terminal.ecreft.InputQuestionRequestData
import com.melbetix.terminal.ecreft.InputRequestData
import com.melbetix.terminal.ecreft.InputSingleOptionRequestData
import com.melbetix.terminal.ecreft.protocol.AlreadyProcessedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each instance wraps exactly one request, and all its coroutines, including the background
 * responses, run in the scope it gets by delegation.
 */
class EcrEftInputRequest(val request: InputRequestData<*>): CoroutineScope by CoroutineProviderScope(){

    fun showDialog(context: Context) {
        launch {
            // A request of any other subtype yields a null builder, so no dialog appears and the
            // timeout handler below has nothing to dismiss.
            val builder = when (request) {
                is InputMessageRequestData -> prepareMessageDialog(
                    context,
                    message = request.messageLines.joinToString(separator = NEW_LINE),
                    finishByKeyPress = request.finishByKeyPress
                )
                is InputQuestionRequestData -> prepareTwoOptionsDialog(
                    context,
                    question = request.queryLines.joinToString(separator = NEW_LINE),
                    answer1 = request.answerLines1.joinToString(separator = NEW_LINE),
                    answer2 = request.answerLines2.joinToString(separator = NEW_LINE)
                )
                is InputSingleOptionRequestData -> prepareSingleChoiceDialog(
                    context,
                    message = request.titleLines.joinToString(separator = NEW_LINE),
                    options = request.optionLines.map { it.joinToString(separator = NEW_LINE) },
                    checkedItem = request.defaultOption
                )
                is InputMultiOptionRequestData -> prepareMultiChoiceDialog(
                    context,
                    title = request.titleLines.joinToString(separator = NEW_LINE),
                    options = request.optionLines.map { it.joinToString(separator = NEW_LINE) }
                )
                else -> null
            }
            val dialog = builder?.show()
            // The handler is set only after show, and dismiss does not fire the cancel listeners,
            // so a timeout closes the dialog without sending a cancellation.
            request.onTimeout = { dialog?.dismiss() }
            Timber.i("EcrEftTerminalDialog show")
        }
    }

    private fun prepareMultiChoiceDialog(
        context: Context,
        title: String,
        options: List<String>
    ): MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
        .setMultiChoiceItems(options.toTypedArray(), BooleanArray(options.size), null)
        .setTitle(title)
        .setOnCancelListener {
            cancelRequest()
        }
        .setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            cancelRequest()
        }
        .setPositiveButton(R.string.confirm) { dialog, _ ->
            val choices = (dialog as AlertDialog).listView.checkedItemPositions
            // unchecked items stay in the array with a false value; positions are sent 1-based
            val indecies = choices.keyIterator().asSequence().filter { choices[it] }.map { it + 1 }.toList()
            wrapChoiceInAsync(dialog) {
                (request as InputMultiOptionRequestData).respond(indecies)
            }
        }

    /**
     * The first answer goes on the negative button and sends 1, the second on the positive button
     * and sends 2; back or outside touch cancels the request instead.
     */
    private fun prepareTwoOptionsDialog(
        context: Context,
        question: String,
        answer1: String,
        answer2: String
    ): MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context)
        .setMessage(question)
        .setOnCancelListener { cancelRequest() }
        .setNegativeButton(answer1) { dialog, _ ->
            wrapChoiceInAsync(dialog) {
                (request as InputQuestionRequestData).respond(1)
            }
        }
        .setPositiveButton(answer2) { dialog, _ ->
            wrapChoiceInAsync(dialog) {
                (request as InputQuestionRequestData).respond(2)
            }
        }

    private fun prepareMessageDialog(
        context: Context,
        message: String,
        finishByKeyPress: Boolean
    ): MaterialAlertDialogBuilder {
        val messageDialog = MaterialAlertDialogBuilder(context).setMessage(message)
        // Here the button only dismisses and sends no answer, and only back or an outside touch
        // cancels the request.
        if (finishByKeyPress) {
            messageDialog
                .setPositiveButton(R.string.understand) { dialog, _ -> dialog.dismiss() }
                .setOnCancelListener { cancelRequest() }
                .setCancelable(true)
        }
        else {
            // With no buttons and no cancelling, the dialog closes only through the request's
            // onTimeout.
            messageDialog.setCancelable(false)
        }
        return messageDialog
    }

    private fun prepareSingleChoiceDialog(
        context: Context,
        message: String,
        options: List<String>,
        checkedItem: Int
    ): MaterialAlertDialogBuilder {
        // The row layout comes from the common module's resources, not this module's R.
        val adapter = ArrayAdapter(context, com.melbetix.delivery.common.R.layout.cancel_reason_singlechoice, options)
        return MaterialAlertDialogBuilder(context)
            .setSingleChoiceItems(adapter, checkedItem) { _, _ -> }
            .setTitle(message)
            .setOnCancelListener {
                cancelRequest()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                cancelRequest()
            }
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                val position = (dialog as AlertDialog).listView.checkedItemPosition
                wrapChoiceInAsync(dialog) {
                    (request as InputSingleOptionRequestData).respond(position)
                }
            }
    }

    /**
     * The cancel runs on the io dispatcher. An AlreadyProcessedException is logged, and any other
     * exception leaves this coroutine unhandled.
     */
    private fun cancelRequest(): Job = launch(getProvider().io) {
        Timber.i("EcrEftTerminalDialog cancel")
        try {
            request.cancel()
        }
        catch (e: AlreadyProcessedException) {
            Timber.i("Trying to cancel already processed request")
        }
    }

    private fun wrapChoiceInAsync(
        dialog: DialogInterface,
        respondCall: suspend () -> Unit
    ) {
        // The dialog is closed before the answer is sent, so a slow or failing response never
        // keeps it on screen.
        dialog.dismiss()
        launch(getProvider().io) {
            runCatching {
                respondCall()
            }
                .onFailure {
                    // An AlreadyProcessedException means the answer is dropped with a log only.
                    // Any other failure is logged and followed by a cancel of the request, and
                    // this cancel has no catch around it.
                    if (it is AlreadyProcessedException) {
                        Timber.i("Trying to confirm already processed request")
                    }
                    else {
                        Timber.i(it, "Resend request failed")
                        request.cancel()
                    }
                }
        }
    }

    companion object {
        /**
         * Joins the terminal's multi-line texts into one dialog string.
         */
        const val NEW_LINE = "\n"
    }
}
