package com.melbetix.viewmodel.service;

import android.os.Binder;

/**
 * A child of {@link Binder} that provides access to {@link ViewModelService}.
 */
public abstract class ViewModelBinder<S extends ViewModelService> extends Binder {

    /**
     * Lets a bound client reach the concrete service type without casting.
     */
    public abstract S getService();
}
