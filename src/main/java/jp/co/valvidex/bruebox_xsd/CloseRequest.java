/*
 * Gives the CloseRequest element name to the same three string fields, Id, SeqNo and SessionID,
 * that CloseRequestType reads and serializes.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class CloseRequest extends CloseRequestType {
    
    public CloseRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CloseRequest");
    }

    protected CloseRequest(String n, String ns) {
        super(n, ns);
    }    
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }
    
    
    
}
