/*
 * Builds every dialog in the app from one shared frame: a header, a body filled by the subclass,
 * and a footer created in code. onCreateView fills the body. onViewCreated finds the header, close
 * button and base layout, then adds the footer before calling createButtons. The first footer
 * button becomes the main button. A loading overlay is made lazily on top of the base layout.
 * While the dialog is started, a local broadcast receiver passes keys from the external keyboard
 * to onExternalKeyPressed. A BaseDialogFragmentListener gets the show, cancel and dismiss events.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbetix.commonutils.databinding.OverlayLoadingBinding;
import com.melbetix.commonutils.widgets.LoadingButton;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogButtonBinding;
import com.melbetix.storyouspay.databinding.DialogFragmentBaseBinding;
import com.melbetix.storyouspay.extensions.ImmersiveViewExtensionsKt;
import com.melbetix.storyouspay.fragments.utils.BaseDialogFragmentListener;
import com.melbetix.storyouspay.fragments.utils.DialogHelper;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.BaseViewModel;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

/**
 * Dialog with a header (title and close button), a body and a footer of buttons. Subclasses put
 * their content into the body ({@link #onCreateBodyView}) and their buttons into the footer
 * ({@link #createButtons}, {@link #createFooterButton}); a subclass with a layout of its own keeps
 * the same ids (baseLayout, header, image_button_close, dialog_body) and gets the footer added.
 * The loading overlay covers the dialog while it works.
 */
public abstract class BaseDialogFragment<O extends ViewModelObserver<O, M>, M extends BaseViewModel<O>>
        extends ViewModelDialogFragment<O, M> {

    /**
     * Local broadcast action carrying an ExternalKeyboardKey in the "key" extra. The receiver
     * listens for it only between onStart and onStop.
     */
    private static final String KEY_EVENT_ACTION = "com.melbetix.storyouspay.services.ExternalKeyboardService.KEY_EVENT_ACTION";

    /**
     * Kept so a header set before the view exists can be applied in onViewCreated.
     */
    private CharSequence mHeader;
    @Nullable
    private View mHeaderView;
    @Nullable
    private ViewGroup mBaseLayout;
    @Nullable
    private LinearLayout mFooter;
    @Nullable
    private View mLoadingOverlay;
    @Nullable
    private LoadingButton mMainButton;
    @Nullable
    private BaseDialogFragmentListener mBaseDialogListener;

    /**
     * Registered in onStart and unregistered in onStop, so a stopped dialog gets no keys.
     */
    private final BroadcastReceiver mKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the dialog that has the focus reacts to the key; ESC is not forwarded.
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView().hasWindowFocus()) {
                // If the extra is missing this is null. Null is not ESC, so onExternalKeyPressed
                // then receives null.
                ExternalKeyboardKey key = (ExternalKeyboardKey) intent.getSerializableExtra("key");
                if (key != ExternalKeyboardKey.ESC) {
                    onExternalKeyPressed(key);
                }
            }
        }
    };

    /**
     * Puts the content of the dialog into container (the dialog body).
     */
    protected abstract void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Adds the footer buttons through {@link #createFooterButton}; no buttons by default.
     */
    protected void createButtons() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Window title is turned off because the header view shows the title.
        BaseDialog dialog = new BaseDialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // The focus change is applied to the window as it is being set up; onResume calls
        // allowFocusAndSetImmersive on the same window.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            ImmersiveViewExtensionsKt.disableDialogFocus(dialog.getWindow());
        }
        return layoutInflater;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The body is filled before the root is returned, so subclass content exists by the time
        // onViewCreated looks up ids.
        DialogFragmentBaseBinding binding = DialogFragmentBaseBinding.inflate(inflater, container, false);
        onCreateBodyView(inflater, binding.dialogBody, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header text may have been stored earlier by setHeader; it is applied now that the
        // view exists.
        mHeaderView = view.findViewById(R.id.header);
        applyHeader();

        View close = view.findViewById(R.id.image_button_close);
        if (close != null) {
            close.setOnClickListener(v -> onCloseButtonClick());
        }

        // Falls back to the root view when no baseLayout id is found. If neither is a ViewGroup,
        // no footer or overlay is created.
        View baseLayout = view.findViewById(R.id.baseLayout);
        mBaseLayout = baseLayout instanceof ViewGroup ? (ViewGroup) baseLayout
                : view instanceof ViewGroup ? (ViewGroup) view : null;
        // References from a previous view are dropped before rebuilding. addFooter must run before
        // createButtons, or createFooterButton throws.
        mFooter = null;
        mMainButton = null;
        mLoadingOverlay = null;
        addFooter();
        createButtons();
    }

    @Override
    public void onStart() {
        // The show listener must be set before super.onStart, because DialogFragment shows the
        // dialog there.
        Dialog dialog = getDialog();
        if (dialog != null && mBaseDialogListener != null) {
            dialog.setOnShowListener(mBaseDialogListener);
        }
        super.onStart();
        // Registered after the dialog is started; onStop undoes this.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mKeyReceiver, new IntentFilter(KEY_EVENT_ACTION));
    }

    @Override
    public void onResume() {
        super.onResume();
        MelbetixLog.logUI(MelbetixLog.UiAction.DIALOG, getTag() + " calling onResume");
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            ImmersiveViewExtensionsKt.allowFocusAndSetImmersive(dialog.getWindow());
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no key arrives while the dialog stops.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mKeyReceiver);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Views of the destroyed layout are released. Footer calls now throw, and the overlay is
        // rebuilt on next use.
        super.onDestroyView();
        mHeaderView = null;
        mBaseLayout = null;
        mFooter = null;
        mMainButton = null;
        mLoadingOverlay = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is called after the fragment's own cancel handling.
        if (mBaseDialogListener != null) {
            mBaseDialogListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        MelbetixLog.logUI(MelbetixLog.UiAction.DIALOG, getTag() + " calling onDismiss");
        // The listener is called after the fragment's own dismiss handling.
        if (mBaseDialogListener != null) {
            mBaseDialogListener.onDismiss(dialog);
        }
    }

    /**
     * Told when the dialog shows, is cancelled and is dismissed (e.g. to hide and show again the
     * dialog that opened this one).
     */
    public void setBaseDialogListener(@Nullable BaseDialogFragmentListener listener) {
        // If the dialog already exists it gets the show listener now; otherwise onStart sets it.
        mBaseDialogListener = listener;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(listener);
        }
    }

    /**
     * May be called before the view exists; the header shows the text once it does.
     */
    public BaseDialogFragment<O, M> setHeader(CharSequence header) {
        // Returns this so calls can be chained, e.g. new dialog then setHeader("Title") then show.
        mHeader = header;
        applyHeader();
        return this;
    }

    /**
     * An alert over this dialog with up to three buttons; a button whose text resource is 0 is
     * left out.
     */
    protected void showAlert(String title, String message,
                             kotlin.Pair<Integer, DialogInterface.OnClickListener> positive,
                             kotlin.Pair<Integer, DialogInterface.OnClickListener> neutral,
                             kotlin.Pair<Integer, DialogInterface.OnClickListener> negative) {
        // In each Pair, the first value is a string resource id and the second is its click
        // listener.
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
        // A zero id leaves that button out. For example, Pair(0, null) for neutral gives an alert
        // with only positive and negative buttons.
        if (positive.getFirst() != 0) builder.setPositiveButton(positive.getFirst(), positive.getSecond());
        if (neutral.getFirst() != 0) builder.setNeutralButton(neutral.getFirst(), neutral.getSecond());
        if (negative.getFirst() != 0) builder.setNegativeButton(negative.getFirst(), negative.getSecond());
        builder.show();
    }

    private void applyHeader() {
        // The text is set only when the header view is a TextView. Otherwise the stored text is
        // simply kept.
        if (mHeaderView instanceof android.widget.TextView && mHeader != null) {
            ((android.widget.TextView) mHeaderView).setText(mHeader);
        }
    }

    /**
     * The close button of the header cancels the dialog.
     */
    protected void onCloseButtonClick() {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, getTag() + " close");
        Dialog dialog = getDialog();
        // Dialog.cancel goes through onCancel, so the listener's onCancel runs before the dismiss.
        // Without a dialog the fragment is only dismissed.
        if (dialog != null) {
            dialog.cancel();
        } else {
            dismiss();
        }
    }

    /**
     * Handles a key of the external keyboard while the dialog has the focus.
     */
    public void onExternalKeyPressed(ExternalKeyboardKey key) {
    }

    // region footer

    private void addFooter() {
        // Without a base layout no footer exists, and later createFooterButton calls throw.
        if (mBaseLayout == null) return;
        Context context = mBaseLayout.getContext();
        // The footer is created in code, not inflated, and gets a generated id so constraints can
        // refer to it.
        LinearLayout footer = new LinearLayout(context);
        footer.setId(View.generateViewId());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 in a ConstraintLayout means match constraints. The footer spans parent start to
        // end, sits at the parent bottom, and sits below the body when a body is found.
        if (mBaseLayout instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) mBaseLayout;
            constraintLayout.addView(footer, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            View body = constraintLayout.findViewById(R.id.dialog_body);
            if (body != null) {
                set.connect(footer.getId(), ConstraintSet.TOP, body.getId(), ConstraintSet.BOTTOM);
            }
            set.connect(footer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(footer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(footer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.applyTo(constraintLayout);
        } else {
            // Other layouts just get the footer appended as the last child, matching their width.
            mBaseLayout.addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooter = footer;
    }

    /**
     * Adds a button to the footer; the first one added is the main button.
     */
    protected LoadingButton createFooterButton(@StringRes int textResId, View.OnClickListener listener) {
        // Resolves the string resource, then goes through the CharSequence overload, so both
        // follow the same rules.
        return createFooterButton(getString(textResId), listener);
    }

    protected LoadingButton createFooterButton(CharSequence text, View.OnClickListener listener) {
        // This throws before onViewCreated, after onDestroyView, or when there is no base layout.
        if (mFooter == null) {
            throw new IllegalStateException("Footer buttons can be created only once the dialog view exists");
        }
        LoadingButton button = DialogButtonBinding.inflate(LayoutInflater.from(mFooter.getContext()), mFooter, false).getRoot();
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 shares the footer equally: with three buttons, each gets one
        // third.
        mFooter.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Only the first button after the footer is built, or after setFooterView, becomes the
        // main button.
        if (mMainButton == null) {
            mMainButton = button;
        }
        return button;
    }

    protected LoadingButton getMainButton() {
        // Null until a footer button exists, and again after setFooterView.
        return mMainButton;
    }

    /**
     * Replaces the footer buttons with view.
     */
    protected void setFooterView(View view) {
        // Does nothing when no footer exists, instead of throwing.
        if (mFooter == null) return;
        mFooter.removeAllViews();
        // The main button is cleared because the buttons it pointed to are gone.
        mMainButton = null;
        mFooter.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    // endregion

    // region loading overlay

    /**
     * The view shown over the dialog while loading; by default a loading overlay covering the
     * whole dialog.
     */
    @Nullable
    protected View getLoadingOverlay() {
        // The overlay is built on the first call and reused afterwards. It stays null while there
        // is no base layout.
        if (mLoadingOverlay == null && mBaseLayout != null) {
            OverlayLoadingBinding overlay = OverlayLoadingBinding.inflate(LayoutInflater.from(mBaseLayout.getContext()), mBaseLayout, false);
            View root = overlay.getRoot();
            root.setId(View.generateViewId());
            // Being clickable makes the overlay take touches, so views beneath it get no clicks
            // while it shows.
            root.setClickable(true);
            // Created hidden. showLoadingOverlay(false) on the first call therefore just builds it
            // and leaves it hidden.
            root.setVisibility(View.GONE);
            if (mBaseLayout instanceof ConstraintLayout) {
                // A 0 by 0 size tied to all four parent edges makes the overlay fill the layout.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                mBaseLayout.addView(root, params);
            } else {
                mBaseLayout.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The overlay is raised by 100dp in pixels, e.g. 200 px at density 2, so it draws
            // above elevated children such as the footer buttons.
            root.setElevation(100 * getResources().getDisplayMetrics().density);
            mLoadingOverlay = root;
        }
        return mLoadingOverlay;
    }

    protected void showLoadingOverlay(boolean show) {
        // Goes through getLoadingOverlay, so a subclass override of that method is the view that
        // gets shown or hidden.
        View overlay = getLoadingOverlay();
        if (overlay != null) {
            overlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean isShownLoadingOverlay() {
        View overlay = getLoadingOverlay();
        // False when no overlay can exist or it is hidden.
        return overlay != null && overlay.getVisibility() == View.VISIBLE;
    }

    // endregion

    // region child dialogs

    protected boolean showDialog(DialogFragment dialogFragment, String dialogTag, boolean retainDialog) {
        // Child dialogs are shown through DialogHelper with this fragment as their parent.
        return DialogHelper.getInstance().showDialog(this, dialogFragment, dialogTag, retainDialog);
    }

    protected boolean showDialog(DialogFragment dialogFragment, String dialogTag, boolean retainDialog,
                                 @Nullable BaseDialogFragmentListener listener) {
        // Same as above, and also hands the listener to DialogHelper.
        return DialogHelper.getInstance().showDialog(this, dialogFragment, dialogTag, retainDialog, listener);
    }

    protected DialogFragment findDialogByTag(@NonNull String dialogTag) {
        // Looks up a child dialog of this fragment by its tag through DialogHelper.
        return DialogHelper.getInstance().findDialogByTag(this, dialogTag);
    }

    protected DialogFragment dismissDialog(String dialogTag) {
        // Dismisses the child dialog with this tag through DialogHelper and returns what
        // DialogHelper gives back.
        return DialogHelper.getInstance().dismissDialog(this, dialogTag);
    }

    protected DialogFragment dismissDialog(String dialogTag, boolean allowStateLoss) {
        // Like the overload above, but also passes allowStateLoss through to DialogHelper.
        return DialogHelper.getInstance().dismissDialog(this, dialogTag, allowStateLoss);
    }

    // endregion
}
