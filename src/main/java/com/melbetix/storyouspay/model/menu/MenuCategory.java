/*
 * Represents one menu category with its id, name, colour, icon number, virtual flag and the menu
 * items in it. It is built either from explicit values or from a JSON object; in the JSON case the
 * inner coordinator reads each field and turns every element of the items array into a MenuItem.
 * Adding items, whether parsed or added later, stamps each with this category's id so the items
 * point back to it. The icon number becomes a drawable resource only on request, through a fixed
 * table.
 */
package com.melbetix.storyouspay.model.menu;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.ApiJSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuCategory extends ApiJSONParser {

    private String mItemCategoryId;
    private String itemCategoryName;
    private String hexColor;
    private int order;
    /**
     * Icon number as given, turned into a drawable only by getIconResId.
     */
    private int icon;
    /**
     * Items in insertion order, handed out live by getItems.
     */
    private ArrayList<MenuItem> mItems = new ArrayList<>();
    /**
     * False unless set by setVirtual or by the parsed virtual flag.
     */
    private boolean mIsVirtual;

    /**
     * Builds a category without JSON: the colour is stored exactly as given with no '#' added, the
     * item list starts empty and the virtual flag stays false.
     */
    public MenuCategory(String id, String name, String color, int order, int icon) {
        this.mItemCategoryId = id;
        this.itemCategoryName = name;
        this.hexColor = color;
        this.order = order;
        this.icon = icon;
    }

    /**
     * The item list field is initialised after super returns, so it exists before the coordinator
     * starts adding parsed items.
     */
    public MenuCategory(JSONObject src) {
        super(src);
        copyData(new MenuCategoryParseCoordinator());
    }

    private void setItemCategoryId(String categoryId) {
        this.mItemCategoryId = categoryId;
    }

    private void setItemCategoryName(String itemCategoryName) {
        this.itemCategoryName = itemCategoryName;
    }

    public boolean isVirtual() {
        return mIsVirtual;
    }

    /**
     * Public, so a category can be marked virtual after it has been built.
     */
    public void setVirtual(boolean virtual) {
        mIsVirtual = virtual;
    }

    private void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    private void setOrder(int order) {
        this.order = order;
    }

    private void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCategoryId() {
        return mItemCategoryId;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    /**
     * Returns the live list; adding to it directly skips the category-id stamping that addItem and
     * addItems do.
     */
    public ArrayList<MenuItem> getItems() {
        return mItems;
    }

    public boolean hasItems() {
        return !mItems.isEmpty();
    }

    /**
     * Sets the item's category id through its setter before adding; ArrayList.add always returns
     * true, so this does too.
     */
    public boolean addItem(MenuItem mi) {
        mi.setCategoryId(mItemCategoryId);
        return mItems.add(mi);
    }

    /**
     * A null list returns false and changes nothing; otherwise each item and every one of its
     * variants gets this category's id by direct field writes before the whole list is appended.
     * An empty list returns false, as ArrayList.addAll does when nothing is added, and a null
     * element throws NullPointerException.
     */
    public boolean addItems(List<MenuItem> mis) {
        if (mis == null) {
            return false;
        }
        for (MenuItem mi : mis) {
            mi.categoryId = this.getCategoryId();
            for (MenuItemVariant miv : mi.getAllVariants()) {
                miv.categoryId = this.getCategoryId();
            }
        }
        return mItems.addAll(mis);
    }

    /**
     * Returns the category name, so the object reads as its name wherever it is turned into text.
     */
    @Override
    public String toString() {
        return itemCategoryName;
    }

    private class MenuCategoryParseCoordinator implements ParseCoordinator {

        private static final String ITEM_CATEGORY_ID = "itemCategoryId";
        private static final String ITEM_CATEGORY_NAME = "itemCategoryName";
        private static final String COLOR = "color";
        private static final String ORDER = "order";
        private static final String ICON = "icon";
        private static final String VIRTUAL = "virtual";
        private static final String ITEMS = "items";

        @Override
        public void copyData(ApiJSONParser source) {
            // The id must be set before the items loop below, since addItem copies the current id
            // into each parsed item.
            setItemCategoryId(source.optString(null, ITEM_CATEGORY_ID));
            setItemCategoryName(source.optString(null, ITEM_CATEGORY_NAME));
            // Prepends '#' to whatever text comes back, so "FF8800" is stored as "#FF8800"; the
            // explicit constructor does not do this.
            setHexColor("#" + source.optString("", COLOR));
            setOrder(source.optInteger(0, ORDER));
            setIcon(source.optInteger(0, ICON));
            setVirtual(source.optBoolean(false, VIRTUAL));

            // With no items array nothing is added; elements are parsed one at a time and keep
            // array order.
            JSONArray items = source.optJSONArray(null, ITEMS);
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    addItem(new MenuItem(items.optJSONObject(i)));
                }
            }
        }
    }

    public String getHexColor() {
        return hexColor;
    }


    /**
     * Maps icon numbers 1 to 67 to the drawable with the same number, for example 12 gives
     * ic_menu_category_12; any other number, including 0 and negatives, falls through the switch.
     */
    public int getIconResId() {
        switch (this.icon) {
            case 1:
                return R.drawable.ic_menu_category_1;
            case 2:
                return R.drawable.ic_menu_category_2;
            case 3:
                return R.drawable.ic_menu_category_3;
            case 4:
                return R.drawable.ic_menu_category_4;
            case 5:
                return R.drawable.ic_menu_category_5;
            case 6:
                return R.drawable.ic_menu_category_6;
            case 7:
                return R.drawable.ic_menu_category_7;
            case 8:
                return R.drawable.ic_menu_category_8;
            case 9:
                return R.drawable.ic_menu_category_9;
            case 10:
                return R.drawable.ic_menu_category_10;
            case 11:
                return R.drawable.ic_menu_category_11;
            case 12:
                return R.drawable.ic_menu_category_12;
            case 13:
                return R.drawable.ic_menu_category_13;
            case 14:
                return R.drawable.ic_menu_category_14;
            case 15:
                return R.drawable.ic_menu_category_15;
            case 16:
                return R.drawable.ic_menu_category_16;
            case 17:
                return R.drawable.ic_menu_category_17;
            case 18:
                return R.drawable.ic_menu_category_18;
            case 19:
                return R.drawable.ic_menu_category_19;
            case 20:
                return R.drawable.ic_menu_category_20;
            case 21:
                return R.drawable.ic_menu_category_21;
            case 22:
                return R.drawable.ic_menu_category_22;
            case 23:
                return R.drawable.ic_menu_category_23;
            case 24:
                return R.drawable.ic_menu_category_24;
            case 25:
                return R.drawable.ic_menu_category_25;
            case 26:
                return R.drawable.ic_menu_category_26;
            case 27:
                return R.drawable.ic_menu_category_27;
            case 28:
                return R.drawable.ic_menu_category_28;
            case 29:
                return R.drawable.ic_menu_category_29;
            case 30:
                return R.drawable.ic_menu_category_30;
            case 31:
                return R.drawable.ic_menu_category_31;
            case 32:
                return R.drawable.ic_menu_category_32;
            case 33:
                return R.drawable.ic_menu_category_33;
            case 34:
                return R.drawable.ic_menu_category_34;
            case 35:
                return R.drawable.ic_menu_category_35;
            case 36:
                return R.drawable.ic_menu_category_36;
            case 37:
                return R.drawable.ic_menu_category_37;
            case 38:
                return R.drawable.ic_menu_category_38;
            case 39:
                return R.drawable.ic_menu_category_39;
            case 40:
                return R.drawable.ic_menu_category_40;
            case 41:
                return R.drawable.ic_menu_category_41;
            case 42:
                return R.drawable.ic_menu_category_42;
            case 43:
                return R.drawable.ic_menu_category_43;
            case 44:
                return R.drawable.ic_menu_category_44;
            case 45:
                return R.drawable.ic_menu_category_45;
            case 46:
                return R.drawable.ic_menu_category_46;
            case 47:
                return R.drawable.ic_menu_category_47;
            case 48:
                return R.drawable.ic_menu_category_48;
            case 49:
                return R.drawable.ic_menu_category_49;
            case 50:
                return R.drawable.ic_menu_category_50;
            case 51:
                return R.drawable.ic_menu_category_51;
            case 52:
                return R.drawable.ic_menu_category_52;
            case 53:
                return R.drawable.ic_menu_category_53;
            case 54:
                return R.drawable.ic_menu_category_54;
            case 55:
                return R.drawable.ic_menu_category_55;
            case 56:
                return R.drawable.ic_menu_category_56;
            case 57:
                return R.drawable.ic_menu_category_57;
            case 58:
                return R.drawable.ic_menu_category_58;
            case 59:
                return R.drawable.ic_menu_category_59;
            case 60:
                return R.drawable.ic_menu_category_60;
            case 61:
                return R.drawable.ic_menu_category_61;
            case 62:
                return R.drawable.ic_menu_category_62;
            case 63:
                return R.drawable.ic_menu_category_63;
            case 64:
                return R.drawable.ic_menu_category_64;
            case 65:
                return R.drawable.ic_menu_category_65;
            case 66:
                return R.drawable.ic_menu_category_66;
            case 67:
                return R.drawable.ic_menu_category_67;
        }

        // Android never uses 0 as a resource id, so callers can read it as no icon.
        return 0;

    }

}
