/*
 * Represents receipt data in a response, which carries no child elements, only an Id attribute
 * read as text. loadFromSoap records the node, passes any child elements to loadProperty, which
 * accepts none, and then copies the Id attribute. For output it reports zero properties and one
 * attribute, Id, with no namespace. The remembered node is available through getOriginalXmlSource.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class ResponseReceiptDataCType extends AttributeContainer implements KvmSerializable {

    /**
     * Stays null when the attribute is missing or has a null value; otherwise it holds the
     * attribute's toString text.
     */
    public String Id;

    private transient Object __source;

    public ResponseReceiptDataCType() {
    }

    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            AttributeContainer inObj = (AttributeContainer) obj;
            __source = inObj;
            if (inObj instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) inObj;
                int size = soapObject.getPropertyCount();
                for (int i = 0; i < size; i++) {
                    PropertyInfo info = soapObject
                            .getPropertyInfo(i);
                    // Each child element is offered to loadProperty, which returns false for all
                    // of them, so only the attribute below sets a field.
                    loadProperty(info, soapObject, __envelope);
                }
            }
            // Read after the children, and also when the node is not a SoapObject, so an
            // attribute-only node still yields its Id.
            if (inObj.hasAttribute("Id")) {
                Object alias = inObj.getAttribute("Id");
                if (alias != null) {
                    Id = alias.toString();
                }
            }
        }
    }

    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        return false;
    }

    public Object getOriginalXmlSource() {
        return __source;
    }


    @Override
    public int getAttributeCount() {
        // Fixed at one, matching the single index that getAttributeInfo fills.
        return 1;
    }


    @Override
    public void getAttribute(int index, AttributeInfo attributeInfo) {
    }


    @Override
    public void setAttribute(AttributeInfo attributeInfo) {
    }


    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
        // Only index 0 is defined, and other indices leave attributeInfo as passed in. A null Id
        // still yields the name but no value.
        if (index == 0) {
            attributeInfo.name = "Id";
            attributeInfo.namespace = "";
            if (Id != null)
                attributeInfo.setValue(Id);
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        return null;

    }

    @Override
    public int getPropertyCount() {
        // No element content: getProperty returns null for any index and getPropertyInfo fills
        // nothing.
        return 0;
    }


    @Override
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
    }


    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
