/*
 * A dialog for creating, renaming or deleting a payment divider, with title suggestions drawn from
 * dividers saved in shared preferences. With no edited divider, Confirm creates one and reuses a
 * saved divider whose title matches exactly. With an edited divider, Confirm renames it only when
 * the trimmed title changed, and an extra Delete button appears. Every save raises the divider's
 * rank and stamps its last-used time. The listener is told about each create, update or delete,
 * and Confirm always closes the dialog.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogEditDividerBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider;
import com.melbetix.storyouspay.sharedPreferences.SavedDividersSPC;
import com.melbetix.storyouspay.utils.TimestampUtilWrapper;
import com.melbetix.storyouspay.views.InstantAutoCompleteTextView;

import java.util.List;

public class EditDividerDialog extends BaseDialogFragment {

    public static final String TAG = "EditDividerDialog";

    private DialogEditDividerBinding binding;

    public interface DialogListener {
        void dividerCreated(PaymentDivider divider);

        void dividerDeleted(PaymentDivider divider);

        void dividerUpdated(PaymentDivider divider);
    }

    private InstantAutoCompleteTextView mDividerTitleEditText;
    private DialogListener mListener;
    private PaymentDivider mEditedDivider;
    private SavedDividersSPC mSavedDividersSP;
    private List<PaymentDivider> mSavedDividers;

    public static EditDividerDialog newInstance(PaymentDivider editedDivider, DialogListener listener) {
        EditDividerDialog testDialog = new EditDividerDialog();
        testDialog.setEditedDivider(editedDivider);
        testDialog.setListener(listener);
        return testDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = requireActivity();
        // The saved-dividers accessor needs the activity, so it is fetched in onCreate, before
        // onViewCreated and any save use it.
        mSavedDividersSP = ContextExtensionsKt.getSPCProvider(activity).getSavedDividers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overrides onCreateView without calling super and inflates the whole layout itself, which
        // is why onCreateBodyView is left empty.
        binding = DialogEditDividerBinding.inflate(inflater, container, false);
        setHeader(getString(R.string.divider_title));
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloaded on each view creation. The same list feeds the suggestions and the
        // duplicate-title check on Confirm.
        mSavedDividers = mSavedDividersSP.getDividers();
        mDividerTitleEditText = (InstantAutoCompleteTextView) view.findViewById(R.id.divider_title_edit_text);
        mDividerTitleEditText.setAdapter(new ArrayAdapter<>(
                getActivity(),
                R.layout.username_suggestion_item,
                mSavedDividers
        ));
        // When editing, the field starts with the current title.
        if (mEditedDivider != null) {
            mDividerTitleEditText.setText(mEditedDivider.getTitle());
        }
    }

    protected void createButtons() {
        // Delete is offered only for an existing divider; it notifies the listener and closes the
        // dialog.
        if (mEditedDivider != null) {
            createFooterButton(R.string.delete, (view) -> {
                notifyDeletedListener(mEditedDivider);
                dismiss();
            });
        }
        createFooterButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title is trimmed, so "  Drinks " is compared and stored as "Drinks".
                String dividerTitle = mDividerTitleEditText.getText().toString().trim();
                if (mEditedDivider == null) {
                    // We are creating new divider
                    PaymentDivider newDivider = new PaymentDivider(dividerTitle);
                    // We have to check if divider is already saved in dividers list
                    for (PaymentDivider tmpDivider : mSavedDividers) {
                        // The match is exact and case-sensitive: "Drinks" reuses a saved "Drinks"
                        // but not "drinks". Reusing the object raises that divider's rank instead
                        // of storing a second divider with the same title.
                        if (dividerTitle.equals(tmpDivider.getTitle())) {
                            // if so we will notify listeners and update saved divider instead instantiated new one
                            newDivider = tmpDivider;
                            break;
                        }
                    }
                    // An empty title is not stored, but the created listener is still notified
                    // with the new divider.
                    saveDivider(newDivider);
                    notifyCreatedListener(newDivider);
                } else if (!TextUtils.equals(mEditedDivider.getTitle(), dividerTitle)) {
                    // we are editing already existing divider
                    mEditedDivider.setTitle(dividerTitle);
                    // Reached only when the title really changed; TextUtils.equals also handles a
                    // null title. An unchanged title saves and notifies nothing, but the dialog
                    // still closes.
                    saveDivider(mEditedDivider);
                    notifyUpdatedListener(mEditedDivider);
                }
                dismiss();
            }

            private void saveDivider(PaymentDivider divider) {
                // Only dividers with a non-empty title are stored into saved dividers
                if (!TextUtils.isEmpty(divider.getTitle())) {
                    // The rank and last-used time are updated on the object itself before it is
                    // written to preferences.
                    divider.increaseRank();
                    divider.setLastUsedTimestamp(TimestampUtilWrapper.getTime());
                    mSavedDividersSP.saveDivider(divider);
                }
            }
        });
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // do nothing
    }

    public void setEditedDivider(PaymentDivider editedDivider) {
        this.mEditedDivider = editedDivider;
    }

    public void setListener(DialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Each notify helper does nothing when no listener was set.
     */
    private void notifyCreatedListener(PaymentDivider divider) {
        if (mListener != null) {
            mListener.dividerCreated(divider);
        }
    }

    private void notifyUpdatedListener(PaymentDivider divider) {
        if (mListener != null) {
            mListener.dividerUpdated(divider);
        }
    }

    private void notifyDeletedListener(PaymentDivider divider) {
        if (mListener != null) {
            mListener.dividerDeleted(divider);
        }
    }

}
