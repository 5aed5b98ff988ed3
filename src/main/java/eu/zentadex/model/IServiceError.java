/*
 * Implementations expose a code of any object type through code().
 */
package eu.zentadex.model;

public interface IServiceError {
	public Object code();
}
