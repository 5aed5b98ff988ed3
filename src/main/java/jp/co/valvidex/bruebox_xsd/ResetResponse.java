/*
 * Binds the ResetResponse element name to the fields and parsing of ResetResponseType by passing
 * that name to the parent's protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ResetResponse extends ResetResponseType {
    public ResetResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ResetResponse");
    }

    protected ResetResponse(String namespace, String name) {
        super(namespace, name);
    }

    public void fromSoapResponse(AttributeContainer element) {
        fromSoapResponse(this, element);
    }
}
