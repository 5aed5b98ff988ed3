/*
 * Lists three host states: online, offline and error.
 */
package co.braveno.epos.models.common

enum class HostStatus {
    Online, Offline, Error
}
