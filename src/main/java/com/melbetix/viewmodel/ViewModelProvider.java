/*
 * Gives callers access to the application's view models through the service passed to the
 * constructor. It offers a lookup by int key in the service's cache, the root model, and event
 * dispatch, each delegated directly to that service.
 */
package com.melbetix.viewmodel;

import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.service.ViewModelService;

/**
 * ViewModelProvide is pass to client to communicate with application viewModels.
 */
@SuppressWarnings("rawtypes")
public class ViewModelProvider<S extends ViewModelService> {
    private S mService;

    public ViewModelProvider(S service) {
        mService = service;
    }

    /**
     * The cast is unchecked, so a caller expecting the wrong model type gets a ClassCastException
     * where the result is used.
     */
    public <M extends AbstractViewModel<? extends ViewModelObserver>> M getViewModel(int key) {
        //noinspection unchecked
        return (M) mService.getViewModelCache().get(key);
    }

    public <M extends AbstractViewModel<? extends ViewModelObserver>> M getRootViewModel() {
        //noinspection unchecked
        return (M) mService.getRootViewModel();
    }

    /**
     * Dispatch is handed straight to the service.
     */
    public void dispatch(ViewModelEvent event) {
        mService.dispatch(event);
    }
}
