/*
 * Koin wiring for the transactions feature: the Room database is registered as the single data
 * source and feeds one repository instance. A price formatter singleton is also registered, and
 * the view model gets one constructor dependency resolved by Koin.
 */
package com.melbetix.transactions.di

import com.melbetix.transactions.data.TransactionsDataSource
import com.melbetix.transactions.data.db.TransactionsDatabase
import com.melbetix.transactions.data.TransactionsRepositoryImpl
import com.melbetix.transactions.domain.TransactionsRepository
import com.melbetix.transactions.presentation.DefaultPriceFormatter
import com.melbetix.transactions.presentation.PriceFormatter
import com.melbetix.transactions.presentation.TransactionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val transactionsModule = module {

    // get() here resolves an Android Context, which Koin can only supply if one was registered at
    // startup.
    single<TransactionsDataSource> { TransactionsDatabase(get()) }
    single<TransactionsRepository> { TransactionsRepositoryImpl(get()) }
    single<PriceFormatter> { DefaultPriceFormatter() }
    viewModel { TransactionsViewModel(get()) }

}
