/*
 * Finds the generated binding class for this module's data-bound layouts and answers the data
 * binding runtime's lookups between tags, layout ids and binding variable names. A layout resource
 * id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the one string expected for that layout before the binding is built.
 * Ids this module does not know give null, leaving them to the mappers from collectDependencies,
 * and the two nested classes hold the reverse tables for tags and variable ids.
 */
package com.melbetix.storyouspay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.melbetix.storyouspay.databinding.BillItemRowSkBindingImpl;
import com.melbetix.storyouspay.databinding.BillItemRowSkChildBindingImpl;
import com.melbetix.storyouspay.databinding.BillPrintIncBindingImpl;
import com.melbetix.storyouspay.databinding.DialogFragmentCashFlowShiftNewBindingImpl;
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentItemDetailBindingImpl;
import com.melbetix.storyouspay.databinding.DialogFragmentPaymentItemDetailContentBindingImpl;
import com.melbetix.storyouspay.databinding.DialogNewDeliveryBindingImpl;
import com.melbetix.storyouspay.databinding.TaxRecapRow3ColumnBindingImpl;
import com.melbetix.storyouspay.databinding.TaxRecapRow4ColumnBindingImpl;
import com.melbetix.storyouspay.databinding.TaxRecapRow4WideColumnBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 10; 0 is left free because SparseIntArray.get answers 0 for
   * an absent key.
   */
  private static final int LAYOUT_BILLITEMROWSK = 1;

  private static final int LAYOUT_BILLITEMROWSKCHILD = 2;

  private static final int LAYOUT_BILLPRINTINC = 3;

  private static final int LAYOUT_DIALOGFRAGMENTCASHFLOWSHIFTNEW = 4;

  private static final int LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAIL = 5;

  private static final int LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAILCONTENT = 6;

  private static final int LAYOUT_DIALOGNEWDELIVERY = 7;

  private static final int LAYOUT_TAXRECAPROW3COLUMN = 8;

  private static final int LAYOUT_TAXRECAPROW4COLUMN = 9;

  private static final int LAYOUT_TAXRECAPROW4WIDECOLUMN = 10;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; filled once when the
   * class is initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.bill_item_row_sk, LAYOUT_BILLITEMROWSK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.bill_item_row_sk_child, LAYOUT_BILLITEMROWSKCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.bill_print_inc, LAYOUT_BILLPRINTINC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.dialog_fragment_cash_flow_shift_new, LAYOUT_DIALOGFRAGMENTCASHFLOWSHIFTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.dialog_fragment_payment_item_detail, LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.dialog_fragment_payment_item_detail_content, LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAILCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.dialog_new_delivery, LAYOUT_DIALOGNEWDELIVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.tax_recap_row_3_column, LAYOUT_TAXRECAPROW3COLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.tax_recap_row_4_column, LAYOUT_TAXRECAPROW4COLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.storyouspay.R.layout.tax_recap_row_4_wide_column, LAYOUT_TAXRECAPROW4WIDECOLUMN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not a key here, so the lookup gives 0 and the method
    // falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view of a known layout throws instead of giving null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds the binding class generated for its layout, passing the component
      // through.
      switch(localizedLayoutId) {
        case  LAYOUT_BILLITEMROWSK: {
          // The tag must equal this exact string; any other tag, e.g. one from a different layout,
          // throws IllegalArgumentException naming the received tag. The same check repeats in
          // each case below.
          if ("layout/bill_item_row_sk_0".equals(tag)) {
            return new BillItemRowSkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bill_item_row_sk is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLITEMROWSKCHILD: {
          if ("layout/bill_item_row_sk_child_0".equals(tag)) {
            return new BillItemRowSkChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bill_item_row_sk_child is invalid. Received: " + tag);
        }
        case  LAYOUT_BILLPRINTINC: {
          if ("layout/bill_print_inc_0".equals(tag)) {
            return new BillPrintIncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bill_print_inc is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTCASHFLOWSHIFTNEW: {
          if ("layout/dialog_fragment_cash_flow_shift_new_0".equals(tag)) {
            return new DialogFragmentCashFlowShiftNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_cash_flow_shift_new is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAIL: {
          if ("layout/dialog_fragment_payment_item_detail_0".equals(tag)) {
            return new DialogFragmentPaymentItemDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_payment_item_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTPAYMENTITEMDETAILCONTENT: {
          if ("layout/dialog_fragment_payment_item_detail_content_0".equals(tag)) {
            return new DialogFragmentPaymentItemDetailContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_payment_item_detail_content is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEWDELIVERY: {
          if ("layout/dialog_new_delivery_0".equals(tag)) {
            return new DialogNewDeliveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_new_delivery is invalid. Received: " + tag);
        }
        case  LAYOUT_TAXRECAPROW3COLUMN: {
          if ("layout/tax_recap_row_3_column_0".equals(tag)) {
            return new TaxRecapRow3ColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tax_recap_row_3_column is invalid. Received: " + tag);
        }
        case  LAYOUT_TAXRECAPROW4COLUMN: {
          if ("layout/tax_recap_row_4_column_0".equals(tag)) {
            return new TaxRecapRow4ColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tax_recap_row_4_column is invalid. Received: " + tag);
        }
        case  LAYOUT_TAXRECAPROW4WIDECOLUMN: {
          if ("layout/tax_recap_row_4_wide_column_0".equals(tag)) {
            return new TaxRecapRow4WideColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tax_recap_row_4_wide_column is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since every case above returns or
    // throws.
    return null;
  }

  /**
   * Array form for layouts whose binding spans several root views; the tag is read from the first
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for a known layout with a tagged first view this method still ends
      // in null; the tag check above can still throw.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: maps a tag string back to its layout resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // 0 stands for no layout, both for a null tag and, below, for an unknown one.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name; an id not in InnerBrLookup gives null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Mappers of the base adapters library and of two other modules, so that their layouts and
   * variable ids can be resolved as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melbetix.daldenor_ui.DataBinderMapperImpl());
    result.add(new com.melbetix.delivery.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder: its table is built only when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Each id and name matches the BR constant of the same name.
      sKeys.put(0, "_all");
      sKeys.put(1, "billData");
      sKeys.put(2, "data");
      sKeys.put(3, "dateFormat");
      sKeys.put(4, "isValid");
      sKeys.put(5, "saveEnabled");
      sKeys.put(6, "state");
      sKeys.put(7, "viewmodel");
      sKeys.put(8, "voidReceiptRequired");
    }
  }

  /**
   * Built on the first getLayoutId call; holds the same ten layouts as INTERNAL_LAYOUT_ID_LOOKUP,
   * keyed by the tag the switch in getDataBinder expects.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      // Each key is exactly the tag string tested in getDataBinder, e.g.
      // "layout/bill_item_row_sk_0" maps to R.layout.bill_item_row_sk and, through
      // INTERNAL_LAYOUT_ID_LOOKUP, to local number 1.
      sKeys.put("layout/bill_item_row_sk_0", com.melbetix.storyouspay.R.layout.bill_item_row_sk);
      sKeys.put("layout/bill_item_row_sk_child_0", com.melbetix.storyouspay.R.layout.bill_item_row_sk_child);
      sKeys.put("layout/bill_print_inc_0", com.melbetix.storyouspay.R.layout.bill_print_inc);
      sKeys.put("layout/dialog_fragment_cash_flow_shift_new_0", com.melbetix.storyouspay.R.layout.dialog_fragment_cash_flow_shift_new);
      sKeys.put("layout/dialog_fragment_payment_item_detail_0", com.melbetix.storyouspay.R.layout.dialog_fragment_payment_item_detail);
      sKeys.put("layout/dialog_fragment_payment_item_detail_content_0", com.melbetix.storyouspay.R.layout.dialog_fragment_payment_item_detail_content);
      sKeys.put("layout/dialog_new_delivery_0", com.melbetix.storyouspay.R.layout.dialog_new_delivery);
      sKeys.put("layout/tax_recap_row_3_column_0", com.melbetix.storyouspay.R.layout.tax_recap_row_3_column);
      sKeys.put("layout/tax_recap_row_4_column_0", com.melbetix.storyouspay.R.layout.tax_recap_row_4_column);
      sKeys.put("layout/tax_recap_row_4_wide_column_0", com.melbetix.storyouspay.R.layout.tax_recap_row_4_wide_column);
    }
  }
}
