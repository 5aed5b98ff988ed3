/*
 * Forwards data requests and container lookups to a data-service provider and exposes a repository
 * provider, both taken from the constructor or copied from a parent view model so that children
 * share them. It holds at most one current alert dialog model in a state flow, which the UI
 * observes as LiveData. Creating a dialog replaces the current one. When a dialog's fragment is
 * destroyed, it clears itself only if it is still current. Subclasses store a one-shot error
 * message id, which consumeErrorMessage reads and resets.
 */
package com.melbetix.storyouspay.viewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.messages.BaseRequest
import com.melbetix.storyouspay.utils.AlertDialogType
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.service.ViewModelCache
import com.melbetix.viewmodel.service.ViewModelService
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseViewModel<O : ViewModelObserver<O, *>> :
    AbstractViewModel<O>, IDataServiceProvider {

    constructor(
        dataServiceProvider: IDataServiceProvider,
        repositoryProvider: IRepositoryProvider,
        viewModelService: ViewModelService<*>, context: Context, viewModelCache: ViewModelCache?
    ) : super(viewModelService, context, viewModelCache) {
        mDataServiceProvider = dataServiceProvider
        mRepositoryProvider = repositoryProvider
    }

    protected constructor(parent: BaseViewModel<out ViewModelObserver<*, *>>) : super(parent) {
        mDataServiceProvider = parent.mDataServiceProvider
        mRepositoryProvider = parent.mRepositoryProvider
    }

    protected constructor(
        parent: BaseViewModel<out ViewModelObserver<*, *>>,
        addToChildren: Boolean
    ) : super(parent, addToChildren) {
        mDataServiceProvider = parent.mDataServiceProvider
        mRepositoryProvider = parent.mRepositoryProvider
    }

    /**
     * Zero means no pending message; after consumeErrorMessage returns an id, later calls return 0
     * until setErrorMessage runs again.
     */
    private var mErrorToastMessageId = 0
    private val mDataServiceProvider: IDataServiceProvider
    /**
     * Starts as null, and asLiveData passes each replacement or null on to observers.
     */
    private val errorDialogModelFlow: MutableStateFlow<AlertDialogModel?> = MutableStateFlow(null)
    val errorDialogModelLive: LiveData<AlertDialogModel?> = errorDialogModelFlow.asLiveData()


    override fun sendRequest(request: BaseRequest) = mDataServiceProvider.sendRequest(request)

    override fun getDataContainer(type: DataService.Container): DataContainer {
        return mDataServiceProvider.getDataContainer(type)
    }

    fun createAlertDialogModel(title: String?, message: String?,
                               listeners: AlertDialogModel.DialogListeners?): AlertDialogModel? {
        // Uses AlertDialogType.ERROR as the dialog type.
        return createAlertDialogModel(title, message, AlertDialogType.ERROR, listeners)
    }

    fun createAlertDialogModel(title: String?, message: String?,
                               dialogType: AlertDialogType?,
                               listeners: AlertDialogModel.DialogListeners?): AlertDialogModel? {
        val model = object : AlertDialogModel(this, title, message, dialogType) {
            override fun onDestroyFragment() {
                super.onDestroyFragment()
                // The identity check keeps an older dialog, already replaced, from deleting the
                // newer model when its own fragment is destroyed.
                if (this@BaseViewModel.errorDialogModel === this) {
                    this@BaseViewModel.deleteErrorDialogModel()
                }
            }
        }
        model.setDialogListeners(listeners)

        // Overwrites any earlier model; no removeChild call is made for that earlier model here.
        errorDialogModelFlow.value = model

        return errorDialogModel
    }

    fun deleteErrorDialogModel() {
        val model = errorDialogModel
        if (model != null) {
            // removeChild runs before observers are told the value is null.
            removeChild(model, false)
            errorDialogModelFlow.value = null
        }
    }

    fun consumeErrorMessage(): Int {
        val msg = mErrorToastMessageId
        mErrorToastMessageId = 0
        return msg
    }

    protected fun setErrorMessage(messageId: Int) {
        mErrorToastMessageId = messageId
    }

    fun getRepos(): IRepositoryProvider = mRepositoryProvider

    fun getDataService(): IDataServiceProvider = mDataServiceProvider

    /** Property forms of [getRepos] and [getDataService] for Kotlin subclasses. */
    val repos: IRepositoryProvider
        /**
         * JvmName gives this getter a separate JVM name, so it does not clash with the explicit
         * getRepos method, which has the same signature.
         */
        @JvmName("reposValue") get() = mRepositoryProvider

    val dataService: IDataServiceProvider
        /**
         * Renamed for the same reason, to avoid a clash with getDataService.
         */
        @JvmName("dataServiceValue") get() = mDataServiceProvider

    private val mRepositoryProvider: IRepositoryProvider

    val errorDialogModel: AlertDialogModel?
        get() = errorDialogModelFlow.value
}
