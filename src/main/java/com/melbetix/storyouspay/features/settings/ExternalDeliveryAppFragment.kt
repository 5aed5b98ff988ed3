/*
 * Shows a QR code for pairing an external delivery app, built from a string result that the view
 * model publishes. onCreate gets the view model, observes its result and starts a token refresh.
 * Each value that arrives goes through repaintQRCode, which picks the loading, error or success
 * state and draws the bitmap. Tapping the error text sets loading and asks for another refresh,
 * whose result comes back through the same observer.
 */
package com.melbetix.storyouspay.features.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.FragmentExternalDeliveryAppBinding
import timber.log.Timber

class ExternalDeliveryAppFragment : Fragment(), SettingsScreen {
    private lateinit var androidViewModel: ExternalDeliveryAppViewModel

    private enum class ViewState {
        LOADING, SUCCESS, ERROR
    }

    private lateinit var binding: FragmentExternalDeliveryAppBinding

    override val screenTitle get() = getString(R.string.external_app_delivery)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance and its last result are kept
        // across configuration changes.
        androidViewModel = ViewModelProvider(this).get(ExternalDeliveryAppViewModel::class.java)
        // LiveData delivers values only once the fragment is started, which is after onCreateView
        // has set binding, so repaintQRCode can use it.
        androidViewModel.getCurrentExternalAppCodeResult().observe(this) { result ->
            repaintQRCode(result)
        }
        // Until this finishes, the initial null value keeps the loading state on screen.
        androidViewModel.refreshPhoneDeliveryAppToken()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExternalDeliveryAppBinding.inflate(inflater)
        // The error text works as a retry button and shows progress at once.
        binding.errorText.setOnClickListener {
            setViewState(ViewState.LOADING)
            androidViewModel.refreshPhoneDeliveryAppToken()
        }
        return binding.root
    }

    /**
     * A null result means loading, a failure means error, and a success is encoded into a square
     * bitmap qrcode_size pixels on each side.
     */
    private fun repaintQRCode(deliveryAppPairingResult: Result<String>?) {
        if (deliveryAppPairingResult == null) {
            setViewState(ViewState.LOADING)
            return
        }

        if (deliveryAppPairingResult.isSuccess) {
            val deliveryAppPairing = deliveryAppPairingResult.getOrThrow()
            val qrCodeSize = requireContext().resources.getDimensionPixelSize(R.dimen.qrcode_size)

            // If encoding throws, the exception is only logged and the view state is not changed,
            // so whatever was showing stays.
            runCatching {
                BarcodeEncoder().createBitmap(
                    MultiFormatWriter().encode(
                        deliveryAppPairing,
                        BarcodeFormat.QR_CODE,
                        qrCodeSize,
                        qrCodeSize
                    )
                )
            }.onFailure {
                Timber.e(it, "Exception while generating QR code")
            }.getOrNull()?.let { bitmap ->
                setViewState(ViewState.SUCCESS)
                binding.image.setImageBitmap(bitmap)
            }
        } else {
            setViewState(ViewState.ERROR)
        }
    }

    /**
     * Each state shows exactly one of the three views, and the others are GONE so they take no
     * layout space.
     */
    private fun setViewState(viewState: ViewState) {
        binding.errorText.visibility = if (viewState == ViewState.ERROR) View.VISIBLE else View.GONE
        binding.progress.visibility = if (viewState == ViewState.LOADING) View.VISIBLE else View.GONE
        binding.image.visibility = if (viewState == ViewState.SUCCESS) View.VISIBLE else View.GONE
    }
}
