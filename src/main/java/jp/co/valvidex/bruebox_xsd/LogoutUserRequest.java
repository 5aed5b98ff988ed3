/*
 * Binds the inherited Id and SeqNo mapping to a LogoutUserRequest element in the same namespace;
 * fromSoapResponse passes this instance to the parent's two-argument parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LogoutUserRequest extends LogoutUserRequestType {
    
    public LogoutUserRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "LogoutUserRequest");
    }
    
    protected LogoutUserRequest(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
}
