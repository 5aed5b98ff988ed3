/*
 * Extends the request header with one XML attribute, Exception, a boolean that defaults to false.
 * Loading first lets HeaderRequestCType read its own content and then reads the attribute text. On
 * output the attribute is appended after the parent's attributes, so the count is one more than
 * the parent's and the new slot's index equals the parent count. Element properties pass through
 * unchanged.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.AttributeInfo;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class RegisterReceiptRequestHeaderCType extends HeaderRequestCType implements KvmSerializable {
    /**
     * Stays FALSE when the attribute is absent or null. Boolean.valueOf maps any text other than
     * case-insensitive "true" to false, so "TRUE" gives true and "1" or "yes" gives false.
     */
    public Boolean Exception = Boolean.FALSE;

    public RegisterReceiptRequestHeaderCType() {
    }

    @Override
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            AttributeContainer inObj = (AttributeContainer) obj;
            // The parent loads first, so the attribute is read after the inherited header content.
            // Exception is set only from the attribute, never from a child element.
            super.loadFromSoap(obj, __envelope);
            if (inObj.hasAttribute("Exception")) {
                Object alias = inObj.getAttribute("Exception");
                if (alias != null) {
                    Exception = Boolean.valueOf(alias.toString());
                }
            }
        }
    }

    @Override
    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        return super.loadProperty(propertyInfo,
                soapObject, envelope);
    }

    @Override
    public Object getProperty(int propertyIndex) {
        int superCount = super.getPropertyCount();
        return super.getProperty(propertyIndex);

    }

    @Override
    public int getPropertyCount() {
        return super.getPropertyCount();
    }


    @Override
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        int superCount = super.getPropertyCount();
        super.getPropertyInfo(index, __table, info);

    }

    @Override
    public int getAttributeCount() {
        // Adds one slot. If the parent reports 2 attributes, this returns 3 and index 2 is
        // Exception.
        return super.getAttributeCount() + 1;
    }


    @Override
    public void getAttribute(int index, AttributeInfo attributeInfo) {
    }


    @Override
    public void setAttribute(AttributeInfo attributeInfo) {
    }


    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) {
        int superCount = super.getAttributeCount();
        // An index equal to the parent count selects the appended attribute, which has no
        // namespace. A null Exception names the attribute but sets no value.
        if (index == superCount) {
            attributeInfo.name = "Exception";
            attributeInfo.namespace = "";
            if (Exception != null)
                attributeInfo.setValue(Exception);
        }
        // Lower indices belong to the parent. Indices above superCount match neither branch and
        // leave attributeInfo unchanged.
        if (index < superCount) {
            super.getAttributeInfo(index, attributeInfo);
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
