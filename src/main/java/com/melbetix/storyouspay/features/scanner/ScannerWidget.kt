/*
 * Shows a camera barcode scanner whose decoding mode comes from XML attributes and whose results
 * are published through scanResultLive. The init block reads the styled attributes and picks the
 * barcode formats and whether decoding is single or continuous. start asks for camera permission,
 * and updateView then resumes or pauses the preview and shows or hides the no-permission panel.
 * Each decoded code goes through barcodeResult, which drops repeats before publishing. The widget
 * registers with Scanner while attached, and focus, visibility and screen changes each call
 * Scanner.postResumeActiveScanner.
 */
package com.melbetix.storyouspay.features.scanner

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.MutableLiveData
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.ScannerWidgetLayoutBinding
import com.melbetix.storyouspay.features.permissions.RequestPermissionUseCase
import com.melbetix.storyouspay.features.permissions.getCameraPermission
import com.melbetix.storyouspay.utils.RingtoneManagerWrapper
import timber.log.Timber

class ScannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
),
    BarcodeCallback {
    /**
     * Lazy, but the init block reads it straight away, so inflation and listener setup happen
     * during construction; the permission button runs start again.
     */
    private val binding by lazy {
        ScannerWidgetLayoutBinding.inflate(LayoutInflater.from(context), this).apply {
            givePermission.setOnClickListener {
                start(context)
            }
            scanner.viewFinder.drawViewfinder()
            scanner.setStatusText("")
        }
    }

    /**
     * Milliseconds of the last published scan; at zero the timeout check always fails, so the
     * first code is always accepted.
     */
    private var lastScanned = 0L
    private val ringtoneManager = RingtoneManagerWrapper(context)
    val scanResultLive = MutableLiveData<String?>()
    private val permissionRequest by lazy { RequestPermissionUseCase() }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        Scanner.postResumeActiveScanner()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Scanner.postResumeActiveScanner()
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        Scanner.postResumeActiveScanner()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Scanner.addInstance(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Scanner.removeInstance(this)
    }

    fun hideScannerView() = binding.scanner.run {
        viewFinder.visibility = View.GONE
        barcodeView.visibility = View.GONE
    }

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ScannerWidget,
            defStyleAttr,
            0
        )
        binding.instructions.text = array.getText(R.styleable.ScannerWidget_instructions)
        // Mode 1 (MODE_EAN) selects EAN-8/EAN-13 with continuous decoding; any other value,
        // including the default 0, selects QR and Code 128 with single decoding.
        val mode = array.getInt(R.styleable.ScannerWidget_mode, 0)
        binding.scanner.barcodeView.decoderFactory = DefaultDecoderFactory(
            when (mode) {
                MODE_EAN -> eanFormats
                else -> cardFormats
            }
        )
        when (mode) {
            MODE_EAN -> binding.scanner.decodeContinuous(this)
            else -> binding.scanner.decodeSingle(this)
        }
        // Typed arrays must be recycled once the last attribute has been read.
        array.recycle()
    }

    private fun updateView(cameraPermissionGranted: Boolean) {
        // The preview runs only when there is both permission and window focus, so a granted
        // permission alone still leaves it paused.
        if (cameraPermissionGranted && hasWindowFocus()) {
            resume()
        } else {
            pause()
        }
        val constraintSet = ConstraintSet()
        // Cloning the current layout keeps every other constraint, so applying the set changes
        // only the noPermissions visibility, animated by the delayed transition.
        constraintSet.clone(this)
        constraintSet.setVisibility(
            R.id.noPermissions,
            if (cameraPermissionGranted) View.GONE else View.VISIBLE
        )
        TransitionManager.beginDelayedTransition(this)
        constraintSet.applyTo(this)
    }

    fun start(ctx: Context) {
        permissionRequest.getCameraPermission(
            ctx, R.string.no_permissions_camera,
            onGranted = { updateView(true) },
            onDenied = { updateView(false) }
        )
    }

    override fun barcodeResult(result: BarcodeResult) {
        // Ignore a repeated code within the timeout
        if (lastScanned > System.currentTimeMillis() - TIMEOUT &&
            scanResultLive.getValue() == result.text
        ) {
            return
        }
        pause()
        result.text?.trim()?.let {
            Timber.i("Scanned barcode:$it")
            lastScanned = System.currentTimeMillis()
            scanResultLive.setValue(it)
        }
        resume()
    }

    fun pause() {
        binding.scanner.pause()
    }

    fun resume() {
        binding.scanner.resume()
    }

    fun onScannedResult(success: Boolean) {
        // Scanning never calls this, so callers must signal the outcome after handling
        // scanResultLive.
        ringtoneManager.ring(if (success) R.raw.barcode_success else R.raw.barcode_error)
    }

    companion object {
        private val cardFormats =
            listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128)
        private val eanFormats =
            listOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13)
        const val MODE_EAN = 1
        const val TIMEOUT = 2000
    }
}
