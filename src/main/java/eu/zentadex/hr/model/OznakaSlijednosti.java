package eu.zentadex.hr.model;

/**
 * Sequence mark: invoice numbers run per business premises (P) or per charging device (N).
 */
public enum OznakaSlijednosti {
    P, N
}
