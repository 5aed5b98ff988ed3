/*
 * Stores payment dividers in encrypted preferences as JSON strings keyed by title, so saving a
 * title again replaces it. A new empty store is seeded from a string resource; getDividers parses,
 * prunes and orders what is stored.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import androidx.core.content.edit
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import org.json.JSONObject
import timber.log.Timber

class SavedDividersSPC(
    context: Context,
    dataStoreKey: DataStoreKey,
) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    init {
        if (preferences.all.isEmpty()) {
            //insert predefined dividers on first run
            init(context)
        }
    }

    private fun init(context: Context) {
        // Rank is minus the index (0, -1, -2...), so the rank sort in getDividers keeps resource
        // order.
        context.resources.getStringArray(R.array.divider_titles).forEachIndexed { index, title ->
            saveDivider(
                PaymentDivider(title).apply { rank = -index }
            )
        }
    }

    fun saveDivider(divider: PaymentDivider) {
        preferences.edit {
            putString(divider.title, divider.toJSON().toString())
        }
    }

    private fun removeDivider(title: String) {
        preferences.edit {
            remove(title)
        }
    }

    fun getDividers(): List<PaymentDivider> {
        return preferences.all.mapNotNull { entry ->
            runCatching { PaymentDivider(JSONObject(entry.value as String)) }
                .onFailure { error ->
                    Timber.e(error)
                    // Malformed JSON or a non-string value is deleted here instead of failing the
                    // whole read.
                    removeDivider(entry.key)
                }
                .getOrNull()
        }.toMutableList().apply {
            sortByDescending { it.lastUsedTimestamp }
            if (this.size > DIVIDERS_COUNT_LIMIT) {
                // With 52 entries, iteration starts at index 50 and deletes the two least recently
                // used.
                val iterator = listIterator(DIVIDERS_COUNT_LIMIT)
                while (iterator.hasNext()) {
                    iterator.next().title?.let { removeDivider(it) }
                    iterator.remove()
                }
            }
            // Higher rank first; equal ranks put the newer lastUsedTimestamp first.
            sortWith { a, b ->
                b.rank.compareTo(a.rank).takeIf { it != 0 }
                    ?: b.lastUsedTimestamp.compareTo(a.lastUsedTimestamp)
            }
        }
    }

    companion object {
        private const val SP_NAME = "melbetix_savedDividers"

        private const val DIVIDERS_COUNT_LIMIT = 50
    }
}
