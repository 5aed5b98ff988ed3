/*
 * RecyclerView adapter for hotel accounts that can be filtered by a free-text query. setData
 * builds a search key for each account and shows them all. filter keeps the accounts whose key
 * contains every query word, and a row click passes the account to the listener.
 */
package com.melbetix.storyouspay.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.integrations.HotelAccount

import java.text.Normalizer
import java.util.Locale

class HotelSearchResultAdapter(private val listener: OnListItemClickListener) :
    RecyclerView.Adapter<HotelSearchResultAdapter.HotelRoomViewHolder>() {

    class HotelRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val accountCodeView: TextView = itemView.findViewById(R.id.list_item_code)
        val accountNameView: TextView = itemView.findViewById(R.id.list_item_title)
    }

    interface OnListItemClickListener {
        fun onClick(v: View, account: HotelAccount)
    }

    /**
     * Keys are normalized "title code accountId" strings, in insertion order. If two accounts
     * produce the same key, only the last one is kept.
     */
    private var hotelAccounts: Map<String, HotelAccount> = mapOf()
    private var filteredHotelAccounts: List<HotelAccount> = listOf()
    private var selectedAccount: HotelAccount? = null

    fun setData(accounts: List<HotelAccount>) {
        // For example, title "Hôtel Sée", code "A1" and id "7" give the key "hotel see a1 7".
        this.hotelAccounts = accounts.map { Pair(normalize("${it.title} ${it.code} ${it.accountId}"), it) }.toMap()
        filteredHotelAccounts = this.hotelAccounts.values.toList()
        selectedAccount = null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotelRoomViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_hotel_account, parent, false)
        return HotelRoomViewHolder(v)
    }

    override fun onBindViewHolder(holder: HotelRoomViewHolder, position: Int) {
        val hotelAccount = filteredHotelAccounts[position]
        holder.accountCodeView.text = hotelAccount.code
        holder.accountNameView.text = hotelAccount.title

        holder.itemView.setOnClickListener { view ->
            selectedAccount = hotelAccount
            listener.onClick(view, hotelAccount)
        }
    }

    override fun getItemCount(): Int {
        return filteredHotelAccounts.size
    }

    fun filter(query: String) {
        // The query is split on single spaces, so extra spaces produce empty words. Empty words
        // match every key, and a blank query shows all accounts.
        val words = query.split(" ").map { normalize(it) }

        this.filteredHotelAccounts =
            hotelAccounts.filter {
                // A key matches only when it contains all the words, in any order. For example,
                // "see a1" matches "hotel see a1 7".
                words.all { query -> it.key.contains(query) }
            }.values.toList()

        notifyDataSetChanged()
    }

    /**
     * Decomposes text to NFD, strips the combining accent marks and lowercases it with the default
     * locale, so "É" and "e" compare equal.
     */
    private fun normalize(text: String): String {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val pattern = "[\\p{InCombiningDiacriticalMarks}]".toRegex()
        return pattern.replace(normalized, "").lowercase(Locale.getDefault())
    }
}
