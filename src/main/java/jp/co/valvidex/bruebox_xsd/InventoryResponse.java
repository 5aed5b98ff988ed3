/*
 * Gives the response type the element name InventoryResponse in the bruebox namespace, and fills
 * itself through the inherited two-argument fromSoapResponse with itself as the target.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class InventoryResponse
    extends InventoryResponseType
{

    public InventoryResponse() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "InventoryResponse");
    }

    protected InventoryResponse(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer node) {

        fromSoapResponse(this, node);

    }

}
