package eu.zentadex.hr.model.internal;

/**
 * A message that keeps the SOAP text it was sent or received as.
 */
public interface XmlSerializable {

	public abstract String getSoapString();

	public abstract void setSoapString(String soapString);

}
