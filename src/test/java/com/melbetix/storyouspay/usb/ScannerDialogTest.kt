/*
 * Drives the camera scanner dialog in Robolectric by showing it over a bare AppCompatActivity,
 * feeding a decoded QR result straight into its ScannerWidget, and checking what reaches the
 * LiveData returned beside the dialog. Idling the main looper after the show and after the scan
 * lets the fragment transaction, the observer delivery and the dismissal run before the asserts.
 */
package com.melbetix.storyouspay.usb

import android.Manifest
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.scanner.ScannerDialog
import com.melbetix.storyouspay.features.scanner.ScannerWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The camera scanner dialog as checkout opens it (ScannerDialog.newInstance): a code the camera
 * decodes reaches the caller, and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class ScannerDialogTest {

    @Test
    fun scannedCodeReachesTheCallerAndClosesTheDialog() {
        // Granted before the dialog is shown, so the permission is already held when the widget
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // newInstance returns the dialog together with the stream the caller observes for scanned
        // text.
        val (dialog, dataObtained) = ScannerDialog.newInstance()
        dialog.show(activity.supportFragmentManager, null)
        val scanned = mutableListOf<String>()
        dataObtained.observe(activity) { scanned += it }
        // Runs the pending show transaction so that dialog.dialog and its views exist before
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle()

        // The camera's decoder hands its result to the widget.
        val widget = dialog.dialog!!.findViewById<ScannerWidget>(R.id.scanner_widget)
        // Calls the widget's decode callback directly, with null raw bytes and points; only the
        // text is checked.
        widget.barcodeResult(BarcodeResult(Result("LOYALTY-42", null, null, BarcodeFormat.QR_CODE), null))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("LOYALTY-42"), scanned)
        // isAdded is false once the dismissal has removed the fragment from the manager.
        assertFalse(dialog.isAdded)
    }
}
