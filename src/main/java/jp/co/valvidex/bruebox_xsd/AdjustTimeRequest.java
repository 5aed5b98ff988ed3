/*
 * Names the adjust-time request element "AdjustTimeRequest" in the bruebox namespace and inherits
 * all fields and parsing from AdjustTimeRequestType, whose shared method fills this instance.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class AdjustTimeRequest extends AdjustTimeRequestType 
{
 

    public AdjustTimeRequest() 
	{
    	super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeRequest");
	}
	
	protected AdjustTimeRequest(String namespace, String name)
	{
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer container) 
	{
		fromSoapResponse(this, container);
	}

 

	
}
