package eu.zentadex.hr.model.internal;

/**
 * A message whose element carries the Id that its XML signature references.
 */
public interface Signable {

	public abstract String getId();

	public abstract void setId(String id);

}
