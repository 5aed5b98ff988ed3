/*
 * Same fields and mapping as UnRegisterEventResponseType, but the no-argument constructor names
 * the element UnRegisterEventResponse and fromSoapResponse hands this object to the inherited
 * protected mapper.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UnRegisterEventResponse extends UnRegisterEventResponseType {


    protected UnRegisterEventResponse(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UnRegisterEventResponse() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UnRegisterEventResponse");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }

}
