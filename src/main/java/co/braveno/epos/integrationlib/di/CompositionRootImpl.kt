/*
 * Concrete object graph built by init; it creates the dispatcher once, during construction, from
 * the application and the extension-listener state.
 */
package co.braveno.epos.integrationlib.di

import android.app.Application

import co.braveno.epos.integrationlib.EposExtensionResponseListener
import co.braveno.epos.integrationlib.EposRequestDispatcher
import co.braveno.epos.integrationlib.EposResponseListener

internal class CompositionRootImpl(
    val app: Application,
    override val listener: EposResponseListener,
    extensionListener: EposExtensionResponseListener?
) : CompositionRoot {
    /**
     * The getter returns null whatever listener is passed to the constructor.
     */
    override val extensionListener: EposExtensionResponseListener?
        get() = null
    /**
     * This reads the null getter above, so the dispatcher is always built with false here.
     */
    override val eposRequestDispatcherApi: EposRequestDispatcher = EposRequestDispatcher(app, this.extensionListener != null)
}
