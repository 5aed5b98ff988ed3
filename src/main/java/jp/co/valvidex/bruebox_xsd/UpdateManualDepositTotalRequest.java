/*
 * Names the element UpdateManualDepositTotalRequest on top of UpdateManualDepositTotalRequestType,
 * whose protected mapper fromSoapResponse calls with this object as the target, so all field
 * handling lives in the parent.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UpdateManualDepositTotalRequest extends UpdateManualDepositTotalRequestType {


    protected UpdateManualDepositTotalRequest(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UpdateManualDepositTotalRequest() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UpdateManualDepositTotalRequest");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }

}
