/*
 * Shows an alert dialog with a title, an optional message and a footer of up to three buttons. Its
 * settings come either from an AlertDialogModel or from the title/message factories. The message
 * is stored first and drawn once the binding exists. Each button keeps a listener, which starts as
 * a plain dismiss, and a string resource id, where 0 means no button. createButtons copies the
 * model's button settings over these fields and then builds the footer from them.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogErrorBinding;
import com.melbetix.storyouspay.utils.AlertDialogType;
import com.melbetix.storyouspay.viewModel.AlertDialogModel;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

public class AlertDialogFragment extends BaseDialogFragment<AlertDialogFragment, AlertDialogModel> {

    public static final String TAG = "AlertDialogFragment";

    private boolean mCancelable;

    /**
     * Default for all three button listeners; the setters keep whichever listener is current when
     * they are given null.
     */
    private DialogInterface.OnClickListener dismissClickListener = (dialog, which) -> dismiss();

    private DialogInterface.OnClickListener mOnPositiveClickListener = dismissClickListener;
    private DialogInterface.OnClickListener mOnNeutralButtonClickListener = dismissClickListener;
    private DialogInterface.OnClickListener mOnNegativeClickListener = dismissClickListener;

    /**
     * A zero id hides that button in createButtons.
     */
    private int mPositiveButtonResourceId = 0;
    private int mNeutralButtonResourceId = 0;
    private int mNegativeButtonResourceId = 0;

    private String mMessage;

    private DialogErrorBinding binding;

    /**
     * The no-argument form builds a dialog that can't be cancelled unless its model's type is
     * CONFIRM.
     */
    public AlertDialogFragment() {
        this(false);
    }

    private AlertDialogFragment(boolean cancelable) {
        super();
        mCancelable = cancelable;
    }

    /**
     * Creates the fragment through ViewModelDialogFragment so it is tied to the model, then copies
     * the model's title and message onto it.
     */
    public static AlertDialogFragment newInstance(AlertDialogModel viewModel) {
        AlertDialogFragment fragment = ViewModelDialogFragment.newInstance(AlertDialogFragment.class, viewModel);
        fragment.setHeader(viewModel.getTitle());
        fragment.setMessage(viewModel.getMessage());
        return fragment;
    }

    public static AlertDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, false);
    }

    public static AlertDialogFragment newInstance(String title, String message, boolean cancelable) {
        AlertDialogFragment fragment = new AlertDialogFragment(cancelable);
        fragment.setHeader(title);
        fragment.setMessage(message);
        return fragment;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogErrorBinding.inflate(inflater, container, true);

        // CONFIRM dialogs can always be cancelled; otherwise the cancelable flag decides. Without
        // a model, only the flag counts. A dialog that can't be cancelled also gets the
        // dialog_background colour on its container.
        if (getViewModel() != null && getViewModel().isType(AlertDialogType.CONFIRM)) {
            setCancelable(true);
        } else if (mCancelable) {
            setCancelable(true);
        } else {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_background));
            setCancelable(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getViewModel() != null) {
            // The error image shows only for ERROR; any type other than CONFIRM gets a red
            // message.
            binding.errorImage.setVisibility(getViewModel().isType(AlertDialogType.ERROR) ? View.VISIBLE : View.GONE);

            if (!getViewModel().isType(AlertDialogType.CONFIRM)) {
                binding.messageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
        }
        // Draws a message set before the binding existed, since setMessage skipped the drawing
        // then.
        repaintMessage();
        onViewCreated(this);
    }

    @Override
    protected void createButtons() {
        if (getViewModel() != null) {
            // Model values replace the fields. A 0 id from the model removes a button set earlier,
            // but a null listener keeps the current one.
            setPositiveButton(getViewModel().getPositiveButtonResourceId(), getViewModel().getOnPositiveClickListener());
            setNeutralButton(getViewModel().getNeutralButtonResourceId(), getViewModel().getOnNeutralButtonClickListener());
            setNegativeButton(getViewModel().getNegativeButtonResourceId(), getViewModel().getOnNegativeClickListener());
        }

        if (mNegativeButtonResourceId != 0) {
            createFooterButton(mNegativeButtonResourceId, v -> {
                mOnNegativeClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            });
        }

        // With no neutral, positive or negative button, an "understand" button is added in the
        // neutral slot, using the neutral listener. The footer therefore never ends up empty: for
        // example, positive 0, negative 0 and neutral 0 still yield one button.
        if (mNeutralButtonResourceId != 0) {
            createFooterButton(mNeutralButtonResourceId, v -> {
                mOnNeutralButtonClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            });
        } else if (mPositiveButtonResourceId == 0 && mNegativeButtonResourceId == 0) {
            createFooterButton(R.string.understand, v -> {
                mOnNeutralButtonClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            });
        }

        // Buttons are added negative first, then neutral or the fallback, then positive. Each
        // click runs its listener and then dismisses.
        if (mPositiveButtonResourceId != 0) {
            createFooterButton(mPositiveButtonResourceId, v -> {
                mOnPositiveClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                dismiss();
            });
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        repaintMessage();
    }

    /**
     * Before the view is inflated this does nothing; a null message hides the text view instead of
     * showing empty text.
     */
    private void repaintMessage() {
        if (binding == null) {
            return;
        }

        if (mMessage == null) {
            binding.messageTextView.setVisibility(View.GONE);
        } else {
            binding.messageTextView.setText(mMessage);
            binding.messageTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener leaves the current one in place, so the button still dismisses by default.
     */
    public void setPositiveButton(int positiveButtonResourceId, DialogInterface.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mOnPositiveClickListener = onClickListener;
        }
        mPositiveButtonResourceId = positiveButtonResourceId;
    }

    public void setNeutralButton(int neutralButtonResourceId, DialogInterface.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mOnNeutralButtonClickListener = onClickListener;
        }
        mNeutralButtonResourceId = neutralButtonResourceId;
    }

    public void setNegativeButton(int negativeButtonResourceId, DialogInterface.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mOnNegativeClickListener = onClickListener;
        }
        mNegativeButtonResourceId = negativeButtonResourceId;
    }

}
