/*
 * Builds the pairing payload that the settings screen turns into a QR code, and publishes it as a
 * LiveData Result. Each refresh launches in viewModelScope, reads the token path on the io
 * dispatcher, and then adds the active user's personId before serialising to JSON.
 */
package com.melbetix.storyouspay.features.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.contacts.ExternalAppQRCode
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExternalDeliveryAppViewModel(application: Application) : AndroidViewModel(application) {

    private val contactsRepository = application.getRepProvider().firebaseAccessRepository
    private val authRepository = application.getRepProvider().auth

    // Starts with a null value so observers show the loading state right away
    private val currentExternalAppCode = MutableLiveData<Result<String>?>(null)
    fun getCurrentExternalAppCodeResult(): LiveData<Result<String>?> = currentExternalAppCode

    /**
     * Does not reset the value first, so observers keep the last result while a retry runs.
     */
    fun refreshPhoneDeliveryAppToken() {
        viewModelScope.launch {
            currentExternalAppCode.value = runCatching {
                // Only the repository call leaves the main thread, so setting value happens back
                // on viewModelScope's dispatcher.
                val tokenPath = withContext(getProvider().io) { contactsRepository.getApiTokenPath() }
                // personId is null when no user is active and is passed on unchanged.
                ExternalAppQRCode(tokenPath, authRepository.activeUser.value?.personId).toJson()
            }.onFailure { MelbetixLog.get().error("Failed to prepare Assistant app pairing.", it) }
        }
    }
}
