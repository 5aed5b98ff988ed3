/*
 * Binds the ResetRequest element name to the fields and parsing of ResetRequestType by passing
 * that name to the parent's protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ResetRequest extends ResetRequestType {
    public ResetRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ResetRequest");
    }

    protected ResetRequest(String namespace, String name) {
        super(namespace, name);
    }

    public void fromSoapResponse(AttributeContainer element) {
        fromSoapResponse(this, element);
    }
}
