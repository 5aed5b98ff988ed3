/*
 * Empty marker interface that init accepts as an optional extension listener.
 */
package co.braveno.epos.integrationlib

interface EposExtensionResponseListener
