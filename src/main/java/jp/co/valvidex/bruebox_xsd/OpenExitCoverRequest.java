/*
 * Names the element OpenExitCoverRequest in the schema namespace and reuses the
 * OpenExitCoverRequestType mapping; fromSoapResponse passes this instance and the response to the
 * parent's two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class OpenExitCoverRequest extends OpenExitCoverRequestType {
    
    public OpenExitCoverRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "OpenExitCoverRequest");
    }
    
    protected OpenExitCoverRequest(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
}
