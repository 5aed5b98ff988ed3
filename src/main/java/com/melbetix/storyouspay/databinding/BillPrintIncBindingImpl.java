/*
 * Binds a bill-printing layout to a bill data object. The public constructor maps the inflated
 * view tree into a 58-slot array. The private constructor hands those views to the superclass,
 * clears the tags of the six views found by index, and calls invalidateAll to schedule the first
 * pass. setBillData stores the data, sets bit 0x1 and requests a rebind. executeBindings then
 * snapshots and clears the dirty bits and, when the data bit or the invalidate-all bit 0x4 is set,
 * shows or hides the bill id, item list and paragon views and fills the item and tax recap lists.
 * Every method here reads and writes the shared mDirtyFlags inside synchronized(this).
 */
package com.melbetix.storyouspay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.storyouspay.R;

public class BillPrintIncBindingImpl extends BillPrintIncBinding  {

    /**
     * No included layouts are resolved through this table; the discount layout in slot 6 is
     * instead wrapped by hand in the private constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array: slots 6 to 57 are filled by id lookup,
     * while slots 0 to 5 are left for views found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.billDiscountLayout, 6);
        sViewsWithIds.put(R.id.deliveryItems, 7);
        sViewsWithIds.put(R.id.deliverySeparator, 8);
        sViewsWithIds.put(R.id.bonIdentification, 9);
        sViewsWithIds.put(R.id.EsFacturaTitle, 10);
        sViewsWithIds.put(R.id.BillLabel, 11);
        sViewsWithIds.put(R.id.offlineReceipt, 12);
        sViewsWithIds.put(R.id.BillLogo, 13);
        sViewsWithIds.put(R.id.BillCustomTitle, 14);
        sViewsWithIds.put(R.id.supplierHeader, 15);
        sViewsWithIds.put(R.id.BillPlace, 16);
        sViewsWithIds.put(R.id.BillCompany, 17);
        sViewsWithIds.put(R.id.BillStreet, 18);
        sViewsWithIds.put(R.id.BillTownZipNo, 19);
        sViewsWithIds.put(R.id.IcoDicLayout, 20);
        sViewsWithIds.put(R.id.BillIco, 21);
        sViewsWithIds.put(R.id.BillDic, 22);
        sViewsWithIds.put(R.id.BillAdditionalDic, 23);
        sViewsWithIds.put(R.id.consumerHeader, 24);
        sViewsWithIds.put(R.id.consumerText, 25);
        sViewsWithIds.put(R.id.bankAccountQr, 26);
        sViewsWithIds.put(R.id.bankAccount, 27);
        sViewsWithIds.put(R.id.BillDateTime, 28);
        sViewsWithIds.put(R.id.BillTableIdentifier, 29);
        sViewsWithIds.put(R.id.daldenor_voucher_print_label, 30);
        sViewsWithIds.put(R.id.daldenor_voucher_print_number, 31);
        sViewsWithIds.put(R.id.BillWaiterName, 32);
        sViewsWithIds.put(R.id.bill_payment_method, 33);
        sViewsWithIds.put(R.id.BillItemsHeader, 34);
        sViewsWithIds.put(R.id.BillLabelItem, 35);
        sViewsWithIds.put(R.id.BillLabelPrice, 36);
        sViewsWithIds.put(R.id.services, 37);
        sViewsWithIds.put(R.id.rounding_layout, 38);
        sViewsWithIds.put(R.id.BillLabelRounding, 39);
        sViewsWithIds.put(R.id.bill_rounding, 40);
        sViewsWithIds.put(R.id.BillSum, 41);
        sViewsWithIds.put(R.id.BillLabelSum, 42);
        sViewsWithIds.put(R.id.BillSumText, 43);
        sViewsWithIds.put(R.id.BillLabelSumVAT, 44);
        sViewsWithIds.put(R.id.BillSumConvertedText, 45);
        sViewsWithIds.put(R.id.conversion_rate, 46);
        sViewsWithIds.put(R.id.trifftText, 47);
        sViewsWithIds.put(R.id.trifftQr, 48);
        sViewsWithIds.put(R.id.customerLocationText, 49);
        sViewsWithIds.put(R.id.customerLocationQr, 50);
        sViewsWithIds.put(R.id.fiscatQr, 51);
        sViewsWithIds.put(R.id.BillCustomText, 52);
        sViewsWithIds.put(R.id.melbetixLogo, 53);
        sViewsWithIds.put(R.id.fiscalQr, 54);
        sViewsWithIds.put(R.id.verifyReceiptQr, 55);
        sViewsWithIds.put(R.id.BillFiscalText, 56);
        sViewsWithIds.put(R.id.legalNoteText, 57);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BillPrintIncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 58 covers slots 0 through 57, and 57 is the largest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    private BillPrintIncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange never acts.
        // Each slot is cast to the view type expected at its argument position, so a layout whose
        // view in a slot has another type fails here with ClassCastException. Slot 6 is wrapped
        // with BillDiscountLayoutBinding.bind only when that view exists; otherwise null is
        // passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[4]
            , (bindings[6] != null) ? com.melbetix.storyouspay.databinding.BillDiscountLayoutBinding.bind((android.view.View) bindings[6]) : null
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[50]
            , (android.widget.TextView) bindings[49]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[54]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TableLayout) bindings[5]
            , (android.widget.TextView) bindings[55]
            );
        // Slots 0 to 5 hold the views located by tag, and their tags are cleared once each
        // reference is held. Slot 0 is the root LinearLayout, and slots 1 to 5 are the bill id
        // text, paragon, item table, bill detail and tax recap table.
        this.BillIdentification.setTag(null);
        this.BillItems.setTag(null);
        this.billDetail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.paragon.setTag(null);
        this.vatRecap.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, after every view field is assigned, because the pass it schedules reads those
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with only 0x4 rather than adding it. Because 0x4 is part of
                // the 0x5 mask tested in executeBindings, the next pass redoes every view even
                // when no bill data was set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value or a lone 0x4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 1 sets the bill data, 3 sets the date format, and any other id
     * returns false so the caller knows it was not taken. An object of the wrong type for a
     * matched id throws ClassCastException from the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setBillData((com.melbetix.storyouspay.print.billViews.model.BillData) variable);
        }
        else if (3 == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the data first, then sets bit 0x1 under the lock, notifies listeners of property 1
     * and asks for a rebind. Null is accepted and makes the next pass hide the id, item and
     * paragon views.
     */
    public void setBillData(@Nullable com.melbetix.storyouspay.print.billViews.model.BillData BillData) {
        this.mBillData = BillData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Only stores the format; unlike setBillData, it sets no dirty bit and requests no rebind.
     */
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, every field change is reported as not handled.
        switch (localFieldId) {
            default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs after the copy
        // leaves its bit set for a later pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass works on one object, even if setBillData replaces
        // it meanwhile.
        com.melbetix.storyouspay.print.billViews.model.BillData billData = mBillData;
        // These defaults reach the views when billData is null: no id, no lists, tax recap layout
        // id 0, and every visibility resolving to GONE.
        java.lang.String billDataBillId = null;
        boolean billDataParagonIsNull = false;
        java.util.List<com.melbetix.storyouspay.print.billViews.model.BillItem> billDataBillItems = null;
        int billDataTaxRecapLayout = 0;
        java.lang.Object billDataParagon = null;
        int billDataParagonBooleanViewGONEViewVISIBLE = 0;
        java.util.List<com.melbetix.storyouspay.print.billViews.model.TaxRecap> billDataTaxRecap = null;
        boolean billDataBillItemsIsEmpty = false;
        int androidxDatabindingViewDataBindingSafeUnboxBillDataBillIdIsNullBooleanViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxBillDataBillItemsIsEmptyBooleanViewGONEViewVISIBLE = 0;
        boolean billDataBillIdIsNull = false;
        int billDataBillItemsSize = 0;

        // The mask 0x5 combines the data bit 0x1 and the invalidate-all bit 0x4, so a pass where
        // only the date-format bit 0x2 is set skips all work.
        if ((dirtyFlags & 0x5L) != 0) {
                if (billData != null) {
                    // read billData.paragon
                    billDataParagon = billData.getParagon();
                    // read billData.billId
                    billDataBillId = billData.getBillId();
                    // read billData.taxRecapLayout
                    billDataTaxRecapLayout = billData.getTaxRecapLayout();
                    // read billData.billItems
                    billDataBillItems = billData.getBillItems();
                    // read billData.taxRecap
                    billDataTaxRecap = billData.getTaxRecap();
                }


                // read billData.paragon == null
                billDataParagonIsNull = (billDataParagon) == (null);
                // read billData.billId == null
                billDataBillIdIsNull = (billDataBillId) == (null);
            // Records in the local copy which case was taken: 0x40 for a null paragon, 0x20
            // otherwise.
            if((dirtyFlags & 0x5L) != 0) {
                if(billDataParagonIsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Records in the local copy which case was taken: 0x10 for a null bill id, 0x8
            // otherwise.
            if((dirtyFlags & 0x5L) != 0) {
                if(billDataBillIdIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // For example, a list of three items gives size 3, so isEmpty is false and the
                // item table becomes VISIBLE; an empty list gives size 0 and hides it.
                if (billDataBillItems != null) {
                    // read billData.billItems.size()
                    billDataBillItemsSize = billDataBillItems.size();
                }
                // a missing item list counts as empty
                billDataBillItemsIsEmpty = billDataBillItemsSize == 0;
            // Records in the local copy which case was taken: 0x100 for no items, 0x80 otherwise.
            if((dirtyFlags & 0x5L) != 0) {
                if(billDataBillItemsIsEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read billData.paragon == null ? View.GONE : View.VISIBLE
            billDataParagonBooleanViewGONEViewVISIBLE = ((billDataParagonIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read billData.billId == null ? View.GONE : View.VISIBLE
            androidxDatabindingViewDataBindingSafeUnboxBillDataBillIdIsNullBooleanViewGONEViewVISIBLE = ((billDataBillIdIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read billData.billItems.isEmpty() ? View.GONE : View.VISIBLE
            androidxDatabindingViewDataBindingSafeUnboxBillDataBillItemsIsEmptyBooleanViewGONEViewVISIBLE = ((billDataBillItemsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are touched only when the mask matched, so a pass with neither bit leaves them as
        // they were.
        if ((dirtyFlags & 0x5L) != 0) {

            // The id text is set from the same value whose null test decides its visibility on the
            // next line.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.BillIdentification, billDataBillId);
            this.BillIdentification.setVisibility(androidxDatabindingViewDataBindingSafeUnboxBillDataBillIdIsNullBooleanViewGONEViewVISIBLE);
            this.BillItems.setVisibility(androidxDatabindingViewDataBindingSafeUnboxBillDataBillItemsIsEmptyBooleanViewGONEViewVISIBLE);
            // Item rows are filled through the app's setEntries adapter with the fixed
            // bill_item_row_sk row layout. The tax recap below uses the layout id carried by the
            // bill data instead, which is 0 when billData is null.
            com.melbetix.storyouspay.print.billViews.model.BindingAdaptersKt.setEntries(this.BillItems, billDataBillItems, com.melbetix.storyouspay.R.layout.bill_item_row_sk);
            this.paragon.setVisibility(billDataParagonBooleanViewGONEViewVISIBLE);
            com.melbetix.storyouspay.print.billViews.model.BindingAdaptersKt.setEntries(this.vatRecap, billDataTaxRecap, billDataTaxRecapLayout);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: billData
        0x2L: dateFormat
        0x4L: invalidate all
    */

}
