/*
 * Holds the latest connection snapshot for the network info dialog. The dialog calls the update
 * method on a timer, and each call replaces the LiveData value.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.utils.networking.ConnectionInfo
import com.melbetix.storyouspay.utils.networking.getConnectionInfo

class NetworkInfoDialogModel(application: Application) : AndroidViewModel(application) {

    private val _connectionInfo = MutableLiveData<ConnectionInfo?>()

    val connectionInfo: LiveData<ConnectionInfo?>
        get() = _connectionInfo

    /**
     * LiveData.setValue must run on the main thread; the dialog's lifecycleScope calls it there,
     * and a null result is published as-is.
     */
    fun updateConnectionInfo() {
        _connectionInfo.value = getApplication<Application>().getConnectionInfo()
    }
}
