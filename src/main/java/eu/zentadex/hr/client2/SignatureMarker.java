/*
 * Declares an empty interface with no methods, visible only inside this package.
 */
package eu.zentadex.hr.client2;

interface SignatureMarker {

}
