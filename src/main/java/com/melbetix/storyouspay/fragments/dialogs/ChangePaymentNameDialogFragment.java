/*
 * A text-input dialog for renaming a payment, built on InputTextDialogFragment. It shows the
 * current name above a single-line field that is limited to the configured maximum length.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogChangePaymentNameBinding;

public class ChangePaymentNameDialogFragment extends InputTextDialogFragment {
    private String mPaymentName;
    private DialogChangePaymentNameBinding binding;

    public static ChangePaymentNameDialogFragment newInstance(String paymentName) {
        ChangePaymentNameDialogFragment fragment = new ChangePaymentNameDialogFragment();
        fragment.setPaymentName(paymentName);
        return fragment;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogChangePaymentNameBinding.inflate(inflater, container, true);
        // The parent's input body is inflated into root_view of this layout, so its field sits
        // inside this dialog's own layout.
        ViewGroup rootView = (ViewGroup) binding.getRoot().findViewById(R.id.root_view);
        super.onCreateBodyView(inflater, rootView, savedInstanceState);
        // The maximum length comes from the max_payment_name_length integer resource.
        setInputLengthLimit(getResources().getInteger(R.integer.max_payment_name_length));
        setHeader(getString(R.string.change_payment_name));
        setHint(getString(R.string.input_new_payment_name));
        setButtonTitle(R.string.change);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current name is shown only when it is non-empty; otherwise the text view keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(mPaymentName)) {
            binding.paymentNameTextView.setText(mPaymentName);
            binding.paymentNameTextView.setVisibility(View.VISIBLE);
        }
        if (getEditText() != null) {
            // Keep the input single-line
            getEditText().setInputType(getEditText().getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            // Focuses the field so the user can type at once.
            getEditText().requestFocus();
        }
    }

    private void setPaymentName(String paymentName) {
        this.mPaymentName = paymentName;
    }
}
