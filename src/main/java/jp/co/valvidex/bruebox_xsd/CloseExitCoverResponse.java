/*
 * Element named CloseExitCoverResponse built on CloseExitCoverResponseType; fromSoapResponse
 * delegates to the two-argument form inherited from that type, passing this object as the target.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CloseExitCoverResponse extends CloseExitCoverResponseType {

	public CloseExitCoverResponse()
	{
		super("http://www.valvidex.co.jp/bruebox.xsd", "CloseExitCoverResponse");
		
	}
	
	 protected CloseExitCoverResponse(String namespace, String name)
	 {
	 super(namespace, name);

	}
	 @Override
	 public void fromSoapResponse(AttributeContainer  soapObject)
	 {
	 fromSoapResponse(this, soapObject);
		
	}

}
