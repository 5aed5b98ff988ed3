/*
 * Contract for the object graph shared by one init call: the dispatcher plus the listeners that
 * receive responses.
 */
package co.braveno.epos.integrationlib.di

import co.braveno.epos.integrationlib.EposExtensionResponseListener
import co.braveno.epos.integrationlib.EposRequestDispatcher
import co.braveno.epos.integrationlib.EposResponseListener

internal interface CompositionRoot {
    val eposRequestDispatcherApi: EposRequestDispatcher
    val listener: EposResponseListener
    val extensionListener: EposExtensionResponseListener?
}
