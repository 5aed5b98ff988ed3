/*
 * Represents a warning with no child elements and one integer attribute, Code, which defaults to
 * 0. Loading records the node, offers child elements to loadProperty, which accepts none, and then
 * parses Code from the attribute text. Output reports no properties and the single Code attribute
 * without namespace.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class WarningCType extends AttributeContainer implements KvmSerializable {

    /**
     * Starts at 0, so a warning without a Code attribute reads as code 0 rather than null.
     */
    public Integer Code = 0;

    private transient Object __source;

    public WarningCType() {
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
                    loadProperty(info, soapObject, __envelope);
                }
            }
            // Checked after the child loop, and also for nodes that are not SoapObject.
            if (inObj.hasAttribute("Code")) {
                Object alias = inObj.getAttribute("Code");
                if (alias != null) {
                    // Integer.parseInt accepts only a plain decimal integer within int range. "12"
                    // gives 12 and "-3" gives -3, but " 12", "1.0" or "3000000000" throw
                    // NumberFormatException, which leaves Code at its earlier value and propagates
                    // out of loadFromSoap.
                    Code = Integer.parseInt(alias.toString());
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
        // Always one attribute, at index 0, matching getAttributeInfo.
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
        if (index == 0) {
            attributeInfo.name = "Code";
            attributeInfo.namespace = "";
            // A null Code still names the attribute but sets no value.
            if (Code != null)
                attributeInfo.setValue(Code);
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        return null;

    }

    @Override
    public int getPropertyCount() {
        // No element content: the count is 0, getProperty returns null and getPropertyInfo fills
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
