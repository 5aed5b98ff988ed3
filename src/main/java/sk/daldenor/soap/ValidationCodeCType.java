/*
 * Holds two codes, PKP and OKP, read as child elements of a parsed node and written back as simple
 * values. Loading remembers the node, passes each child to loadProperty, and converts a matching
 * child through the envelope into a PKPCType or OKPCType object. On output both properties are
 * declared as SoapPrimitive, and getProperty unwraps each object with getSimpleValue, so callers
 * get the inner value rather than the wrapper.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

import java.util.Hashtable;

public class ValidationCodeCType extends AttributeContainer implements KvmSerializable {
    /**
     * Stays null until a PKP child with a non-null value is loaded.
     */
    public PKPCType PKP;


    public OKPCType OKP;

    private transient Object __source;

    public ValidationCodeCType() {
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
                    // Children are taken in order, so a second PKP or OKP child replaces the
                    // first.
                    loadProperty(info, soapObject, __envelope);
                }
            }
        }
    }

    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        // Names are compared exactly and case-sensitively, without regard to namespace.
        if (propertyInfo.name.equals("PKP")) {

            if (obj != null) {

                PKP = (PKPCType) envelope.get(obj, PKPCType.class, false);

            }
            return true;
        } else

        if (propertyInfo.name.equals("OKP")) {

            if (obj != null) {

                OKP = (OKPCType) envelope.get(obj, OKPCType.class, false);

            }
            return true;
        }

        // Any other child is reported as not handled and is ignored by the loading loop.
        return false;
    }

    public Object getOriginalXmlSource() {
        return __source;
    }


    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) {
            // A missing code is returned as null, not as an empty value.
            return PKP != null ? PKP.getSimpleValue() : null;
        }
        if (propertyIndex == 1) {
            return OKP != null ? OKP.getSimpleValue() : null;
        }
        return null;
    }

    public int getPropertyCount() {
        return 2;
    }


    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        if (index == 0) {
            // Declared as SoapPrimitive to match getProperty, which returns the unwrapped value
            // rather than the PKPCType object.
            info.type = SoapPrimitive.class;
            info.name = "PKP";
            info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
        }
        if (index == 1) {
            info.type = SoapPrimitive.class;
            info.name = "OKP";
            info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
        }
    }


    public void setProperty(int arg0, Object arg1) {
    }
}
