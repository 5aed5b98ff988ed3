/*
 * Binds the ReturnCashRequest element name to the fields and parsing of ReturnCashRequestType by
 * passing that name to the parent's protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReturnCashRequest extends ReturnCashRequestType {
    public ReturnCashRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ReturnCashRequest");
    }

    protected ReturnCashRequest(String namespace, String name) {
        super(namespace, name);
    }

    public void fromSoapResponse(AttributeContainer element) {
        fromSoapResponse(this, element);
    }
}
