package com.melbetix.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.events.ViewModelEventDispatcher;
import com.melbetix.viewmodel.service.ViewModelCache;
import com.melbetix.viewmodel.service.ViewModelService;

import java.util.ArrayList;

/**
 * Abstract viewModel class with basic viewModel implementations
 */
public abstract class AbstractViewModel<O extends ViewModelObserver> implements ViewModelEventDispatcher {
    protected final Context mContext;
    /**
     * Service to which events from {@link #emit(ViewModelEvent)} are dispatched
     */
    private final ViewModelService mService;

    protected final ViewModelCache mViewModelCache;

    /**
     * List of children, who receive event from {@link #dispatch(ViewModelEvent)}.
     */
    protected final ArrayList<AbstractViewModel<? extends ViewModelObserver>> mChildren = new ArrayList<>();
    /**
     * Observer of this viewModel
     */
    private O mObserver;

    /**
     * @param service Service witch handles all emited events as {@link #emit}.
     */
    protected AbstractViewModel(ViewModelService service, Context context, ViewModelCache viewModelCache) {
        mViewModelCache = viewModelCache;
        mService = service;
        mContext = context;
    }

    /**
     * Constructor for child viewModel. Recursively take all params from its parent. Root needs to init all.
     */
    protected AbstractViewModel(AbstractViewModel<? extends ViewModelObserver> parent) {
        // With a null parent, the service, context and cache all start null, and emit then drops
        // every event.
        this(parent == null ? null : parent.mService, parent == null ? null : parent.mContext, parent == null ? null : parent.mViewModelCache);

        // Registration runs after the fields are set, so the parent's cache, shared down from the
        // root, receives a complete child.
        if (parent != null) {
            parent.addChild(this);
            parent.addToCache(this);
        }
    }

    /**
     * With addToParent false the child shares service, context and cache, but it gets no
     * dispatched events and is not put in the cache.
     */
    protected AbstractViewModel(AbstractViewModel<? extends ViewModelObserver> parent, boolean addToParent) {
        this(parent == null ? null : parent.mService, parent == null ? null : parent.mContext, parent == null ? null : parent.mViewModelCache);

        if (addToParent && parent != null) {
            parent.addChild(this);
            parent.addToCache(this);
        }
    }

    public Context getContext() {
        return mContext;
    }

    private void addToCache(final AbstractViewModel<? extends ViewModelObserver> viewModel) {
        mViewModelCache.put(viewModel);
    }

    private void addChild(AbstractViewModel<? extends ViewModelObserver> viewModel) {
        Log.d(getClass().getSimpleName(), "Added child " + viewModel);
        mChildren.add(viewModel);
    }

    /**
     * Remove a single child viewModel and recursively remove all descendants.
     *
     * @param viewModel viewModel to remove
     * @return true when successfully removed
     */
    protected boolean removeChild(AbstractViewModel viewModel) {
        return removeChild(viewModel, true);
    }

    /**
     * @param viewModel viewModel to remove
     * @param recursive true when should recursively remove its descendants
     * @return true when successfully removed
     */
    protected boolean removeChild(AbstractViewModel viewModel, boolean recursive) {
        if (viewModel != null) {
            Log.d(getClass().getSimpleName(), "Removed child " + viewModel);
            // Descendants are removed first, depth-first, so none of them stays in the cache.
            if (recursive) viewModel.removeAllChildren();
            // Cache removal is keyed by hashCode, the same value ViewModelHelper saves as the
            // identifier.
            mViewModelCache.remove(viewModel.hashCode());
        }

        // Returns false if viewModel was not a child, but the cache and descendant removal above
        // have already happened.
        return mChildren.remove(viewModel);
    }

    /**
     * Remove all its children and call to this method for children
     */
    private void removeAllChildren() {
        // Iterates a copy because removeChild changes mChildren; the live list would throw
        // ConcurrentModificationException.
        ArrayList<AbstractViewModel<? extends ViewModelObserver>> children = new ArrayList<>(mChildren);
        for (AbstractViewModel child : children) {
            removeChild(child, true);
        }
    }

    public void bindObserver(O observer) throws ClassCastException {
        this.mObserver = observer;
    }

    public void emit(ViewModelEvent event) {
        // With no service, for example in a child built from a null parent, the event is dropped.
        if (mService != null)
            mService.dispatch(event);
    }

    @Override
    public boolean dispatch(ViewModelEvent event) {
        // Iterates a copy so children added or removed during dispatch do not break the loop; such
        // changes apply from the next event.
        ArrayList<AbstractViewModel<? extends ViewModelObserver>> children = new ArrayList<>(mChildren);
        for (AbstractViewModel child : children) {
            child.dispatch(event);
        }
        // Always returns false; whatever the children return is ignored.
        return false;
    }

    protected void notifyDataSetChange() {
        // Does nothing while no observer is bound, for example between onDestroyView and the next
        // onViewCreated.
        if (mObserver != null) mObserver.onViewModelChange();
    }

    public void removeObserver() {
        mObserver = null;
    }

    public void onDestroyFragment() {
        removeObserver();
    }

    public void onCreateFragment(Bundle bundle) {
    }

    public void onPause() {
    }

    @SuppressWarnings("EmptyMethod")
    public void onStart() {

    }

    public void onStop() {
    }

    @SuppressWarnings("EmptyMethod")
    public void saveState(Bundle bundle) {
    }
}
