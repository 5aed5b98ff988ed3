/*
 * Wraps the bo_bill layout in one object of typed view references: a NestedScrollView holding
 * bill, discount, tip, invoice and VAT text rows, an item RecyclerView, two spinners and a set of
 * print, refund and reopen buttons. inflate builds the view tree and hands its root to bind. bind
 * looks up each child by ID, throws on the first required one that is absent, and passes the
 * results to the private constructor. Callers then read the public final fields and use getRoot to
 * place the tree; the object keeps no other state.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

import me.grantland.widget.AutofitTextView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding stays tied to the one view tree it was bound to.
 */
public final class BoBillBinding implements ViewBinding {
    /**
     * Top-level view returned by getRoot. bind casts the incoming view to this type, so a root of
     * any other class fails with ClassCastException.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RecyclerView billItems;

    @NonNull
    public final TextView boBillDate;

    @NonNull
    public final TextView boBillId;

    @NonNull
    public final TextView boBillItemDetail;

    @NonNull
    public final AppCompatImageView boBillPrintDetail;

    @NonNull
    public final TextView boBillType;

    @NonNull
    public final TextView boDetail;

    @NonNull
    public final TextView boDiscountPercentCount;

    @NonNull
    public final TextView boDiscountText;

    @NonNull
    public final TextView boDiscountTotalSumCrown;

    @NonNull
    public final TextView boDiscountTotalText;

    @NonNull
    public final TextView boInvoiceId;

    /**
     * A ConstraintLayout Group changes the visibility of all the views it references at once;
     * boTipsLayout and boVatIdLayout work the same way.
     */
    @NonNull
    public final Group boInvoiceLayout;

    @NonNull
    public final TextView boInvoiceText;

    @NonNull
    public final DeviceDependentSpinner boPaymentType;

    @NonNull
    public final DeviceDependentSpinner boPersonCount;

    @NonNull
    public final LoadingButton boRefund;

    @NonNull
    public final TextView boRefundNotification;

    @NonNull
    public final LoadingButton boRepeatPrint;

    @NonNull
    public final TextView boTips;

    @NonNull
    public final Group boTipsLayout;

    /**
     * May be null. bind fetches it without the required-view check, so a tree lacking it still
     * binds. Callers must test for null before use, as with boTipsTitle, deskCode, invoiceBarrier
     * and metadata.
     */
    @Nullable
    public final TextView boTipsText;

    @Nullable
    public final TextView boTipsTitle;

    @NonNull
    public final AutofitTextView boTotalSum;

    @NonNull
    public final TextView boVatId;

    @NonNull
    public final Group boVatIdLayout;

    @NonNull
    public final TextView boVatIdText;

    @NonNull
    public final TextView boWaiterName;

    @NonNull
    public final LinearLayout buttons;

    /**
     * Nested binding for the deskCode view, built by DeskCodeSquareBinding.bind only when that
     * view exists; null otherwise.
     */
    @Nullable
    public final DeskCodeSquareBinding deskCode;

    /**
     * Same object as rootView, because bind fills it by casting the root itself rather than by an
     * ID lookup.
     */
    @NonNull
    public final NestedScrollView detailScrollView;

    @Nullable
    public final Barrier invoiceBarrier;

    @Nullable
    public final ConstraintLayout metadata;

    @NonNull
    public final LoadingButton printCatering;

    @NonNull
    public final LoadingButton printFiscal;

    @NonNull
    public final LoadingButton printGastro;

    @NonNull
    public final LoadingButton printInvoice;

    @NonNull
    public final LoadingButton printNonFiscalInvoice;

    @NonNull
    public final LoadingButton reopenBill;

    /**
     * Only stores references. All lookups and null checks run in bind before this constructor is
     * called.
     */
    private BoBillBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView billItems,
            @NonNull TextView boBillDate, @NonNull TextView boBillId,
            @NonNull TextView boBillItemDetail, @NonNull AppCompatImageView boBillPrintDetail,
            @NonNull TextView boBillType, @NonNull TextView boDetail,
            @NonNull TextView boDiscountPercentCount, @NonNull TextView boDiscountText,
            @NonNull TextView boDiscountTotalSumCrown, @NonNull TextView boDiscountTotalText,
            @NonNull TextView boInvoiceId, @NonNull Group boInvoiceLayout,
            @NonNull TextView boInvoiceText, @NonNull DeviceDependentSpinner boPaymentType,
            @NonNull DeviceDependentSpinner boPersonCount, @NonNull LoadingButton boRefund,
            @NonNull TextView boRefundNotification, @NonNull LoadingButton boRepeatPrint,
            @NonNull TextView boTips, @NonNull Group boTipsLayout, @Nullable TextView boTipsText,
            @Nullable TextView boTipsTitle, @NonNull AutofitTextView boTotalSum,
            @NonNull TextView boVatId, @NonNull Group boVatIdLayout, @NonNull TextView boVatIdText,
            @NonNull TextView boWaiterName, @NonNull LinearLayout buttons,
            @Nullable DeskCodeSquareBinding deskCode, @NonNull NestedScrollView detailScrollView,
            @Nullable Barrier invoiceBarrier, @Nullable ConstraintLayout metadata,
            @NonNull LoadingButton printCatering, @NonNull LoadingButton printFiscal,
            @NonNull LoadingButton printGastro, @NonNull LoadingButton printInvoice,
            @NonNull LoadingButton printNonFiscalInvoice, @NonNull LoadingButton reopenBill) {
        this.rootView = rootView;
        this.billItems = billItems;
        this.boBillDate = boBillDate;
        this.boBillId = boBillId;
        this.boBillItemDetail = boBillItemDetail;
        this.boBillPrintDetail = boBillPrintDetail;
        this.boBillType = boBillType;
        this.boDetail = boDetail;
        this.boDiscountPercentCount = boDiscountPercentCount;
        this.boDiscountText = boDiscountText;
        this.boDiscountTotalSumCrown = boDiscountTotalSumCrown;
        this.boDiscountTotalText = boDiscountTotalText;
        this.boInvoiceId = boInvoiceId;
        this.boInvoiceLayout = boInvoiceLayout;
        this.boInvoiceText = boInvoiceText;
        this.boPaymentType = boPaymentType;
        this.boPersonCount = boPersonCount;
        this.boRefund = boRefund;
        this.boRefundNotification = boRefundNotification;
        this.boRepeatPrint = boRepeatPrint;
        this.boTips = boTips;
        this.boTipsLayout = boTipsLayout;
        this.boTipsText = boTipsText;
        this.boTipsTitle = boTipsTitle;
        this.boTotalSum = boTotalSum;
        this.boVatId = boVatId;
        this.boVatIdLayout = boVatIdLayout;
        this.boVatIdText = boVatIdText;
        this.boWaiterName = boWaiterName;
        this.buttons = buttons;
        this.deskCode = deskCode;
        this.detailScrollView = detailScrollView;
        this.invoiceBarrier = invoiceBarrier;
        this.metadata = metadata;
        this.printCatering = printCatering;
        this.printFiscal = printFiscal;
        this.printGastro = printGastro;
        this.printInvoice = printInvoice;
        this.printNonFiscalInvoice = printNonFiscalInvoice;
        this.reopenBill = reopenBill;
    }

    /**
     * Returns the root stored at construction, which is the view to add to a window or parent.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * and the caller must add it somewhere.
     */
    @NonNull
    public static BoBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root.
     */
    @NonNull
    public static BoBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent,
        // while the returned View stays the layout's own top view and not parent.
        View root = inflater.inflate(R.layout.bo_bill, parent, false);
        // Attaching after inflation keeps root pointing at the NestedScrollView that bind casts.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a tree already inflated from bo_bill, or one with the same IDs, and resolves each
     * child under it.
     */
    @NonNull
    public static BoBillBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the code after the block knows which required
        // view to report.
        int id;
        // Each required lookup that returns null breaks out of this labeled block and skips the
        // return. The end of the block is reached only when every required view was found, checked
        // in the order written. Example: if boTips is absent, every required view above it was
        // found, id is R.id.boTips at the break, and the exception names that resource.
        missingId: {
        id = R.id.billItems;
        // findChildViewById searches below rootView for the ID and returns null when no such view
        // exists.
        RecyclerView billItems = ViewBindings.findChildViewById(rootView, id);
        if (billItems == null) {
            break missingId;
        }

        id = R.id.boBillDate;
        TextView boBillDate = ViewBindings.findChildViewById(rootView, id);
        if (boBillDate == null) {
            break missingId;
        }

        id = R.id.boBillId;
        TextView boBillId = ViewBindings.findChildViewById(rootView, id);
        if (boBillId == null) {
            break missingId;
        }

        id = R.id.boBillItemDetail;
        TextView boBillItemDetail = ViewBindings.findChildViewById(rootView, id);
        if (boBillItemDetail == null) {
            break missingId;
        }

        id = R.id.boBillPrintDetail;
        AppCompatImageView boBillPrintDetail = ViewBindings.findChildViewById(rootView, id);
        if (boBillPrintDetail == null) {
            break missingId;
        }

        id = R.id.boBillType;
        TextView boBillType = ViewBindings.findChildViewById(rootView, id);
        if (boBillType == null) {
            break missingId;
        }

        id = R.id.boDetail;
        TextView boDetail = ViewBindings.findChildViewById(rootView, id);
        if (boDetail == null) {
            break missingId;
        }

        id = R.id.boDiscountPercentCount;
        TextView boDiscountPercentCount = ViewBindings.findChildViewById(rootView, id);
        if (boDiscountPercentCount == null) {
            break missingId;
        }

        id = R.id.boDiscountText;
        TextView boDiscountText = ViewBindings.findChildViewById(rootView, id);
        if (boDiscountText == null) {
            break missingId;
        }

        id = R.id.boDiscountTotalSumCrown;
        TextView boDiscountTotalSumCrown = ViewBindings.findChildViewById(rootView, id);
        if (boDiscountTotalSumCrown == null) {
            break missingId;
        }

        id = R.id.boDiscountTotalText;
        TextView boDiscountTotalText = ViewBindings.findChildViewById(rootView, id);
        if (boDiscountTotalText == null) {
            break missingId;
        }

        id = R.id.boInvoiceId;
        TextView boInvoiceId = ViewBindings.findChildViewById(rootView, id);
        if (boInvoiceId == null) {
            break missingId;
        }

        id = R.id.boInvoiceLayout;
        Group boInvoiceLayout = ViewBindings.findChildViewById(rootView, id);
        if (boInvoiceLayout == null) {
            break missingId;
        }

        id = R.id.boInvoiceText;
        TextView boInvoiceText = ViewBindings.findChildViewById(rootView, id);
        if (boInvoiceText == null) {
            break missingId;
        }

        id = R.id.boPaymentType;
        DeviceDependentSpinner boPaymentType = ViewBindings.findChildViewById(rootView, id);
        if (boPaymentType == null) {
            break missingId;
        }

        id = R.id.boPersonCount;
        DeviceDependentSpinner boPersonCount = ViewBindings.findChildViewById(rootView, id);
        if (boPersonCount == null) {
            break missingId;
        }

        id = R.id.boRefund;
        LoadingButton boRefund = ViewBindings.findChildViewById(rootView, id);
        if (boRefund == null) {
            break missingId;
        }

        id = R.id.boRefundNotification;
        TextView boRefundNotification = ViewBindings.findChildViewById(rootView, id);
        if (boRefundNotification == null) {
            break missingId;
        }

        id = R.id.boRepeatPrint;
        LoadingButton boRepeatPrint = ViewBindings.findChildViewById(rootView, id);
        if (boRepeatPrint == null) {
            break missingId;
        }

        id = R.id.boTips;
        TextView boTips = ViewBindings.findChildViewById(rootView, id);
        if (boTips == null) {
            break missingId;
        }

        id = R.id.boTipsLayout;
        Group boTipsLayout = ViewBindings.findChildViewById(rootView, id);
        if (boTipsLayout == null) {
            break missingId;
        }

        // Neither lookup checks for null or updates id, so a missing boTipsText or boTipsTitle
        // leaves a null field instead of throwing.
        TextView boTipsText = ViewBindings.findChildViewById(rootView, R.id.boTipsText);

        TextView boTipsTitle = ViewBindings.findChildViewById(rootView, R.id.boTipsTitle);

        id = R.id.boTotalSum;
        AutofitTextView boTotalSum = ViewBindings.findChildViewById(rootView, id);
        if (boTotalSum == null) {
            break missingId;
        }

        id = R.id.boVatId;
        TextView boVatId = ViewBindings.findChildViewById(rootView, id);
        if (boVatId == null) {
            break missingId;
        }

        id = R.id.boVatIdLayout;
        Group boVatIdLayout = ViewBindings.findChildViewById(rootView, id);
        if (boVatIdLayout == null) {
            break missingId;
        }

        id = R.id.boVatIdText;
        TextView boVatIdText = ViewBindings.findChildViewById(rootView, id);
        if (boVatIdText == null) {
            break missingId;
        }

        id = R.id.boWaiterName;
        TextView boWaiterName = ViewBindings.findChildViewById(rootView, id);
        if (boWaiterName == null) {
            break missingId;
        }

        id = R.id.buttons;
        LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
        if (buttons == null) {
            break missingId;
        }

        // The included view is fetched as a plain View and wrapped by its own binding. When it is
        // absent, deskCodeBinding is null and binding continues.
        View deskCode = ViewBindings.findChildViewById(rootView, R.id.deskCode);
        DeskCodeSquareBinding deskCodeBinding = deskCode != null ? DeskCodeSquareBinding.bind(deskCode) : null;

        // This is a cast, not a lookup, so detailScrollView is the root itself.
        NestedScrollView detailScrollView = (NestedScrollView) rootView;

        // Optional like boTipsText. The resource ID is invoice_barrier, while the field is
        // invoiceBarrier.
        Barrier invoiceBarrier = ViewBindings.findChildViewById(rootView, R.id.invoice_barrier);

        ConstraintLayout metadata = ViewBindings.findChildViewById(rootView, R.id.metadata);

        id = R.id.printCatering;
        LoadingButton printCatering = ViewBindings.findChildViewById(rootView, id);
        if (printCatering == null) {
            break missingId;
        }

        id = R.id.printFiscal;
        LoadingButton printFiscal = ViewBindings.findChildViewById(rootView, id);
        if (printFiscal == null) {
            break missingId;
        }

        id = R.id.printGastro;
        LoadingButton printGastro = ViewBindings.findChildViewById(rootView, id);
        if (printGastro == null) {
            break missingId;
        }

        id = R.id.printInvoice;
        LoadingButton printInvoice = ViewBindings.findChildViewById(rootView, id);
        if (printInvoice == null) {
            break missingId;
        }

        id = R.id.printNonFiscalInvoice;
        LoadingButton printNonFiscalInvoice = ViewBindings.findChildViewById(rootView, id);
        if (printNonFiscalInvoice == null) {
            break missingId;
        }

        id = R.id.reopenBill;
        LoadingButton reopenBill = ViewBindings.findChildViewById(rootView, id);
        if (reopenBill == null) {
            break missingId;
        }

        // Reached only after every required lookup succeeded. Argument order must match the
        // constructor exactly: many arguments share the type TextView or LoadingButton, so a swap
        // would still compile but bind the wrong views.
        return new BoBillBinding((NestedScrollView) rootView, billItems, boBillDate, boBillId,
                boBillItemDetail, boBillPrintDetail, boBillType, boDetail, boDiscountPercentCount,
                boDiscountText, boDiscountTotalSumCrown, boDiscountTotalText, boInvoiceId,
                boInvoiceLayout, boInvoiceText, boPaymentType, boPersonCount, boRefund,
                boRefundNotification, boRepeatPrint, boTips, boTipsLayout, boTipsText, boTipsTitle,
                boTotalSum, boVatId, boVatIdLayout, boVatIdText, boWaiterName, buttons, deskCodeBinding,
                detailScrollView, invoiceBarrier, metadata, printCatering, printFiscal, printGastro,
                printInvoice, printNonFiscalInvoice, reopenBill);
        }
        // Runs only after a break. Converts the numeric ID into its full resource name in the
        // package:type/entry form, so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is created in this case; the caller gets the exception instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
