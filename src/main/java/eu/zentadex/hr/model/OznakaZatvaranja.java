/*
 * Defines the single closing-mark value Z used by PoslovniProstor.
 */
package eu.zentadex.hr.model;

@Deprecated
public enum OznakaZatvaranja {
    Z
}
