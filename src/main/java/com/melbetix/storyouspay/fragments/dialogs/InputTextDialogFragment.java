/*
 * Shows a dialog with one text field and stores its text, hint, cancel option, length limit and
 * button title in fields. Callers must set these through the factories or setters before the views
 * and buttons are built, because the view is filled only once, in onViewCreated, and the buttons
 * are built only once, in createButtons. Pressing the keyboard's Done action clicks the main
 * button. The submit click hands the field's current text to the listener and then dismisses the
 * dialog.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogInputTextBinding;
import com.melbetix.storyouspay.utils.TextUtilsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class InputTextDialogFragment extends BaseDialogFragment {

    private DialogInputTextBinding binding;
    private boolean mHasCancel;
    private InputTextDialogInteractionListener mInteractionListener;
    private String mText;
    private String mHint;
    /**
     * Zero, the default, or any negative value means no length filter is added, so input is
     * unbounded.
     */
    private int mLengthLimit;
    /**
     * Starts as the platform's OK string; setButtonTitle only takes effect if it is called before
     * createButtons runs.
     */
    private int mButtonTitleResId = android.R.string.ok;

    public static InputTextDialogFragment newInstance(String header, String text, String hint) {
        InputTextDialogFragment fragment = new InputTextDialogFragment();
        fragment.setHeader(header);
        fragment.setText(text);
        fragment.setHint(hint);
        return fragment;
    }

    public static InputTextDialogFragment newInstance(String header, String text, String hint, boolean hasCancel) {
        InputTextDialogFragment fragment = InputTextDialogFragment.newInstance(header, text, hint);
        fragment.setHasCancelButton(hasCancel);
        return fragment;
    }

    public void setHasCancelButton(boolean hasCancel) {
        mHasCancel = hasCancel;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //create view
        binding = DialogInputTextBinding.inflate(inflater, container, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the field only when the view is created, so a setText call after this point does
        // not change the field.
        binding.text.setText(mText);

        // The emoji filter is always applied. The length filter is added only for a positive
        // limit; for example, a limit of 20 gives two filters and a limit of 0 gives one.
        // setFilters replaces whatever filters the layout declared.
        List<InputFilter> filters = CollectionsKt.arrayListOf(TextUtilsKt.getEmojiFilter());
        if (mLengthLimit > 0) {
            filters.add(new InputFilter.LengthFilter(mLengthLimit));
        }
        binding.text.setFilters(filters.toArray(new InputFilter[0]));
        // Done triggers the same path as tapping the main button, if there is one. Returning false
        // leaves the action unconsumed, so the editor's default handling for the action still
        // runs.
        binding.text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                View mainButton = getMainButton();
                if (mainButton != null) {
                    mainButton.performClick();
                }
            }
            return false;
        });
        binding.hint.setText(mHint);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after the last character, so the prefilled text "abc" gets its selection
        // at 3 and the user can keep typing.
        binding.text.setSelection(binding.text.getText().length());
    }

    public void setInputTextDialogInteractionListener(InputTextDialogInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    /**
     * Only valid once onCreateBodyView has set binding; before that, binding is null.
     */
    public EditText getEditText() {
        return binding.text;
    }

    @SuppressWarnings("SameParameterValue")
    protected void setInputLengthLimit(int limit) {
        mLengthLimit = limit;
    }

    public void setButtonTitle(@StringRes int resId) {
        mButtonTitleResId = resId;
    }

    @Override
    protected void createButtons() {
        // The submit button is created first, and the cancel button follows only when it was
        // requested.
        createFooterButton(mButtonTitleResId, new OnSubmitClickListener());
        if (mHasCancel) {
            createFooterButton(R.string.cancel, (v -> dismiss()));
        }
    }

    private class OnSubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Disabling the button at once stops a quick second tap from submitting the same text
            // again before dismiss takes effect.
            v.setEnabled(false);
            // The listener is optional; without one, submitting just closes the dialog.
            if (mInteractionListener != null) {
                mInteractionListener.onSubmitText(binding.text.getText().toString());
            }
            dismiss();
        }
    }

    public interface InputTextDialogInteractionListener {

        void onSubmitText(String text);
    }

}
