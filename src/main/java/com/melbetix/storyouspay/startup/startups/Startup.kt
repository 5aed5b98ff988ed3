package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.startup.StartupInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import kotlin.coroutines.CoroutineContext
import kotlin.time.TimeSource
import kotlin.time.measureTimedValue

/**
 * Represents a startup task that can be initialized asynchronously and provides a result of type T.
 * Handles initialization of Koin modules and manages dependencies between startup tasks.
 */
sealed class Startup<T> {

    /**
     * Indicates if this startup should be waited on during initialization.
     */
    abstract val waitOnStartup: Boolean

    /**
     * The coroutine dispatcher to be used for the startup task.
     */
    protected abstract val coroutineDispatcher: CoroutineContext

    /**
     * The actual startup logic.
     * Use to create and initialize the system to its stable state.
     */
    protected abstract suspend fun doStartup(context: Context): T

    /**
     * Creates a Koin module for the startup result.
     * Returning {null} means no Koin module will be loaded.
     */
    protected open fun createKoinModule(result: T): Module? = null

    /**
     * A list of startup dependencies that must be initialized before this startup.
     */
    protected abstract val dependencies: List<Startup<*>>

    /**
     * Gets the result of the startup.
     * If there are any exceptions during the initialization, they will be propagated to the caller.
     *
     * It is safe to call this function multiple times.
     *
     * @return The result of the startup
     */
    suspend fun get(): T {
        // Fast path skips the lock once a result is cached. If none is visible, it is read again
        // under the mutex.
        val res = result ?: run {
            initMutex.withLock {
                result
            }
        }
        // Throws if init was never called. A failure in doStartup is rethrown here on every call.
        return res!!.await().value
    }

    /**
     * Initializes the startup.
     *
     * It is safe to call this function multiple times.
     *
     * @return A Deferred holding the startup information after initialization
     */
    suspend fun init(context: Context) = coroutineScope {
        // Callers after the first get the same Deferred and never start a second run.
        result?.let { return@coroutineScope it }
        initMutex.withLock {
            // Runs on this startup's own dispatcher. The mutex covers only creating the Deferred,
            // and coroutineScope still waits for it to finish, so init returns a completed result.
            result ?: async(coroutineDispatcher) {
                // A dependency cycle would leave both startups waiting on each other forever.
                dependencies.awaitAll(context)
                val (tempRes, n) = TimeSource.Monotonic.measureTimedValue {
                    val startupResult = doStartup(context)
                    createKoinModule(startupResult)?.let {
                        // The module is loaded before the result completes, so dependents can
                        // resolve it. The measured time includes this loading.
                        GlobalContext.get().loadModules(listOf(it))
                    }
                    startupResult
                }
                StartupInfo(tempRes, this@Startup::class.simpleName!!, n)
            }.apply {
                result = this
            }
        }
    }

    /**
     * Clears the cached startup result.
     */
    fun clearCache() {
        // The next init runs doStartup again and loads its Koin module again.
        result = null
    }

    private var result: Deferred<StartupInfo<T>>? = null
    private val initMutex = Mutex()

    companion object {

        /**
         * Returns a list of all Startup instances.
         */
        val allStartups: List<Startup<*>>
            get() = Startup::class.sealedSubclasses.map {
                // Every sealed subclass must be an object, or this cast fails on null.
                it.objectInstance as Startup<*>
            }
    }
}
