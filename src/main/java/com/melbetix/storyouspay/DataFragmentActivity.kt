/*
 * Gives ViewModelActivity access to the DataService. In onCreate the activity registers itself as
 * a listener, and in onDestroy it unregisters, so it receives events only while created. Requests
 * and container lookups are forwarded to the DataService resolved from the application context.
 * isAdded and isVisible report flags that the lifecycle methods set. The view model provider wraps
 * a MainViewModelService taken from Koin.
 */
package com.melbetix.storyouspay

import android.content.DialogInterface
import android.os.Bundle
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.services.messages.BaseRequest
import com.melbetix.storyouspay.viewModel.MainViewModelService
import com.melbetix.viewmodel.AbstractViewModel
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.ViewModelProvider
import com.melbetix.viewmodel.service.ViewModelService
import com.melbetix.viewmodel.view.ViewModelActivity
import org.koin.core.context.GlobalContext

/**
 * Extended [ViewModelActivity] with [DataService] mechanism.
 */
open class DataFragmentActivity<O : ViewModelObserver<O, M>, M : AbstractViewModel<O>>
    : ViewModelActivity<O, M>(), DataContainer.DataListener, IDataServiceProvider {

    /**
     * True from the end of onCreate until onDestroy; isAdded returns it.
     */
    private var created = false
    /**
     * True only between onResume and onPause; isVisible returns it.
     */
    private var mIsVisible = false

    /**
     * lazy defers the Koin lookup until the provider is first requested, then reuses it for this
     * activity instance.
     */
    private val vmProvider: ViewModelProvider<MainViewModelService> by lazy {
        ViewModelProvider(GlobalContext.get().get<MainViewModelService>())
    }

    override fun getViewModelProvider(): ViewModelProvider<out ViewModelService<*>> =
        vmProvider

    /**
     * The class returned here must match the service type wrapped by vmProvider.
     */
    override fun getServiceClass(): Class<*> {
        return MainViewModelService::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //start listening data service events
        getDataService(applicationContext).registerListener(this)

        // This is set only after the listener registration succeeds.
        created = true
    }

    /**
     * The service is looked up through applicationContext, so the lookup does not hold onto this
     * activity.
     */
    override fun sendRequest(request: BaseRequest) =
        getDataService(applicationContext).sendRequest(request)

    override fun getDataContainer(type: DataService.Container): DataContainer =
        getDataService(applicationContext).getDataContainer(type)

    /**
     * Does nothing: alert data sent here is dropped.
     */
    override fun showAlert(alertDataContainer: ViewResponseHandler.AlertDataContainer) {
        //ignore
    }

    /**
     * Does nothing: the title, message, buttons and listeners are all dropped.
     */
    override fun showAlert(title: String, message: String,
                           positiveButtonResourceId: Int, onPositiveClickListener: DialogInterface.OnClickListener,
                           neutralButtonResourceId: Int, onNeutralClickListener: DialogInterface.OnClickListener,
                           negativeButtonResourceId: Int, onNegativeClickListener: DialogInterface.OnClickListener) {
        //ignore
    }

    override fun onResume() {
        super.onResume()
        mIsVisible = true
    }

    override fun onPause() {
        super.onPause()
        mIsVisible = false
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so the service does not keep
     * this activity as a listener after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        created = false

        getDataService(applicationContext).unregisterListener(this)
    }

    /**
     * These answer from the flags kept by the lifecycle methods, not from any window or fragment
     * state.
     */
    override fun isAdded() = created
    override fun isVisible() = mIsVisible
}
