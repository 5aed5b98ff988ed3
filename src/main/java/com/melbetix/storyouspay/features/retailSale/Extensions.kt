/*
 * Adds two display helpers to UiMenuCategory. colorRes turns the category's color string into a
 * packed color int. iconResId looks up a drawable for the numeric icon code in a fixed table. Both
 * are computed on every access and keep no state of their own.
 */
package com.melbetix.storyouspay.features.retailSale

import android.graphics.Color

import androidx.annotation.DrawableRes

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.retailSale.model.UiMenuCategory

/**
 * Holds one drawable per icon code, with keys 1 through 67 and each key naming the drawable with
 * the same number. A code outside that range has no entry, so lookups return null instead of
 * failing. Adding an icon needs both a new drawable and a new pair here.
 */
@DrawableRes
private val iconResIds = mapOf(
    1 to R.drawable.ic_menu_category_1,
    2 to R.drawable.ic_menu_category_2,
    3 to R.drawable.ic_menu_category_3,
    4 to R.drawable.ic_menu_category_4,
    5 to R.drawable.ic_menu_category_5,
    6 to R.drawable.ic_menu_category_6,
    7 to R.drawable.ic_menu_category_7,
    8 to R.drawable.ic_menu_category_8,
    9 to R.drawable.ic_menu_category_9,
    10 to R.drawable.ic_menu_category_10,
    11 to R.drawable.ic_menu_category_11,
    12 to R.drawable.ic_menu_category_12,
    13 to R.drawable.ic_menu_category_13,
    14 to R.drawable.ic_menu_category_14,
    15 to R.drawable.ic_menu_category_15,
    16 to R.drawable.ic_menu_category_16,
    17 to R.drawable.ic_menu_category_17,
    18 to R.drawable.ic_menu_category_18,
    19 to R.drawable.ic_menu_category_19,
    20 to R.drawable.ic_menu_category_20,
    21 to R.drawable.ic_menu_category_21,
    22 to R.drawable.ic_menu_category_22,
    23 to R.drawable.ic_menu_category_23,
    24 to R.drawable.ic_menu_category_24,
    25 to R.drawable.ic_menu_category_25,
    26 to R.drawable.ic_menu_category_26,
    27 to R.drawable.ic_menu_category_27,
    28 to R.drawable.ic_menu_category_28,
    29 to R.drawable.ic_menu_category_29,
    30 to R.drawable.ic_menu_category_30,
    31 to R.drawable.ic_menu_category_31,
    32 to R.drawable.ic_menu_category_32,
    33 to R.drawable.ic_menu_category_33,
    34 to R.drawable.ic_menu_category_34,
    35 to R.drawable.ic_menu_category_35,
    36 to R.drawable.ic_menu_category_36,
    37 to R.drawable.ic_menu_category_37,
    38 to R.drawable.ic_menu_category_38,
    39 to R.drawable.ic_menu_category_39,
    40 to R.drawable.ic_menu_category_40,
    41 to R.drawable.ic_menu_category_41,
    42 to R.drawable.ic_menu_category_42,
    43 to R.drawable.ic_menu_category_43,
    44 to R.drawable.ic_menu_category_44,
    45 to R.drawable.ic_menu_category_45,
    46 to R.drawable.ic_menu_category_46,
    47 to R.drawable.ic_menu_category_47,
    48 to R.drawable.ic_menu_category_48,
    49 to R.drawable.ic_menu_category_49,
    50 to R.drawable.ic_menu_category_50,
    51 to R.drawable.ic_menu_category_51,
    52 to R.drawable.ic_menu_category_52,
    53 to R.drawable.ic_menu_category_53,
    54 to R.drawable.ic_menu_category_54,
    55 to R.drawable.ic_menu_category_55,
    56 to R.drawable.ic_menu_category_56,
    57 to R.drawable.ic_menu_category_57,
    58 to R.drawable.ic_menu_category_58,
    59 to R.drawable.ic_menu_category_59,
    60 to R.drawable.ic_menu_category_60,
    61 to R.drawable.ic_menu_category_61,
    62 to R.drawable.ic_menu_category_62,
    63 to R.drawable.ic_menu_category_63,
    64 to R.drawable.ic_menu_category_64,
    65 to R.drawable.ic_menu_category_65,
    66 to R.drawable.ic_menu_category_66,
    67 to R.drawable.ic_menu_category_67,
)

/**
 * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws IllegalArgumentException
 * on an unknown string. The result is a color value, not a resource id. For example, #C0392B
 * parses to an opaque color with alpha 0xFF.
 */
val UiMenuCategory.colorRes: Int get() = Color.parseColor(color)

/**
 * Returns null when icon has no entry in the table, so callers must handle a missing icon. For
 * example, icon 12 gives ic_menu_category_12, while 0 or 68 gives null.
 */
@get:DrawableRes
val UiMenuCategory.iconResId: Int? get() = iconResIds[icon]
