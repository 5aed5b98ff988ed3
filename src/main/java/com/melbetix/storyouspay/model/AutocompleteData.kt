/*
 * Normalizes company lookup results from two response types into one immutable value. fromAres
 * builds a single entry whose isFound flag says whether a company came back, while fromApi maps
 * every contact to a found entry. The private constructor means instances come only from these two
 * factories.
 */
package com.melbetix.storyouspay.model

import com.melbetix.storyouspay.api.model.AresResponse
import com.melbetix.storyouspay.api.model.AutocompleteResponse

class AutocompleteData private constructor(
    val isFound: Boolean,
    val company: String? = null,
    val street: String? = null,
    val zip: String? = null,
    val town: String? = null,
    val vatId: String? = null,
    val businessId: String? = null
) {

    override fun toString(): String {
        return "$company, $street, $zip $town"
    }

    companion object {

        private const val DIC_PREFIX = "CZ"

        fun fromAres(data: AresResponse?): AutocompleteData {
            return when {
                // A response with no company name counts as not found, and the other fields stay
                // null. The street field joins street and house number with a space.
                data != null && data.company != null -> AutocompleteData(
                    true,
                    data.company,
                    "${data.address.street} ${data.address.houseNo}",
                    data.address.zip.toString(),
                    data.address.city,
                    data.vatId?.let { addCzPrefixIfNeeded(it) },
                    data.businessId
                )
                else -> AutocompleteData(false)
            }
        }

        /**
         * For example, "12345678" becomes "CZ12345678", and "CZ12345678" is returned unchanged.
         */
        private fun addCzPrefixIfNeeded(s: String): String {
            return if (s.startsWith(DIC_PREFIX)) {
                s
            } else {
                DIC_PREFIX + s
            }
        }

        /**
         * Returns null when the response or its contacts list is null, and an empty list when
         * there are no contacts. Unlike fromAres, the VAT number is used as given, with no prefix
         * added.
         */
        fun fromApi(data: AutocompleteResponse?): List<AutocompleteData>? {
            return data?.contacts
                ?.map { contact ->
                    AutocompleteData(
                        true,
                        contact.name,
                        contact.address,
                        contact.postCode,
                        contact.city,
                        contact.vatNumber,
                        contact.businessId
                    )
                }
        }
    }

}
