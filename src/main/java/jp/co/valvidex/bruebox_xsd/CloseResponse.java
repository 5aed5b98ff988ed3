/*
 * Gives the CloseResponse element name to CloseResponseType's fields, reusing its reading of Id,
 * SeqNo, User and the result attribute.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CloseResponse extends CloseResponseType {

    protected CloseResponse(String n, String ns) {
        super(n, ns);
    }

    public CloseResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CloseResponse");
    }

    public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }

}
