package eu.zentadex.hr.model;

/**
 * Payment method: G cash (gotovina), K card (kartice), C cheque (ček), T transaction account
 * (transakcijski račun), O other (ostalo).
 */
public enum NacinPlacanja {
    G, K, C, T, O
}
