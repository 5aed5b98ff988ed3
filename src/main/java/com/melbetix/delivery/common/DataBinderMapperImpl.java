/*
 * Resolves data-binding classes for the thirteen layouts of this module. A static table turns each
 * layout resource id into a small index. getDataBinder then reads the inflated root view's tag,
 * such as "layout-land/fragment_delivery_detail_0", to pick the class for the configuration
 * variant that was actually inflated. Three layouts have a second variant with its own binding
 * class. getLayoutId goes the other way, from tag to layout id, and convertBrIdToString turns
 * bindable-property ids into names; both reverse tables sit in nested holder classes, so they are
 * built only on first use. collectDependencies hands the data binding library's base-adapters
 * mapper to the runtime alongside this one.
 */
package com.melbetix.delivery.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melbetix.delivery.common.databinding.ActivityDeliveryBindingImpl;
import com.melbetix.delivery.common.databinding.ActivityDeliveryBindingSw480dpImpl;
import com.melbetix.delivery.common.databinding.DeliveryDetailButtonsBindingImpl;
import com.melbetix.delivery.common.databinding.DeliveryDetailDateBindingImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliveryBindingImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliveryBindingSw480dpImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliveryDetailBindingImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliveryDetailBindingLandImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliveryListBindingImpl;
import com.melbetix.delivery.common.databinding.FragmentDeliverySettingsBindingImpl;
import com.melbetix.delivery.common.databinding.LayoutDeliveryDetailMetaDataBindingImpl;
import com.melbetix.delivery.common.databinding.ListItemDeliveryAdditionBindingImpl;
import com.melbetix.delivery.common.databinding.ListItemDeliveryBindingImpl;
import com.melbetix.delivery.common.databinding.ListItemDeliveryDetailBindingImpl;
import com.melbetix.delivery.common.databinding.TimePickerDialogBindingImpl;
import com.melbetix.delivery.common.databinding.TypedValueLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal index for each layout, the values the switch cases below test. The static block
     * stores the same numbers as literals, so a change here must be matched there and in the
     * cases.
     */
    private static final int LAYOUT_ACTIVITYDELIVERY = 1;
    private static final int LAYOUT_DELIVERYDETAILBUTTONS = 2;
    private static final int LAYOUT_DELIVERYDETAILDATE = 3;
    private static final int LAYOUT_FRAGMENTDELIVERY = 4;
    private static final int LAYOUT_FRAGMENTDELIVERYDETAIL = 5;
    private static final int LAYOUT_FRAGMENTDELIVERYLIST = 6;
    private static final int LAYOUT_FRAGMENTDELIVERYSETTINGS = 7;
    private static final int LAYOUT_LAYOUTDELIVERYDETAILMETADATA = 8;
    private static final int LAYOUT_LISTITEMDELIVERY = 9;
    private static final int LAYOUT_LISTITEMDELIVERYADDITION = 10;
    private static final int LAYOUT_LISTITEMDELIVERYDETAIL = 11;
    private static final int LAYOUT_TIMEPICKERDIALOG = 12;
    private static final int LAYOUT_TYPEDVALUELAYOUT = 13;
    /**
     * Maps layout resource id to internal index. The initial capacity of 13 equals the number of
     * entries put into it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delivery, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_detail_buttons, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_detail_date, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_detail, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_list, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delivery_settings, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_delivery_detail_meta_data, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_delivery, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_delivery_addition, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_delivery_detail, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_picker_dialog, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.typed_value_layout, 13);
    }

    /**
     * Example: layoutId R.layout.fragment_delivery with tag "layout-sw480dp/fragment_delivery_0"
     * looks up index 4. In case 4 the first tag test fails and the second returns
     * FragmentDeliveryBindingSw480dpImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id that is not in the table, and every stored index
        // is 1 or more. This check therefore sends unknown layouts straight to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag, not the layout id, tells which variant of a layout was inflated, because
            // both variants share one resource id. Without a tag the variant cannot be chosen, so
            // a missing tag is an error rather than a null result.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch (localizedLayoutId) {
                // A tag that matches neither variant throws instead of returning null, so a known
                // layout with a wrong tag is never mistaken for an unknown one.
                case 1:
                    if ("layout/activity_delivery_0".equals(tag)) {
                        return new ActivityDeliveryBindingImpl(component, view);
                    }

                    if ("layout-sw480dp/activity_delivery_0".equals(tag)) {
                        return new ActivityDeliveryBindingSw480dpImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for activity_delivery is invalid. Received: " + tag);
                case 2:
                    if ("layout/delivery_detail_buttons_0".equals(tag)) {
                        // This binding's constructor takes an array of root views, so the single
                        // view is wrapped in a one-element array. The array overload below builds
                        // the same class from several roots.
                        return new DeliveryDetailButtonsBindingImpl(component, new View[]{view});
                    }

                    throw new IllegalArgumentException("The tag for delivery_detail_buttons is invalid. Received: " + tag);
                case 3:
                    if ("layout/delivery_detail_date_0".equals(tag)) {
                        return new DeliveryDetailDateBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for delivery_detail_date is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_delivery_0".equals(tag)) {
                        return new FragmentDeliveryBindingImpl(component, view);
                    }

                    if ("layout-sw480dp/fragment_delivery_0".equals(tag)) {
                        return new FragmentDeliveryBindingSw480dpImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for fragment_delivery is invalid. Received: " + tag);
                case 5:
                    // The two tag strings differ, so the order of these tests does not change the
                    // result. Each variant still needs its own test and its own binding class.
                    if ("layout-land/fragment_delivery_detail_0".equals(tag)) {
                        return new FragmentDeliveryDetailBindingLandImpl(component, view);
                    }

                    if ("layout/fragment_delivery_detail_0".equals(tag)) {
                        return new FragmentDeliveryDetailBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for fragment_delivery_detail is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_delivery_list_0".equals(tag)) {
                        return new FragmentDeliveryListBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for fragment_delivery_list is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_delivery_settings_0".equals(tag)) {
                        return new FragmentDeliverySettingsBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for fragment_delivery_settings is invalid. Received: " + tag);
                case 8:
                    if ("layout/layout_delivery_detail_meta_data_0".equals(tag)) {
                        return new LayoutDeliveryDetailMetaDataBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for layout_delivery_detail_meta_data is invalid. Received: " + tag);
                case 9:
                    if ("layout/list_item_delivery_0".equals(tag)) {
                        return new ListItemDeliveryBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for list_item_delivery is invalid. Received: " + tag);
                case 10:
                    if ("layout/list_item_delivery_addition_0".equals(tag)) {
                        return new ListItemDeliveryAdditionBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for list_item_delivery_addition is invalid. Received: " + tag);
                case 11:
                    if ("layout/list_item_delivery_detail_0".equals(tag)) {
                        return new ListItemDeliveryDetailBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for list_item_delivery_detail is invalid. Received: " + tag);
                case 12:
                    if ("layout/time_picker_dialog_0".equals(tag)) {
                        return new TimePickerDialogBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for time_picker_dialog is invalid. Received: " + tag);
                case 13:
                    if ("layout/typed_value_layout_0".equals(tag)) {
                        return new TypedValueLayoutBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for typed_value_layout is invalid. Received: " + tag);
                // Only indices 1 to 13 are ever stored. The default is reached only if the table
                // gains an index with no case, and that index falls through to null.
                default:
                    break;
            }
        }

        // Null tells the caller that this mapper does not know the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no first view whose tag could be read, so it returns null
        // before any lookup.
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0) {
                // Only the first root's tag is checked, but the whole array is passed on to the
                // binding.
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }

                // Only delivery_detail_buttons, index 2, is handled as a multi-root layout. Any
                // other known layout reaches the null return here, even though the single-view
                // overload builds it.
                if (localizedLayoutId == 2) {
                    if ("layout/delivery_detail_buttons_0".equals(tag)) {
                        return new DeliveryDetailButtonsBindingImpl(component, views);
                    }

                    throw new IllegalArgumentException("The tag for delivery_detail_buttons is invalid. Received: " + tag);
                }
            }
        }

        return null;
    }

    /**
     * Both variants of a layout map to the same resource id, so the returned id cannot tell which
     * variant a tag named.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag and an unknown tag both give 0, which serves as the not-found value.
        if (tag == null) {
            layoutId = 0;
        } else {
            layoutId = InnerLayoutIdLookup.sKeys.get(tag);
            if (layoutId == null) {
                layoutId = 0;
            }
        }

        return layoutId;
    }

    /**
     * Only id 0, "_all", is registered. For any other BR id, SparseArray.get returns null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return InnerBrLookup.sKeys.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: sKeys is filled when this class is first initialized, which happens on the
     * first convertBrIdToString call.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Holder for the tag-to-layout-id table, built on the first getLayoutId call with a non-null
     * tag. Sixteen tags map to thirteen layouts, because activity_delivery, fragment_delivery and
     * fragment_delivery_detail each have two tags.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys;

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys = new HashMap<>(16);
            sKeys.put("layout/activity_delivery_0", R.layout.activity_delivery);
            sKeys.put("layout-sw480dp/activity_delivery_0", R.layout.activity_delivery);
            sKeys.put("layout/delivery_detail_buttons_0", R.layout.delivery_detail_buttons);
            sKeys.put("layout/delivery_detail_date_0", R.layout.delivery_detail_date);
            sKeys.put("layout/fragment_delivery_0", R.layout.fragment_delivery);
            sKeys.put("layout-sw480dp/fragment_delivery_0", R.layout.fragment_delivery);
            sKeys.put("layout-land/fragment_delivery_detail_0", R.layout.fragment_delivery_detail);
            sKeys.put("layout/fragment_delivery_detail_0", R.layout.fragment_delivery_detail);
            sKeys.put("layout/fragment_delivery_list_0", R.layout.fragment_delivery_list);
            sKeys.put("layout/fragment_delivery_settings_0", R.layout.fragment_delivery_settings);
            sKeys.put("layout/layout_delivery_detail_meta_data_0", R.layout.layout_delivery_detail_meta_data);
            sKeys.put("layout/list_item_delivery_0", R.layout.list_item_delivery);
            sKeys.put("layout/list_item_delivery_addition_0", R.layout.list_item_delivery_addition);
            sKeys.put("layout/list_item_delivery_detail_0", R.layout.list_item_delivery_detail);
            sKeys.put("layout/time_picker_dialog_0", R.layout.time_picker_dialog);
            sKeys.put("layout/typed_value_layout_0", R.layout.typed_value_layout);
        }
    }
}
