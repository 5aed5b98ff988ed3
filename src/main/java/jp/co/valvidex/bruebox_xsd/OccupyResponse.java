/*
 * Gives the inherited occupy-response mapping the element name OccupyResponse; fromSoapResponse
 * passes this instance to the parent's two-argument parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OccupyResponse extends OccupyResponseType {
    
    public OccupyResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "OccupyResponse");
    }
    
    protected OccupyResponse(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
}
