/*
 * Reuses the inherited fields, attribute handling and mapping under its own element name, and
 * fills this instance through the inherited two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class EndReplenishmentFromEntranceResponse extends EndReplenishmentFromEntranceResponseType {
	
	public EndReplenishmentFromEntranceResponse() 
	{
		this("http://www.valvidex.co.jp/bruebox.xsd", "EndReplenishmentFromEntranceResponse");
	}
	
	protected EndReplenishmentFromEntranceResponse(String ns, String name) 
	{
		super(ns, name);
	}
	
	@Override
	public void fromSoapResponse(AttributeContainer object) 
	{
		fromSoapResponse(this, object);
	}
	
}
