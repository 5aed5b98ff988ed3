package com.melbetix.viewmodel

import com.melbetix.viewmodel.events.ViewModelEvent

/**
 * An object that observes a view model ([M]).
 *
 * @param Self Type of the observer itself.
 * @param M Type of [AbstractViewModel] being observed.
 */
interface ViewModelObserver<Self : ViewModelObserver<Self, M>, M : AbstractViewModel<Self>> {

    /**
     * Reference to the observed view model.
     */
    val viewModel: M

    /**
     * Emits the given [ViewModelEvent].
     */
    fun emit(e: ViewModelEvent)

    /**
     * Called by the observed view model when it's state changes.
     */
    fun onViewModelChange()


    /**
     * Does safe call of [operation].
     */
    fun withViewModel(
        operation: WithViewModelOperation<M>,
        vararg conditions: Boolean,
    )

    /**
     * Does safe call of [operation].
     */
    fun <T : Any?> withViewModel(
        operation: (M) -> T?,
        fallback: T?,
        vararg conditions: Boolean,
    ): T?
}
