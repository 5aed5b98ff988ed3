/*
 * Gives activities an IViewModelProvider whose service connect and disconnect callbacks do
 * nothing, leaving subclasses to supply the provider itself.
 */
package com.melbetix.viewmodel.view;

import androidx.appcompat.app.AppCompatActivity;

import com.melbetix.viewmodel.IViewModelProvider;
import com.melbetix.viewmodel.ViewModelProvider;
import com.melbetix.viewmodel.service.ViewModelService;

/**
 * Provides empty basic implementation {@link IViewModelProvider}.
 */
public abstract class ViewModelEmptyActivity<S extends ViewModelService> extends AppCompatActivity implements IViewModelProvider<S> {

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning the provider makes the framework retain it across configuration changes, after
        // which getLastCustomNonConfigurationInstance hands it back.
        return getViewModelProvider();
    }

    @Override
    public abstract ViewModelProvider<S> getViewModelProvider();

    @Override
    public void onViewModelServiceConnected() {
        //to be implemented
    }

    @Override
    public void onViewModelServiceDisconnected() {
        //to be implemented
    }
}
