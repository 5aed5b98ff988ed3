/*
 * Each activity instance owns its own helper and adds nothing beyond delegation. Lifecycle hooks
 * pass through after the platform step, and view model access and emitted events go straight to
 * that helper. The activity itself is the observer handed to the helper on creation and the target
 * of its own events.
 */
package com.melbetix.viewmodel.view;

import android.os.Bundle;

import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.ViewModelHelper;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.WithViewModelOperation;
import com.melbetix.viewmodel.events.ViewModelEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Activity that is connected to ViewModel. Lifecycle callbacks are forwarded to a {@link ViewModelHelper}
 * that binds the ViewModel and dispatches emitted events.
 */
public abstract class ViewModelActivity<O extends ViewModelObserver<O, M>, M extends AbstractViewModel<O>>
        extends ViewModelEmptyActivity
        implements ViewModelObserver<O, M> {

    private final ViewModelHelper<O, M> mHelper = new ViewModelHelper<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle hook calls super first and the helper second, so the helper acts on an
        // activity whose platform callback has already run.
        mHelper.onCreateActivity(this, savedInstanceState);
    }

    public void onViewCreated(O view) {
        mHelper.onViewCreated(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.onDestroyFragment();
    }


    @Override
    public M getViewModel() {
        return mHelper.getViewModel();
    }

    @Override
    public void withViewModel(WithViewModelOperation<M> whenViewModel, boolean... viewModelReady) {
        // Adapts the void operation to the value-returning overload by returning Unit.INSTANCE and
        // passing Unit.INSTANCE as the fallback. Both overloads then share one helper path, and
        // the result is discarded.
        withViewModel(model -> {
            whenViewModel.run(model);
            return Unit.INSTANCE;
        }, Unit.INSTANCE, viewModelReady);
    }

    @Override
    public <T> T withViewModel(Function1<? super M, ? extends T> whenViewModel, T ifNull, boolean... viewModelReady) {
        return mHelper.withViewModel(whenViewModel, ifNull, viewModelReady);
    }

    @Override
    public void emit(ViewModelEvent event) {
        // Passes this activity as the dispatch target, whereas the fragments pass their hosting
        // activity.
        mHelper.dispatch(this, event);
    }

    @Override
    public void onViewModelChange() {
        //will be overridden
    }
}
