/*
 * Element named ChangeResponse with the fields, result attribute and parsing of
 * ChangeResponseType; only the element name differs.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ChangeResponse extends ChangeResponseType {

	public ChangeResponse()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeResponse");
		
	}
	
	
	protected ChangeResponse(String namespace, String name)
	{
		super(namespace, name);
		
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer soapObject)
	{

		fromSoapResponse(this, soapObject);

			}
	

}
