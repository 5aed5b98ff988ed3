/*
 * Element named ChangeRequest with the fields and parsing of ChangeRequestType; only the element
 * name differs, and fromSoapResponse fills this object through the inherited helper.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ChangeRequest extends ChangeRequestType {

	public ChangeRequest()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeRequest");
		
	}
	
	
	protected ChangeRequest(String namespace, String name)
	{
		super(namespace, name);
		
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer soapObject)
	{

		fromSoapResponse(this, soapObject);
				
			}
	

}
