/*
 * Element named CloseExitCoverRequest with the fields and parsing of CloseExitCoverRequestType;
 * only the element name differs, and fromSoapResponse fills this object through the inherited
 * helper.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CloseExitCoverRequest extends CloseExitCoverRequestType {

	public CloseExitCoverRequest()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "CloseExitCoverRequest");
		
	}
	
	
	protected CloseExitCoverRequest(String namespace, String name)
	{
		super(namespace, name);
	
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer soapObject)
	{

		fromSoapResponse(this, soapObject);
		
	}


}
