/*
 * Defines the location-registration response content as exactly the inherited ResponceCType model:
 * Header at index 0 and Warning at index 1, with no attributes or elements added. Every override
 * delegates straight to the parent, so subclasses such as RegisterLocationResponse see the same
 * two properties and the same loading order.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class RegisterLocationResponseCType extends ResponceCType implements KvmSerializable {


    public RegisterLocationResponseCType() {
    }

    @Override
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            // A non-null node must be an AttributeContainer, or this cast throws
            // ClassCastException before loading starts.
            AttributeContainer inObj = (AttributeContainer) obj;
            super.loadFromSoap(obj, __envelope);

        }
    }

    @Override
    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        // Unknown element names fall through to ResponceCType, which returns false for anything
        // other than Header or Warning, so such children are skipped without error.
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
    public void setProperty(int arg0, Object arg1) {
    }
}
