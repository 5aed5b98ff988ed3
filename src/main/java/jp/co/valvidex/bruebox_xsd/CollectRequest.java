/*
 * Gives the CollectRequest element name to CollectRequestType's content. fromSoapResponse fills
 * this instance by passing it to the inherited two-argument reader.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CollectRequest extends CollectRequestType {

    public CollectRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CollectRequest");
    }

    protected CollectRequest(String n, String ns) {
        super(n, ns);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }
}
