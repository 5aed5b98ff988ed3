/*
 * Binds the inherited logout-response mapping to a LogoutUserResponse element in the same
 * namespace; fromSoapResponse passes this instance to the parent's two-argument parser.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class LogoutUserResponse extends LogoutUserResponseType {
    
    public LogoutUserResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "LogoutUserResponse");
    }
    
    protected LogoutUserResponse(String namespace, String name) {
        super(namespace, name);
    }
    
    @Override
    public void fromSoapResponse(AttributeContainer response) {
        this.fromSoapResponse(this, response);
    }
    
}
