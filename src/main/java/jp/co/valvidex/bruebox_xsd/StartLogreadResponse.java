/*
 * Reuses the log-read reply fields and result attribute under the element name
 * StartLogreadResponse; fromSoapResponse passes itself to the inherited reading code.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartLogreadResponse extends StartLogreadResponseType
{

    protected StartLogreadResponse(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartLogreadResponse()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartLogreadResponse");
    }

    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }
}
