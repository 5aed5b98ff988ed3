/*
 * Keeps app settings in a named store built on SecureSharedPreferencesClient with the shared
 * DataStoreKey, saving lists as JSON and the login sort as its enum name. Every setter writes
 * through an editor with apply, which updates memory at once and persists later.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.features.login.LoginViewModel.UserListSort
import com.melbetix.storyouspay.httpserver.KitchenScreenBill

private const val SP_NAME: String = "melbetix_default"

/**Shared preferences for default stuff related to app-settings **/
class DefaultSPC(context: Context, dataStoreKey: DataStoreKey) :
    SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val KEY_KITCHEN_SCREEN_HISTORY = "kitchen_screen_history"
        private const val KEY_KITCHEN_SCREEN_BILLS = "kitchen_screen_bills"
        private const val KEY_LOGIN_SORT = "login_sort"
        private const val KEY_PRINT_RULES = "print_rules"
    }

    /**
     * Read once when the object is built and then served from the backing field, so the getter
     * does not see writes made through another instance. The setter updates both the field and the
     * store. Absent data gives an empty list.
     */
    var kitchenScreenHistory: List<KitchenScreenBill> = preferences.getString(KEY_KITCHEN_SCREEN_HISTORY, null)?.fromJson() ?: emptyList()
        set(value) {
            field = value
            val editor = preferences.edit()
            editor.putString(KEY_KITCHEN_SCREEN_HISTORY, value.toJson())
            editor.apply()
        }

    var printRules: String?
        get() = preferences.getString(KEY_PRINT_RULES, null)
        set(value) {
            val editor = preferences.edit()
            editor.putString(KEY_PRINT_RULES, value)
            editor.apply()
        }

    /**
     * Unlike the history, this is read from storage on every access and is null when nothing was
     * saved.
     */
    var kitchenScreenBills: List<KitchenScreenBill>?
        get() = preferences.getString(KEY_KITCHEN_SCREEN_BILLS, null)?.fromJson()
        set(bills) {
            val editor = preferences.edit()
            editor.putString(KEY_KITCHEN_SCREEN_BILLS, bills.toJson())
            editor.apply()
        }

    var selectedLoginSort: UserListSort
        get() = (preferences.getString(KEY_LOGIN_SORT, null)?.let {
            // valueOf throws IllegalArgumentException if the stored name matches no constant. A
            // missing entry falls back to ALPHABETICAL.
            UserListSort.valueOf(it)
        } ?: UserListSort.ALPHABETICAL)
        set(value) {
            val editor = preferences.edit()
            editor.putString(KEY_LOGIN_SORT, value.name)
            editor.apply()
        }
}
