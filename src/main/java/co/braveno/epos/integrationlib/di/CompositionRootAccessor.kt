/*
 * Holds the composition root that init publishes, so implementors can wait for it even before init
 * has run.
 */
package co.braveno.epos.integrationlib.di

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Gives its implementors the composition root that EposRequestDispatcherApi.init publishes.
 */
interface CompositionRootAccessor

/**
 * File-wide single-assignment slot; the first complete call fixes its value for the life of the
 * process.
 */
private val _compositionRoot = CompletableDeferred<CompositionRootImpl>()

/**
 * Awaiting this suspends until prepareRootAccessor has been called.
 */
internal val CompositionRootAccessor.compositionRoot: Deferred<CompositionRoot>
    get() = _compositionRoot

/**
 * Called from init; calls after the first have no effect.
 */
internal fun prepareRootAccessor(root: CompositionRootImpl) {
    _compositionRoot.complete(root)
}
