/*
 * Names the element UpdateManualDepositTotalResponse on top of
 * UpdateManualDepositTotalResponseType, whose protected mapper fromSoapResponse calls with this
 * object as the target, so all field handling lives in the parent.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UpdateManualDepositTotalResponse extends UpdateManualDepositTotalResponseType {


    protected UpdateManualDepositTotalResponse(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UpdateManualDepositTotalResponse() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UpdateManualDepositTotalResponse");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }

}
