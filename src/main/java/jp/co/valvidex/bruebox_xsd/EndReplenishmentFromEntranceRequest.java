/*
 * Reuses the inherited fields and mapping under its own element name, and fills this instance
 * through the inherited two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EndReplenishmentFromEntranceRequest extends EndReplenishmentFromEntranceRequestType 
{

	public EndReplenishmentFromEntranceRequest() 
	{
		this("http://www.valvidex.co.jp/bruebox.xsd", "EndReplenishmentFromEntranceRequest");
	}
	
	protected EndReplenishmentFromEntranceRequest(String ns, String name) 
	{
		super(ns, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer object) 
	{
		fromSoapResponse(this, object);
	}

}
