/*
 * Represents a location-registration response that adds no fields of its own. Loading and
 * property-listing calls forward unchanged to RegisterLocationResponseCType, which forwards to
 * ResponceCType, so only the Header and Warning children are read and listed. An instance is
 * filled by calling loadFromSoap with a parsed node, and a null node leaves it untouched.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;

import java.util.Hashtable;

public class RegisterLocationResponse extends RegisterLocationResponseCType implements KvmSerializable {


    @Override
    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            // A non-null node must be an AttributeContainer; any other object throws
            // ClassCastException here, before the parent loads anything.
            AttributeContainer inObj = (AttributeContainer) obj;
            super.loadFromSoap(obj, __envelope);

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
        // Equals the parent's count, which through RegisterLocationResponseCType is
        // ResponceCType's 2 (Header and Warning).
        return super.getPropertyCount();
    }


    @Override
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        int superCount = super.getPropertyCount();
        super.getPropertyInfo(index, __table, info);

    }


    /**
     * Both arguments are ignored, so values reach this object through loadFromSoap rather than
     * through index-based setting.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
    }
}
