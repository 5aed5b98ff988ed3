/*
 * Gives the inherited Id, SeqNo and SessionID mapping the element name OccupyRequest;
 * fromSoapResponse hands this instance to the parent's two-argument parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OccupyRequest extends OccupyRequestType {
    
    public OccupyRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "OccupyRequest");
    }
    
    protected OccupyRequest(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
}
