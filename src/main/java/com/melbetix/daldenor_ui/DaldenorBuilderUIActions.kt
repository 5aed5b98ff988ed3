/*
 * Shows Daldenor status and configuration-validation outcomes as dialogs. Each public method picks
 * a title and message string resource, turns the message into text through the stored context, and
 * passes it with the fixed theme to DialogActivity.start. Validation errors map the exception's
 * reason to a message and fill its placeholders from the exception's values.
 */
package com.melbetix.daldenor_ui

import android.content.Context
import com.melbetix.daldenor.exceptions.ConfigValidationException
import com.melbetix.daldenor_ui.dialogs.DialogActivity

class DaldenorBuilderUIActions(
    private var appContext: Context,
    private val dialogThemeResId: Int
) {
    fun showDaldenorUnavailableDialog(){
        showDialog(R.string.daldenor_daldenor_unavailable_title, R.string.daldenor_daldenor_unavailable_message)
    }
    fun showChduDialog(messageResId: Int) = showDialog(R.string.daldenor_chdu_error_title, messageResId)

    fun showUpdatedDialog() = showDialog(R.string.daldenor_config_success, R.string.daldenor_config_success_message)

    /**
     * expiryDate is inserted into the warning text as given and is never parsed.
     */
    fun showAlmostExpiredDialog(expiryDate: String) = showDialog(R.string.daldenor_config_warning, appContext.getString(R.string.daldenor_config_warning_almost_expired, expiryDate))

    fun showErrorDialog(exception: ConfigValidationException) {
        // Only INVALID_CERTIFICATE brings its own title. The other reasons leave it null, and the
        // generic validation title replaces that null below. Unlisted reasons fall back to
        // unknown_error.
        val (titleResId, messageResId) = when (exception.reason) {
            ConfigValidationException.INVALID_IDENTIFICATION_DIC -> (null to R.string.daldenor_validation_error_identification_dic)
            ConfigValidationException.INVALID_IDENTIFICATION_CRC -> (null to R.string.daldenor_validation_error_identification_crc)
            ConfigValidationException.INVALID_AUTHENTICATION_DIC -> (null to R.string.daldenor_validation_error_authentication_dic)
            ConfigValidationException.INVALID_IDENTIFICATION_ICO -> (null to R.string.daldenor_validation_error_identification_ico)
            ConfigValidationException.INVALID_VAT_PAYER_STATUS -> (null to R.string.daldenor_validation_error_vat_payer_status)
            ConfigValidationException.INVALID_CERTIFICATE -> (R.string.daldenor_validation_error_expired_title to R.string.daldenor_validation_error_invalid_certificate)
            else -> (null to R.string.unknown_error)
        }

        // exception.values are spread in order as format arguments, so a message with one
        // placeholder receives the first value.
        showDialog(titleResId ?: R.string.daldenor_validation_error_title, appContext.getString(messageResId, *exception.values.toTypedArray()))
    }

    /**
     * Resolves the resource to text so every dialog goes through the String overload.
     */
    private fun showDialog(titleResId: Int, messageResId: Int) = showDialog(titleResId, appContext.getString(messageResId))

    private fun showDialog(titleResId: Int, message: String) {
        DialogActivity.start(appContext, titleResId, message, dialogThemeResId)
    }
}
