/*
 * Reuses the cash-in reply fields and attribute handling under the element name
 * StartCashinResponse; fromSoapResponse passes itself to the inherited reading code.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartCashinResponse extends StartCashinResponseType
{

    protected StartCashinResponse(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartCashinResponse()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartCashinResponse");
    }

    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }

}
