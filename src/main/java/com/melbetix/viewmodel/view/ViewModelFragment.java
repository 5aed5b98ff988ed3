/*
 * Binds a fragment to a view model identified by an id. The factories put the id under the
 * "identifier" argument, and onCreate or rebindModel hand those arguments to a per-instance
 * helper. The remaining lifecycle callbacks, view model access and emitted events are forwarded to
 * the same helper. A configuration change becomes an onViewModelChange call so subclasses can
 * refresh.
 */
package com.melbetix.viewmodel.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melbetix.viewmodel.AbstractViewModel;
import com.melbetix.viewmodel.ViewModelHelper;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.WithViewModelOperation;
import com.melbetix.viewmodel.events.ViewModelEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fragment that is connected to ViewModel. Lifecycle callbacks are forwarded to a {@link ViewModelHelper}
 * that binds the ViewModel and dispatches emitted events to the hosting Activity.
 */
public abstract class ViewModelFragment<O extends ViewModelObserver<O, M>, M extends AbstractViewModel<O>>
        extends Fragment
        implements ViewModelObserver<O, M> {

    private final ViewModelHelper<O, M> mHelper = new ViewModelHelper<>();

    public static <F extends ViewModelFragment<? extends ViewModelObserver, ? extends AbstractViewModel<?>>> F newInstance(Class<F> fragmentClass, int modelId) {
        F fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            // Shares attachNewModel with callers who create the fragment themselves. On
            // instantiation failure, null is returned after logging.
            attachNewModel(fragment, modelId);

        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            Log.e("com.melbetix.viewmodel", "ViewModelFragment.newInstance", e);
        }

        return fragment;
    }

    /**
     * Replaces any earlier arguments with a new bundle holding only the id. setArguments throws
     * IllegalStateException once the fragment is added and its state saved. That case is only
     * logged, so the fragment keeps its previous arguments and is still returned.
     */
    public static <F extends ViewModelFragment> F attachNewModel(F fragment, int modelId) {
        Bundle args = new Bundle();
        args.putInt("identifier", modelId);

        try {
            fragment.setArguments(args);
        } catch (IllegalStateException e) {
            Log.e("com.melbetix.viewmodel", e.getMessage());
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, passing the saved state and the arguments carrying the id.
        mHelper.onCreateFragment(this, savedInstanceState, getArguments());
    }

    public ViewModelFragment<O, M> rebindModel(FragmentActivity activity) {
        // Repeats the creation-time binding with no saved state and an explicitly given activity,
        // for use outside onCreate. It returns this for chaining.
        mHelper.onCreateFragment(this, null, getArguments(), activity);
        return this;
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
        // Forwarded separately from onDestroy, since a fragment's view can be destroyed while the
        // fragment instance survives.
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

    /**
     * Returns the value returned by whenViewModel, or null if the view model is not available.
     */
    public <T> T withViewModelOrNull(Function1<? super M, ? extends T> whenViewModel) {
        // No viewModelReady flags are passed here, so the helper handles this call as it does an
        // empty flag list.
        return mHelper.withViewModel(whenViewModel, null);
    }

    @Override
    public void emit(ViewModelEvent event) {
        // Events target the hosting activity. getActivity() returns null while detached, and that
        // null reaches the helper unchanged.
        mHelper.dispatch(getActivity(), event);
    }

    public void emit(String type) {
        emit(new ViewModelEvent(type));
    }

    public void emit(String type, Object... record) {
        emit(new ViewModelEvent(type, record));
    }

    /**
     * With Pair arguments, Java selects this overload over the Object... one, since Pair[] is more
     * specific, so pairs become named params.
     */
    public void emit(String type, Pair<String, Object>... record) {
        emit(new ViewModelEvent(type, record));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after super, so subclasses react once the base Fragment handling of the new
        // configuration has run.
        onViewModelChange();
    }

    @Override
    public void onViewModelChange() {
        //will be overridden
    }
}
