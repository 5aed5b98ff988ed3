/*
 * Binds the ReturnCashResponse element name to the fields and parsing of ReturnCashResponseType by
 * passing that name to the parent's protected constructor.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class ReturnCashResponse extends ReturnCashResponseType {
    public ReturnCashResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "ReturnCashResponse");
    }

    protected ReturnCashResponse(String namespace, String name) {
        super(namespace, name);
    }

    public void fromSoapResponse(AttributeContainer element) {
        fromSoapResponse(this, element);
    }
}
