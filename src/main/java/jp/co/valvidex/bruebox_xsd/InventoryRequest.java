/*
 * Binds the same four values as InventoryRequestType under the element name InventoryRequest, and
 * deserializes by passing itself to the parent's two-argument fromSoapResponse.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class InventoryRequest
    extends InventoryRequestType
{

    public InventoryRequest() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "InventoryRequest");
    }

    protected InventoryRequest(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer node) {

        fromSoapResponse(this, node);

    }

}
