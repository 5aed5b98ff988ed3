/*
 * Caches view models in a HashMap, keyed by each model's own hash code.
 */
package com.melbetix.viewmodel.service;

import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.ViewModelObserver;

import java.util.HashMap;

/**
 * Stores view models keyed by their hash code.
 */
public class ViewModelCache extends HashMap<Integer, AbstractViewModel<? extends ViewModelObserver>> {

    public AbstractViewModel<? extends ViewModelObserver> put(AbstractViewModel<? extends ViewModelObserver> viewModel) {
        // A model with an equal hash code replaces the earlier entry, and that earlier entry is
        // returned.
        return put(viewModel.hashCode(), viewModel);
    }
}
