/*
 * Reuses the log-read request fields and mapping under the element name StartLogread;
 * fromSoapResponse passes itself to the inherited reading code.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartLogread extends StartLogreadRequestType
{

    protected StartLogread(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartLogread()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartLogread");
    }

    @Override
    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }
}
