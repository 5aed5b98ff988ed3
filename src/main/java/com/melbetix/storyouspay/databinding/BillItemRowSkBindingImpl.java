/*
 * Keeps a bill row in step with one BillItem. The row is a ConstraintLayout holding a children
 * container and five text views. setData stores the item, raises dirty bit 0x1 and schedules a
 * rebind, and invalidateAll sets bit 0x2 instead. executeBindings later takes and clears those
 * bits under the object lock, reads each item field once and writes the values to the views. The
 * item's indented flag picks one text size for all five text views and the padding of the root,
 * title and quantity views.
 */
package com.melbetix.storyouspay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;

public class BillItemRowSkBindingImpl extends BillItemRowSkBinding  {

    /**
     * Both stay null because this layout has no included layouts and no extra id-only views for
     * mapBindings to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BillItemRowSkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root ConstraintLayout and 1 to 6 are the bound child views,
        // filled by mapBindings from the inflated root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BillItemRowSkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched. The slot order 2,
        // 3, 5, 1, 6, 4 must line up with the superclass constructor's view parameters, so a
        // layout change means changing these indices together.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate each view, now that the references are
        // held in fields.
        this.children.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quantity.setTag(null);
        this.tax.setTag(null);
        this.title.setTag(null);
        this.totalPrice.setTag(null);
        this.unitPrice.setTag(null);
        setRootTag(root);
        // Called last so the first executeBindings pass fills every view, even before any item is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x2 alone passes the 0x3 mask in executeBindings,
                // so every view is rewritten on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setData or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2 is accepted, and its value is cast to BillItem, so an object of another type
        // throws ClassCastException. Any other id returns false and changes nothing.
        boolean variableSet = true;
        // variable id of data
        if (2 == variableId) {
            setData((com.melbetix.storyouspay.print.billViews.model.BillItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.melbetix.storyouspay.print.billViews.model.BillItem Data) {
        // The field is written before the flag is raised so the next pass reads the new item. Null
        // is allowed and blanks the texts and children.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setData that arrives during binding raises
        // bits for the following pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitle = null;
        int dataIndentedPaddingTop = 0;
        int dataIndentedPaddingStart = 0;
        int dataIndentedTextSize = 0;
        java.lang.String dataUnitPrice = null;
        java.util.List<com.melbetix.storyouspay.print.billViews.model.BillItem> dataChildren = null;
        com.melbetix.storyouspay.print.billViews.model.BillItem data = mData;
        java.lang.String dataTotalPrice = null;
        boolean dataIndented = false;
        java.lang.String dataQuantity = null;
        java.lang.String dataTax = null;

        // Either bit 0x1 (new item) or bit 0x2 (full invalidation) triggers recomputing every
        // value; there is no per-field skipping.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the locals keep their defaults: null texts, null children and
                // indented false.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.unitPrice
                    dataUnitPrice = data.getUnitPrice();
                    // read data.totalPrice
                    dataTotalPrice = data.getTotalPrice();
                    // read data.quantity
                    dataQuantity = data.getQuantity();
                    // read data.tax
                    dataTax = data.getTax();
                    // read data.indented
                    dataIndented = data.getIndented();
                    // read data.children
                    dataChildren = data.getChildren();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(dataIndented) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read data.indented ? 30 : 0
                dataIndentedPaddingStart = ((dataIndented) ? (30) : (0));
                // read data.indented ? 18 : 22
                dataIndentedTextSize = ((dataIndented) ? (18) : (22));
                // read data.indented ? 0 : 10
                dataIndentedPaddingTop = ((dataIndented) ? (0) : (10));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The child list and the bill_item_row_sk_child layout id go to setEntries to fill the
            // children container; a null list is passed on as is.
            com.melbetix.storyouspay.print.billViews.model.BindingAdaptersKt.setEntries(this.children, dataChildren, R.layout.bill_item_row_sk_child);
            // Only the root gets top padding, while title and quantity get start padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView0, dataIndentedPaddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.quantity, dataIndentedPaddingStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quantity, dataQuantity);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quantity, dataIndentedTextSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tax, dataTax);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tax, dataIndentedTextSize);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.title, dataIndentedPaddingStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.title, dataIndentedTextSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, dataTotalPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.totalPrice, dataIndentedTextSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitPrice, dataUnitPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.unitPrice, dataIndentedTextSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
   /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
