/*
 * List entry holding a date, shown by the adapter as a separator row.
 */
package com.melbetix.transactions.presentation

import java.util.Date

data class DateSeparatorItem(val date: Date): TransactionListItem()
