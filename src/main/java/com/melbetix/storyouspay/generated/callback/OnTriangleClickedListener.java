/*
 * Adapts an ItemCountView triangle-click callback to one shared Listener. It passes on the clicked
 * double value with the source id fixed at construction, so one Listener can handle many views and
 * know which one fired.
 */
package com.melbetix.storyouspay.generated.callback;

import com.melbetix.storyouspay.views.ItemCountView;

@SuppressWarnings("ALL") public final class OnTriangleClickedListener implements ItemCountView.OnTriangleClickedListener {
    final Listener mListener;

    final int mSourceId;

    public OnTriangleClickedListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onTriangleClicked(double callbackArg_0) {
        this.mListener._internalCallbackOnTriangleClicked(this.mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnTriangleClicked(int sourceId, double callbackArg_0);
    }
}
