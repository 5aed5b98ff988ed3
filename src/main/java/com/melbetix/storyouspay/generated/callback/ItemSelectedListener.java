/*
 * Adapts a spinner item-selection callback to one shared Listener. It forwards the selected item
 * along with the source id fixed at construction, so a single Listener can serve several bindings
 * and tell them apart.
 */
package com.melbetix.storyouspay.generated.callback;

import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions;

@SuppressWarnings("ALL") public final class ItemSelectedListener implements SpinnerExtensions.ItemSelectedListener {
    final Listener mListener;

    final int mSourceId;

    public ItemSelectedListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(Object callbackArg_0) {
        this.mListener._internalCallbackOnItemSelected(this.mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnItemSelected(int sourceId, Object callbackArg_0);
    }
}
