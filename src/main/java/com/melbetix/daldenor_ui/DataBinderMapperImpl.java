/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP; getDataBinder then checks
 * the root view's tag and builds the matching binding. getLayoutId goes back from a tag string to
 * the resource id, and convertBrIdToString names the BR ids. collectDependencies adds the base
 * adapters mapper to the returned list.
 */
package com.melbetix.daldenor_ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.melbetix.daldenor_ui.databinding.DaldenorPaidInvoiceDialogBindingImpl;
import com.melbetix.daldenor_ui.databinding.FiscalDataFragmentBindingImpl;
import com.melbetix.daldenor_ui.databinding.FiscalDialogBindingImpl;
import com.melbetix.daldenor_ui.databinding.LocationDialogBindingImpl;
import com.melbetix.daldenor_ui.databinding.OfflineOverviewDialogBindingImpl;
import com.melbetix.daldenor_ui.databinding.VoucherDialogBindingImpl;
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
   * Internal numbers start at 1 because SparseIntArray.get gives 0 for a missing key, so 0 means
   * the layout is not one of these six.
   */
  private static final int LAYOUT_DALDENORPAIDINVOICEDIALOG = 1;

  private static final int LAYOUT_FISCALDATAFRAGMENT = 2;

  private static final int LAYOUT_FISCALDIALOG = 3;

  private static final int LAYOUT_LOCATIONDIALOG = 4;

  private static final int LAYOUT_OFFLINEOVERVIEWDIALOG = 5;

  private static final int LAYOUT_VOUCHERDIALOG = 6;

  /**
   * Room for the six layouts of this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.daldenor_paid_invoice_dialog, LAYOUT_DALDENORPAIDINVOICEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.fiscal_data_fragment, LAYOUT_FISCALDATAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.fiscal_dialog, LAYOUT_FISCALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.location_dialog, LAYOUT_LOCATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.offline_overview_dialog, LAYOUT_OFFLINEOVERVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melbetix.daldenor_ui.R.layout.voucher_dialog, LAYOUT_VOUCHERDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any layout id outside the table gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view without a tag cannot be matched, so it throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DALDENORPAIDINVOICEDIALOG: {
          // The tag must be exactly "layout/<name>_0"; any other tag throws
          // IllegalArgumentException naming what was received.
          if ("layout/daldenor_paid_invoice_dialog_0".equals(tag)) {
            return new DaldenorPaidInvoiceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daldenor_paid_invoice_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FISCALDATAFRAGMENT: {
          if ("layout/fiscal_data_fragment_0".equals(tag)) {
            return new FiscalDataFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fiscal_data_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FISCALDIALOG: {
          if ("layout/fiscal_dialog_0".equals(tag)) {
            return new FiscalDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fiscal_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONDIALOG: {
          if ("layout/location_dialog_0".equals(tag)) {
            return new LocationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFLINEOVERVIEWDIALOG: {
          if ("layout/offline_overview_dialog_0".equals(tag)) {
            return new OfflineOverviewDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offline_overview_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VOUCHERDIALOG: {
          if ("layout/voucher_dialog_0".equals(tag)) {
            return new VoucherDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for voucher_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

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
      // The switch has no cases, so for these layouts this returns null once the first view has a
      // tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 8.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes build their tables on first use; the names and ids match the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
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
   * The keys are the same tags that getDataBinder checks, mapped back to their layout resource
   * ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/daldenor_paid_invoice_dialog_0", com.melbetix.daldenor_ui.R.layout.daldenor_paid_invoice_dialog);
      sKeys.put("layout/fiscal_data_fragment_0", com.melbetix.daldenor_ui.R.layout.fiscal_data_fragment);
      sKeys.put("layout/fiscal_dialog_0", com.melbetix.daldenor_ui.R.layout.fiscal_dialog);
      sKeys.put("layout/location_dialog_0", com.melbetix.daldenor_ui.R.layout.location_dialog);
      sKeys.put("layout/offline_overview_dialog_0", com.melbetix.daldenor_ui.R.layout.offline_overview_dialog);
      sKeys.put("layout/voucher_dialog_0", com.melbetix.daldenor_ui.R.layout.voucher_dialog);
    }
  }
}
