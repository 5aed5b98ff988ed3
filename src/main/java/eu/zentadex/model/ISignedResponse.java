package eu.zentadex.model;

/**
 * Marker interface for signed responses.
 */
public interface ISignedResponse {
}
