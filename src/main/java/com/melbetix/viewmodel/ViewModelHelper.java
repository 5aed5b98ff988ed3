/*
 * Links a fragment or an activity to an AbstractViewModel obtained through the host activity,
 * which must implement IViewModelProvider. A fragment finds its model by an integer stored under
 * "identifier" in its arguments or saved state. onSaveInstanceState writes that integer as the
 * model's hashCode. An activity instead takes the provider's root model. Lifecycle calls reach the
 * model only while one is held, the observer is bound at most once until onDestroyView, and
 * onDestroyFragment drops the model.
 */
package com.melbetix.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melbetix.viewmodel.events.ViewModelEvent;

import kotlin.jvm.functions.Function1;

/**
 * ViewModelHelper connects {@link Fragment} with its viewModel.
 *
 * @param <O> Observer of viewModel
 * @param <M> Model of view
 */
public class ViewModelHelper<O extends ViewModelObserver<O, M>, M extends AbstractViewModel<O>> {

    /**
     * Bundle key whose int value is passed to ViewModelProvider.getViewModel as the lookup key.
     */
    public static final String PARAM_IDENTIFIER = "identifier";

    //todo: see if in not initialise mModel with some dummy so that the rest of the methods mModel != null will complain when not initialised
    private M mModel;
    /**
     * True once an observer is bound; stops a second bind until onDestroyView resets it.
     */
    private boolean mBound;

    /**
     * A model set here is kept by onCreateFragment, which looks one up only when none is held.
     */
    public void setModel(M model) {
        mModel = model;
    }

    public void onCreateFragment(Fragment fragment, Bundle arguments, Bundle savedInstanceState) {
        onCreateFragment(fragment, arguments, savedInstanceState, fragment.getActivity());
    }

    public void onCreateFragment(Fragment fragment, Bundle arguments, Bundle savedInstanceState, FragmentActivity activity) {
        // Lookup happens only when no model is held, so a model from setModel or an earlier call
        // is reused.
        if (mModel == null) {
            mModel = findViewModel(activity, arguments, savedInstanceState);
        }

        if (mModel == null) {
            String message = String.format("No model to connect with fragment %s", fragment);
            Log.w(getClass().getSimpleName(), message, new Exception(message));

            // The fragment is removed only when an identifier was supplied but no model matched
            // it; without an identifier it stays, with no model. commitAllowingStateLoss lets the
            // removal go through even if the state was already saved.
            if (isSetIdentifier(arguments) || isSetIdentifier(savedInstanceState)) {
                if (fragment.getFragmentManager() != null)
                    fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else {
            mModel.onCreateFragment(arguments);
        }
    }

    public void onCreateActivity(FragmentActivity activity, Bundle savedInstanceState) {
        IViewModelProvider provider = getViewModelProvider(activity);
        // The activity gets the root model, not a keyed one. The activity itself is then bound as
        // the observer, so it must implement the observer type or the cast fails.
        mModel = (M) provider.getViewModelProvider().getRootViewModel();
        if (mModel == null) {
            Log.w(getClass().getSimpleName(), "No model to connect.", new Exception("No found model."));
            // Without a root model the activity is finished instead of running unbound.
            activity.finish();
        } else {
            //noinspection unchecked
            bindObserver((O) activity);
            mModel.onCreateFragment(savedInstanceState);
        }
    }

    private void bindObserver(O observer) {
        if (mModel != null && !mBound) {
            mBound = true;
            mModel.bindObserver(observer);
        }
    }

    private M findViewModel(FragmentActivity activity, Bundle arguments, Bundle savedInstanceState) {
        // Arguments win over saved state. For example, arguments holding identifier 42 and saved
        // state holding 7 look up 42. With neither, the method returns null without touching the
        // provider.
        int identifier = 0;
        if (isSetIdentifier(arguments)) {
            identifier = arguments.getInt(PARAM_IDENTIFIER);
        } else if (isSetIdentifier(savedInstanceState)) {
            identifier = savedInstanceState.getInt(PARAM_IDENTIFIER);
        } else {
            return null;
        }
        IViewModelProvider provider = getViewModelProvider(activity);
        //noinspection unchecked
        return (M) provider.getViewModelProvider().getViewModel(identifier);
    }

    private boolean isSetIdentifier(Bundle bundle) {
        return bundle != null && bundle.containsKey(PARAM_IDENTIFIER);
    }

    /**
     * Throws IllegalStateException when the activity is not a provider, so callers of
     * findViewModel and onCreateActivity need a provider host.
     */
    private IViewModelProvider getViewModelProvider(Activity activity) {
        if (activity instanceof IViewModelProvider) {
            return (IViewModelProvider) activity;
        }
        throw new IllegalStateException("Your activity must implement IViewModelProvider");
    }

    /**
     * Called when view created. Binds observer to viewModel
     */
    public void onViewCreated(O observer) {
        bindObserver(observer);
    }

    public void onStart() {
        if (mModel != null) mModel.onStart();
    }

    public void onPause() {
        if (mModel != null) mModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mModel != null) {
            // Storing the model's hashCode lets a recreated fragment find the same model in
            // findViewModel.
            outState.putInt(PARAM_IDENTIFIER, mModel.hashCode());
            mModel.saveState(outState);
        }
    }

    public void onStop() {
        if (mModel != null) mModel.onStop();
    }

    public void onDestroyView() {
        if (mModel != null) {
            // Resetting mBound lets the next onViewCreated bind a new observer to the same model.
            mModel.removeObserver();
            mBound = false;
        }
    }

    public void onDestroyFragment() {
        if (mModel != null) {
            mModel.onDestroyFragment();
            // Dropping the reference means a later onCreateFragment looks the model up again.
            mModel = null;
        }
    }

    public M getViewModel() {
        return mModel;
    }

    public void dispatch(FragmentActivity activity, ViewModelEvent event) {
        // Unlike the other provider lookups, this one silently does nothing for an activity that
        // is not a provider.
        if (activity instanceof IViewModelProvider) {
            IViewModelProvider provider = getViewModelProvider(activity);
            provider.getViewModelProvider().dispatch(event);
        }
    }

    /**
     * @return result of lambdaF if viewModel != null and all conditions are true, or default otherwise
     * @noinspection SameReturnValue, UnusedReturnValue
     */
    public <T> T withViewModel(Function1<? super M, ? extends T> lambdaF, T defaultValue, boolean... preConditions) {
        // Returns the default with no model. It also returns the default when any precondition is
        // false, e.g. (true, false). A null result from lambdaF also falls back to the default.
        if (mModel == null) {
            return defaultValue;
        }
        for (boolean condition : preConditions) {
            if (!condition) return defaultValue;
        }
        T result = lambdaF.invoke(mModel);
        if (result != null) return result;
        else return defaultValue;
    }
}
