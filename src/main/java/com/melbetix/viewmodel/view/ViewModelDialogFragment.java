/*
 * Creates dialog fragments bound to a view model and forwards their lifecycle, view model access
 * and events to a per-instance helper. The static factories record the model's hash code under the
 * "identifier" argument. The model-taking factory also hands the model to the helper directly,
 * before onCreate passes the arguments on. The emit overloads build a ViewModelEvent and route it
 * to the hosting activity.
 */
package com.melbetix.viewmodel.view;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.DialogFragment;

import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.ViewModelHelper;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.WithViewModelOperation;
import com.melbetix.viewmodel.events.ViewModelEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dialog Fragment that is connected to ViewModel. Lifecycle callbacks are forwarded to a {@link ViewModelHelper}
 * that binds the ViewModel and dispatches emitted events to the hosting Activity.
 */
public abstract class ViewModelDialogFragment<O extends ViewModelObserver<O, M>, M extends AbstractViewModel<O>>
        extends DialogFragment
        implements ViewModelObserver<O, M> {

    private final ViewModelHelper<O, M> mHelper = new ViewModelHelper<>();

    /**
     * Uses the model's hashCode as its id, the same key ViewModelCache stores it under, then
     * attaches the model itself. If creation failed, the null result is returned without calling
     * setModel.
     */
    public static <O extends ViewModelObserver<O, M>, M extends AbstractViewModel<O>, F extends ViewModelDialogFragment<O, M>> F newInstance(Class<F> fragmentClass, M model) {
        F fragment = newInstance(fragmentClass, model.hashCode());

        if (fragment != null) {
            fragment.setModel(model);
        }
        return fragment;
    }

    public static <F extends ViewModelDialogFragment<? extends ViewModelObserver, ? extends AbstractViewModel<?>>> F newInstance(Class<F> fragmentClass, int modelId) {
        F fragment = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. When it fails, the
            // exception is logged and null is returned.
            fragment = fragmentClass.newInstance();

            Bundle args = new Bundle();
            args.putInt("identifier", modelId);
            fragment.setArguments(args);

        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            Log.e("com.melbetix.viewmodel", "ViewModelDialogFragment.newInstance", e);
        }

        return fragment;
    }

    /**
     * Package-private, so only code in this package, such as the factory above, can attach a model
     * this way.
     */
    void setModel(M model) {
        mHelper.setModel(model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the arguments set by newInstance, including the identifier, along with any saved
        // state.
        mHelper.onCreateFragment(this, savedInstanceState, getArguments());
    }

    public void onViewCreated(O view) {
        mHelper.onViewCreated(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mHelper.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        mHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike the activity, this also forwards onDestroyView, since a fragment's view can be
        // torn down before the fragment itself.
        mHelper.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHelper.onDestroyFragment();
    }


    @Override
    public M getViewModel() {
        return mHelper.getViewModel();
    }

    public void withViewModel(WithViewModelOperation<M> whenViewModel) {
        // An empty flag array behaves like calling the varargs overload with no flags.
        withViewModel(whenViewModel, new boolean[0]);
    }

    @Override
    public void withViewModel(WithViewModelOperation<M> whenViewModel, boolean... viewModelReady) {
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
        // getActivity() returns null while the fragment is detached, and that null is passed on to
        // the helper as is.
        mHelper.dispatch(getActivity(), event);
    }

    public void emit(String type) {
        emit(new ViewModelEvent(type));
    }

    public void emit(String type, Object... data) {
        emit(new ViewModelEvent(type, data));
    }

    public void emit(String type, Pair<String, Object>... params) {
        // With Pair arguments, Java picks this overload over the Object... one because Pair[] is
        // more specific, so pairs become named params rather than positional data.
        emit(new ViewModelEvent(type, params));
    }

    @Override
    public void onViewModelChange() {
        //will be overridden
    }

}
