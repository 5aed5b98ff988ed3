package com.melbetix.viewmodel;

import com.melbetix.viewmodel.service.ViewModelService;

/**
 * IViewModelProvider is responsible for providing the instance of {@link ViewModelProvider}.
 */
@SuppressWarnings("rawtypes")
public interface IViewModelProvider<S extends ViewModelService> {

    void onViewModelServiceConnected();

    void onViewModelServiceDisconnected();

    Class<S> getServiceClass();

    /**
     * ViewModelHelper uses this to fetch the root or a cached view model and to dispatch events.
     */
    ViewModelProvider<S> getViewModelProvider();
}
