/*
 * Names the adjust-time response element "AdjustTimeResponse" in the bruebox namespace and
 * inherits every field and rule from AdjustTimeResponseType, whose shared parser fills this
 * instance.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class AdjustTimeResponse extends AdjustTimeResponseType 
{
 

    public AdjustTimeResponse() 
	{
    	super("http://www.valvidex.co.jp/bruebox.xsd", "AdjustTimeResponse");
	}
	
	protected AdjustTimeResponse(String namespace, String name)
	{
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer container) 
	{
		fromSoapResponse(this, container);
	}

 

	
}
