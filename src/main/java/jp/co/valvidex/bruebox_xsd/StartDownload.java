/*
 * Reuses the download request fields and mapping under the element name StartDownload;
 * fromSoapResponse passes itself to the inherited reading code.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartDownload extends StartDownloadRequestType
{

    protected StartDownload(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartDownload()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartDownload");
    }

    @Override
    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }
}
