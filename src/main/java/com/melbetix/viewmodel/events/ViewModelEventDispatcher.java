package com.melbetix.viewmodel.events;

/**
 * Provides way to dispatch view model events.
 */
public interface ViewModelEventDispatcher {

    boolean dispatch(ViewModelEvent viewModelEvent);
}
