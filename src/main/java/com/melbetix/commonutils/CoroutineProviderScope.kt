package com.melbetix.commonutils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The dispatchers a scope launches on. Callers use both naming styles (IO/Main/Default and
 * io/main/default); they are the same dispatchers.
 */
open class DispatcherProvider(
    val Main: CoroutineDispatcher = Dispatchers.Main,
    val IO: CoroutineDispatcher = Dispatchers.IO,
    val Default: CoroutineDispatcher = Dispatchers.Default,
) : AbstractCoroutineContextElement(DispatcherProvider) {
    @get:JvmName("mainDispatcher")
    val main: CoroutineDispatcher get() = Main
    val io: CoroutineDispatcher get() = IO
    @get:JvmName("defaultDispatcher")
    val default: CoroutineDispatcher get() = Default

    companion object Key : CoroutineContext.Key<DispatcherProvider> {
        /** Used by every scope that carries no provider of its own; tests may replace it. */
        @JvmStatic
        var current: DispatcherProvider = DispatcherProvider()
    }
}

/**
 * A scope on the main dispatcher whose children fail independently. The provider travels in the
 * context, so coroutines launched from it find the same dispatchers through [getProvider].
 */
open class CoroutineProviderScope(
    provider: DispatcherProvider = DispatcherProvider.current,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + provider.Main + provider
}

fun CoroutineScope.getProvider(): DispatcherProvider =
    coroutineContext[DispatcherProvider] ?: DispatcherProvider.current

@get:JvmName("provider")
val CoroutineScope.provider: DispatcherProvider
    get() = getProvider()
