/*
 * Provides an abstract base fragment that wraps subclass content in a shared layout with a dimming
 * overlay and an optional loading overlay. onCreateView inflates the shared layout and registers
 * its overlay view. It then lets the subclass inflate its body into the layout's body container
 * through onCreateBodyView. Clicking the overlay closes navigation on the host activity captured
 * in onAttach, so attach must happen before any overlay click. showOverlay and showLoader toggle
 * the two overlays and do nothing while the matching view is null. Once the view exists, the
 * requested screen orientation is set and an empty full-size layer is stacked on top of the root.
 */
package com.melbetix.storyouspay.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewKt;

import com.melbetix.commonutils.R;
import com.melbetix.storyouspay.WaiterActivity;
import com.melbetix.storyouspay.databinding.FragmentAppContextBinding;
import com.melbetix.storyouspay.exceptions.MelbetixRuntimeException;
import com.melbetix.storyouspay.extensions.ViewExtensionsKt;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.BaseViewModel;
import com.melbetix.viewmodel.ViewModelObserver;

public abstract class AppContextFragment<O extends ViewModelObserver<O,M>, M extends BaseViewModel<O>> extends DataFragment<O, M> implements OverlaySupporterCompat {

    /**
     * Upper bound for the overlay's alpha; showOverlay scales its input by it, so an input of 1
     * gives 0.7 and an input of 0.5 gives 0.35.
     */
    private static final float MAX_ALPHA = 0.7f;

    /**
     * Assigned in onAttach and read only by the overlay click listener when a click happens.
     */
    private WaiterActivity appContextActivity;
    private View overlay = null;
    private View loadingOverlay = null;
    private FragmentAppContextBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a WaiterActivity, because overlay clicks call closeNavigation on it;
        // any other host fails attach with MelbetixRuntimeException.
        try{
            appContextActivity = (WaiterActivity) context;
        } catch(ClassCastException e){
            throw new MelbetixRuntimeException(
                    "Activity has to be main activity, which change appContexts.", e);
        }

    }

    /**
     * Subclasses inflate their content into the given container, which is the body view of the
     * shared layout. onCreateView returns the shared root, not anything built here, and calls this
     * before returning.
     */
    protected abstract void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Does nothing once the fragment has no activity, so a late call after detach is ignored.
     */
    private void setDisplayOrientation(final int orientation) {
        if (getActivity() == null) {
            return;
        }

        // On API level 26 exactly, the request is always unspecified, so the orientation chosen in
        // onViewCreated is not applied on that level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    private FrameLayout mTouchOverlay;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentAppContextBinding.inflate(inflater, container, false);

        // The overlay is registered before the body is inflated, so it is already in place when
        // the subclass builds its content.
        setOverlay(binding.overlay.overlayFragment);

        onCreateBodyView(inflater, binding.appContextBody, savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When landscape is allowed the orientation is left unspecified; otherwise sensor portrait
        // is requested, which still lets the device rotate between the two portrait directions.
        if (Utils.allowLandscape()) {
            setDisplayOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setDisplayOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // empty layer placed on top of the fragment content
        if (getView() instanceof ViewGroup) {
            mTouchOverlay = new FrameLayout(view.getContext());

            ((ViewGroup) getView()).addView(mTouchOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getOverlay() {
        return overlay;
    }

    @Override
    public void setOverlay(View overlay) {
        this.overlay = overlay;
        // The listener is attached immediately, so the given view must be non-null. Each click
        // calls closeNavigation on the activity stored in onAttach.
        overlay.setOnClickListener((v) -> appContextActivity.closeNavigation());
    }

    /**
     * Sets the loading overlay view for this app context.
     * Overlay must contain a TextView with id "loader_text"!
     */
    public void setLoadingOverlay(View loadingOverlay) {
        // Stored as is. showLoader looks up the loader text view inside it on every call rather
        // than caching it.
        this.loadingOverlay = loadingOverlay;
    }

    /**
     * Display the framelayout and sets an alpha channel on it.
     * If alpha is 0, hide the overlay.
     *
     * @param alpha - transparency of the framelayout
     */
    @Override
    public void showOverlay(float alpha) {
        if (overlay != null) {
            // Visibility follows the sign of alpha: 0 or less hides the overlay, and any positive
            // value shows it. For example, 0.5 shows it at 0.35 after scaling.
            ViewExtensionsKt.show(overlay, alpha > 0);
            overlay.setAlpha(alpha * MAX_ALPHA);
        }
    }

    /**
     * Shows/hides loading overlay without text.
     *
     * @param isVisible is overlay visible
     */
    protected void showLoader(boolean isVisible) {
        // Resource id 0 is the no-text marker in the two-argument overload.
        showLoader(isVisible, 0);
    }

    /**
     * Shows/hides loading overlay with text
     *
     * @param isVisible Is overlay visible
     * @param loadingTextResource String resource ID, 0 for no text
     */
    protected void showLoader(boolean isVisible, @StringRes int loadingTextResource) {
        if (loadingOverlay != null) {
            ViewKt.setVisible(loadingOverlay, isVisible);

            TextView loaderTv = loadingOverlay.findViewById(R.id.loader_text);

            // Text is shown only when the loader itself is visible and an id is given, so hiding
            // the loader also hides the text. Text is assigned only when it will be shown, so a
            // hidden text view keeps its previous string.
            boolean isTextVisible = isVisible && loadingTextResource != 0;
            ViewKt.setVisible(loaderTv, isTextVisible);

            if (isTextVisible) {
                loaderTv.setText(getString(loadingTextResource));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the touch layer that onViewCreated added.
        mTouchOverlay = null;
    }
}
