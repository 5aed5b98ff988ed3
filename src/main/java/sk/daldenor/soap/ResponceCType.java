/*
 * Provides the base shape shared by responses: two child elements, Header and Warning, read from a
 * parsed SOAP node and exposed back through the indexed property interface. loadFromSoap remembers
 * the node, walks its child properties in order and hands each to loadProperty. Subclasses
 * override loadProperty to claim extra names before delegating here. Properties are indexed Header
 * 0 and Warning 1, and subclasses append theirs starting at getPropertyCount.
 */
package sk.daldenor.soap;

import com.melbetix.ksoap2.serialization.AttributeContainer;
import com.melbetix.ksoap2.serialization.KvmSerializable;
import com.melbetix.ksoap2.serialization.PropertyInfo;
import com.melbetix.ksoap2.serialization.SoapObject;
import com.melbetix.ksoap2.serialization.SoapPrimitive;

import java.util.Hashtable;

public class ResponceCType extends AttributeContainer implements KvmSerializable {

    public HeaderResponseCType Header;

    public WarningCType Warning;

    /**
     * Holds the node last passed to loadFromSoap, returned by getOriginalXmlSource. Because it is
     * transient, default Java serialization leaves it out.
     */
    private transient Object __source;

    public ResponceCType() {
    }

    public void loadFromSoap(Object obj, ExtendedSoapSerializationEnvelope __envelope) {
        if (obj == null)
            return;
        {
            AttributeContainer inObj = (AttributeContainer) obj;
            // Stored before loading, so it is set even when the node is not a SoapObject and no
            // children are read.
            __source = inObj;
            // Only SoapObject nodes carry child properties. Other AttributeContainer nodes are
            // kept as the source without filling any field.
            if (inObj instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) inObj;
                int size = soapObject.getPropertyCount();
                for (int i = 0; i < size; i++) {
                    PropertyInfo info = soapObject
                            .getPropertyInfo(i);
                    // The boolean result is ignored: unknown names are skipped, and a repeated
                    // name overwrites the field with the later child's value.
                    loadProperty(info, soapObject, __envelope);
                }
            }
        }
    }

    protected boolean loadProperty(PropertyInfo propertyInfo, SoapObject soapObject, ExtendedSoapSerializationEnvelope envelope) {
        Object obj = propertyInfo.getValue();

        // Matching uses the local name only, exactly and case-sensitively; the child's namespace
        // is not checked.
        if (propertyInfo.name.equals("Header")) {

            if (obj != null) {

                Header = (HeaderResponseCType) envelope.get(obj, HeaderResponseCType.class, false);

            }
            return true;
        } else

        if (propertyInfo.name.equals("Warning")) {

            if (obj != null) {

                Warning = (WarningCType) envelope.get(obj, WarningCType.class, false);

            }
            return true;
        }

        // False tells overriding subclasses that no class in the chain recognised the name.
        return false;
    }

    public Object getOriginalXmlSource() {
        return __source;
    }


    public Object getProperty(int propertyIndex) {
        if (propertyIndex == 0) {
            return Header;
        }
        if (propertyIndex == 1) {
            // A missing Warning is returned as SoapPrimitive.NullSkip rather than null, while a
            // missing Header is returned as plain null.
            return Warning != null ? Warning : SoapPrimitive.NullSkip;
        }
        return null;
    }

    public int getPropertyCount() {
        return 2;
    }


    /**
     * Indices other than 0 and 1 leave info untouched, which lets subclasses fill their own
     * entries around this call.
     */
    public void getPropertyInfo(int index, Hashtable __table, PropertyInfo info) {
        if (index == 0) {
            info.type = HeaderResponseCType.class;
            info.name = "Header";
            info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
        }
        if (index == 1) {
            info.type = WarningCType.class;
            info.name = "Warning";
            info.namespace = "http://financnasprava.sk/daldenor/schema/v2";
        }
    }


    public void setProperty(int arg0, Object arg1) {
    }
}
