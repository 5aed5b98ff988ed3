/*
 * Reuses the download reply fields and result attribute under the element name
 * StartDownloadResponse; fromSoapResponse passes itself to the inherited reading code.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class StartDownloadResponse extends StartDownloadResponseType
{

    protected StartDownloadResponse(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartDownloadResponse()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartDownloadResponse");
    }

    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }
}
