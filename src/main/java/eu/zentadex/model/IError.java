package eu.zentadex.model;

/**
 * Marker interface for the error part of a signed response.
 */
public interface IError {
}
