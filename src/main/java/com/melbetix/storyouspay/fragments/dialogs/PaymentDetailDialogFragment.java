/*
 * Shows the detail dialog for one payment session: its title, which opens a rename dialog when
 * tapped, and a footer of actions for cancelling delivered items, deleting the bill, moving items,
 * moving to another desk and changing the guest count. Whether each action is enabled comes from
 * the permissions in the fragment-scoped FeaturesViewModel. Its visibility comes from the bill's
 * contents and the desk list. Most actions only emit named events for the dialog model's owner to
 * handle. The desk picker and guest-count calculator report back through the
 * PaymentDetailDialogModel. The move-item dialog is shown or dismissed whenever the model changes.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.lifecycle.ViewModelProvider;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentDetailBinding;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.features.FeaturesViewModel;
import com.melbetix.storyouspay.features.deskPicker.DeskPickerDialog;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.MovePaymentItemDialogModel;
import com.melbetix.storyouspay.viewModel.PaymentDetailDialogModel;
import com.melbetix.storyouspay.views.DefaultClickableView;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PaymentDetailDialogFragment extends BaseDialogFragment<PaymentDetailDialogFragment, PaymentDetailDialogModel> {

    public static final String DIALOG_TAG = PaymentDetailDialogFragment.class.getSimpleName();
    public static final String SET_DESK_DIALOG_TAG = "setDeskDialog";
    private static final String CHANGE_PAYMENT_NAME_DIALOG_TAG = "changePaymentNameDialog";

    /**
     * Fragment-scoped feature state that supplies the permissions and the guest-count requirement
     * used by the footer; the bill data itself comes from getViewModel(), the
     * PaymentDetailDialogModel.
     */
    private FeaturesViewModel viewModel;
    private DialogFragmentPaymentDetailBinding binding;

    public static PaymentDetailDialogFragment newInstance(PaymentDetailDialogModel dialogModel) {
        return ViewModelDialogFragment.newInstance(PaymentDetailDialogFragment.class, dialogModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FeaturesViewModel.class);
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates straight into the container (attach is true); binding must be set before
        // repaintPerson reads binding.personName.
        binding = DialogFragmentPaymentDetailBinding.inflate(inflater, container, true);
        binding.personName.setOnClickListener(v -> onChangePaymentNameClick());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHeader(getString(R.string.header_payment_detail));
        repaintPerson();
        onViewCreated(this);

        // Only top and bottom padding is applied to the body; horizontal padding is forced to
        // zero.
        int dialogBodyVerticalSpacing = getResources().getDimensionPixelSize(R.dimen.dialog_body_top_bottom_padding);
        view.findViewById(R.id.dialog_body).setPadding(0, dialogBodyVerticalSpacing, 0, dialogBodyVerticalSpacing);
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        // Every model change re-syncs the move-item dialog with the model's current
        // MovePaymentItemDialogModel.
        if (getViewModel() != null) {
            updateCalculatorDialog(getViewModel().getMovePaymentItemDialogModel());
        }
    }

    /**
     * The model drives this dialog: a null model dismisses it, and a non-null one shows it only
     * when no dialog with that tag exists yet, so repeated model changes do not stack copies.
     */
    private void updateCalculatorDialog(MovePaymentItemDialogModel movePaymentItemDialogModel) {
        if (movePaymentItemDialogModel == null) {
            dismissDialog(MovePaymentItemDialogFragment.TAG, true);
        } else {
            String tag = MovePaymentItemDialogFragment.TAG;
            if (findDialogByTag(tag) == null) showDialog(MovePaymentItemDialogFragment.newInstance(getViewModel().getMovePaymentItemDialogModel()), tag, true);
        }
    }

    @Override
    protected void createButtons() {

        // With no PSContainer no footer is built at all, so none of the action buttons appear.
        PSContainer psContainer = getPSContainer();
        if (psContainer == null) return;

        // When the bill has nothing left to pay, the cancel-delivered and move-item buttons are
        // hidden; permissions only decide whether visible buttons are enabled.
        boolean hasItemsToPay = psContainer.hasItemsToPay();

        // Inflated without a parent because setFooterView attaches it afterwards.
        @SuppressLint("InflateParams")
        LinearLayout footerView = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_payment_detail_footer, null);

        View cancelDelivered = footerView.findViewById(R.id.cancel_delivered);
        cancelDelivered.setEnabled(viewModel.getPermissions().getCanCancelDeliveredBill());
        cancelDelivered.setOnClickListener(new OnCancelDeliveredPaymentClickListener());
        ViewKt.setVisible(cancelDelivered, hasItemsToPay);

        View deletePayment = footerView.findViewById(R.id.delete_payment);
        deletePayment.setEnabled(viewModel.getPermissions().getCanDeleteBill());
        // Delete has no visibility rule, so it is shown whenever the footer exists and is only
        // disabled by permission.
        deletePayment.setOnClickListener(new OnDeletePaymentClickListener());

        View movePaymentItem = footerView.findViewById(R.id.move_payment_item);
        ViewKt.setVisible(movePaymentItem, hasItemsToPay);
        movePaymentItem.setEnabled(viewModel.getPermissions().getCanMoveItems());
        movePaymentItem.setOnClickListener(new OnMovePaymentItemClickListener());

        View changePaymentDesk = footerView.findViewById(R.id.change_payment_desk);
        // Shown whenever any desk is known; this count includes the bill's current desk, while the
        // picker later leaves that desk out.
        ViewKt.setVisible(changePaymentDesk, !getDesks().isEmpty());
        changePaymentDesk.setEnabled(viewModel.getPermissions().getCanMoveBills());
        changePaymentDesk.setOnClickListener(new OnChangePaymentDeskClickListener());


        DefaultClickableView changeNumberOfGuests =  footerView.findViewById(R.id.change_number_of_guests);
        // GONE rather than INVISIBLE, so the row takes no space when guest counts are not
        // required.
        changeNumberOfGuests.setVisibility(viewModel.isRequiredNumberOfPerson() ? View.VISIBLE : View.GONE);
        changeNumberOfGuests.setOnClickListener(new OnChangeNumberOfGuestsClickListener());

        // The label embeds the current guest count from the model, for example a count of 4 fills
        // the string's placeholder with 4.
        withViewModel(model -> changeNumberOfGuests.setText(getString(R.string.change_number_of_guests, model.getPersonCount())));

        setFooterView(footerView);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells the owner the detail view closed, whether it was dismissed by an action or by the
        // user.
        emit("closePaymentDetail");
    }

    private List<Desk> getDesks() {
        // Returns an empty list without a model so callers can iterate and test isEmpty without
        // null checks.
        return getViewModel() == null ? new ArrayList<>() : getViewModel().getDesks();
    }

    private List<PSContainer> getPSContainers() {
        return withViewModel(PaymentDetailDialogModel::getPSContainers, new ArrayList<>());
    }

    private void repaintPerson() {
         withViewModel(model -> binding.personName.setText(model.getPaymentSessionTitle(requireContext())));
    }

    private PSContainer getPSContainer() {
        return withViewModel(PaymentDetailDialogModel::getPSContainer, null, true);
    }

    /**
     * Filters out null desks, desks with a null id and the desk whose id equals the current
     * session's deskId. For example, desks A, B and C with the session on B give A and C. Without
     * a container the result is empty.
     */
    private List<Desk> getDesksWithoutCurrent() {

        List<Desk> desksWithoutCurrent = new ArrayList<>();
        if (getPSContainer() == null) return desksWithoutCurrent;
        for (Desk desk : getDesks()) {
            if (desk == null || desk.getDeskId() == null || desk.getDeskId().equals(getPSContainer().getPaymentSession().getDeskId()))
                continue;
            desksWithoutCurrent.add(desk);
        }
        return desksWithoutCurrent;
    }

    private void showDeskPicker() {
        DeskPickerDialog dialog = DeskPickerDialog.newInstance(getDesksWithoutCurrent());
        dialog.setOnDeskSelected(desk -> {
                    onDeskSelected(desk);
                    // The picker's callback is a Kotlin function returning Unit, so the lambda
                    // must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
        // Keyed by SET_DESK_DIALOG_TAG so a second tap does not open another picker while one is
        // displayed.
        ExtensionsKt.showIfNotDisplayed(dialog, getChildFragmentManager(), SET_DESK_DIALOG_TAG);
    }

    /**
     * Builds the list of bills that items may be moved to, excluding the current bill and any
     * session in state 6. For example, containers X (current), Y and Z with Z in state 6 give [Y].
     */
    private class OnMovePaymentItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Copies the list so the removals below do not alter the model's own list.
            List<PSContainer> moveToPsContainer = new ArrayList<>(getPSContainers());
            moveToPsContainer.remove(getPSContainer());
            for (PSContainer container : getPSContainers()) {
                if (container.getPaymentSession().isInState(6)) {
                    moveToPsContainer.remove(container);
                }
            }
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "OnMovePaymentItem clicked");
            emit("openMovePaymentItemDetailDialog", moveToPsContainer);
        }
    }

    private class OnDeletePaymentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "OnDeletePayment clicked");
            // Shares its event with the cancel-delivered action; false marks an ordinary delete
            // and true marks cancelling delivered items.
            emit("openDeletePaymentDialog", false);
        }
    }

    private class OnChangePaymentDeskClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "OnChangePaymentDesk clicked");
            showDeskPicker();
        }
    }

    private class OnChangeNumberOfGuestsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Falls back to 0 when there is no model; the calculator takes the starting value as a
            // Double.
            Double defaultPersonCount = withViewModel(PaymentDetailDialogModel::getPersonCount, 0).doubleValue();
            CalculatorDialogModel calculatorDialogModel = new CalculatorDialogModel(getViewModel(),null, defaultPersonCount,false);
            CalculatorDialogFragment dialog = PersonCountDialogFragment.newInstance(PaymentDetailDialogFragment.this.getString(R.string.person_count_dialog_title), calculatorDialogModel)
                    .setCalculatorDialogInteractionListener((calculatorDialogModel1, result) -> {
                        // The calculator result is truncated to int, so 3.7 becomes 3 guests.
                        withViewModel(model -> model.setPersonCount((int) result));
                        // Closes the calculator using the same tag it was shown under.
                        dismissDialog("personCountCalculatorDialog");
                    });

            PaymentDetailDialogFragment.this.showDialog(dialog, "personCountCalculatorDialog", true);

        }
    }

    private class OnCancelDeliveredPaymentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "OnCancelDelivered clicked");
            emit("openDeletePaymentDialog", true);
        }
    }

    /**
     * Moves the bill to the chosen desk through the model, logging instead when no model is set,
     * and then always closes this detail dialog.
     */
    private void onDeskSelected(Desk desk) {
        if (getViewModel() == null)
            MelbetixLog.get().error("Not set listener.");
        else
            getViewModel().movePaymentOnDesk(desk);

        dismiss();
    }

    private void onChangePaymentNameClick() {
        final PSContainer psContainer = getPSContainer();
        if (psContainer == null) return;
        final PaymentSession paymentSession = psContainer.getPaymentSession();
        // The rename dialog uses the session title as its heading and is prefilled with the
        // current session name; the entered text is emitted as changePaymentName.
        InputTextDialogFragment dialogFragment = ChangePaymentNameDialogFragment.newInstance(paymentSession.getTitle(requireContext()));
        dialogFragment.setText(paymentSession.getSessionName());
        dialogFragment.setInputTextDialogInteractionListener(s -> emit("changePaymentName", s));
        showDialog(dialogFragment, CHANGE_PAYMENT_NAME_DIALOG_TAG, true);
    }
}
