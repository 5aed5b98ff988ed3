/*
 * Same fields and mapping as UnRegisterEventRequestType, but the no-argument constructor names the
 * element UnRegisterEventRequest and fromSoapResponse passes this object to the inherited
 * protected mapper.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UnRegisterEventRequest extends UnRegisterEventRequestType {


    protected UnRegisterEventRequest(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UnRegisterEventRequest() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UnRegisterEventRequest");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }

}
