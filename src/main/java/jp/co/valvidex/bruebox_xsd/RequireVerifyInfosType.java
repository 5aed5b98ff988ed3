/*
 * Groups the three request lists of a bruebox.xsd RequireVerifyInfos element: denominations,
 * collection containers and mix stackers. fromSoapResponse looks up each child by name and builds
 * the matching Infos type through KSoap2Utils.getObject; a child that is absent leaves its field
 * null. getProperty and getPropertyInfo expose the three fields as indexes 0, 1 and 2 in that
 * fixed order.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RequireVerifyInfosType extends SoapObject implements Deserializable {
    /**
     * Each of these three fields may be null when its child element is missing from the response.
     */
    private RequireVerifyDenominationInfosType requireVerifyDenominationInfos;
    private RequireVerifyCollectionContainerInfosType requireVerifyCollectionContainerInfos;
    private RequireVerifyMixStackerInfosType requireVerifyMixStackerInfos;

    public RequireVerifyInfosType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyInfosType");
    }

    protected RequireVerifyInfosType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    /**
     * The three lookups are independent, so a response that carries only some of the children
     * fills only those fields. The value must be a SoapObject for the casts to succeed.
     */
    protected void fromSoapResponse(RequireVerifyInfosType result, AttributeContainer value) {
        {
            // The cast to RequireVerifyDenominationInfosType relies on getObject returning the
            // instance created here.
            Object obj = KSoap2Utils.getProperty((SoapObject)value, "RequireVerifyDenominationInfos");
            result.setRequireVerifyDenominationInfos((RequireVerifyDenominationInfosType)(obj != null ? KSoap2Utils.getObject(new RequireVerifyDenominationInfosType(), (AttributeContainer)obj) : null));
        }
        {
            Object obj = KSoap2Utils.getProperty((SoapObject)value, "RequireVerifyCollectionContainerInfos");
            // Only the child named RequireVerifyCollectionContainerInfos is read, and a missing
            // one yields null.
            result.setRequireVerifyCollectionContainerInfos((RequireVerifyCollectionContainerInfosType)(obj != null ? KSoap2Utils.getObject(new RequireVerifyCollectionContainerInfosType(), (AttributeContainer)obj) : null));
        }
        {
            Object obj = KSoap2Utils.getProperty((SoapObject)value, "RequireVerifyMixStackerInfos");
            // Same pattern as above, for RequireVerifyMixStackerInfos.
            result.setRequireVerifyMixStackerInfos((RequireVerifyMixStackerInfosType)(obj != null ? KSoap2Utils.getObject(new RequireVerifyMixStackerInfosType(), (AttributeContainer)obj) : null));
        }
    }

    @Override
    public int getPropertyCount() {
        // This must equal the number of cases in getProperty and getPropertyInfo, because the
        // serializer walks indexes 0 to count - 1.
        return 3;
    }

    @Override
    public Object getProperty(int index) {
        // The order here decides the order of the children when the object is written out;
        // getPropertyInfo must use the same index for each field.
        switch (index) {
        case 0:
            return requireVerifyDenominationInfos;
        case 1:
            return requireVerifyCollectionContainerInfos;
        case 2:
            return requireVerifyMixStackerInfos;
        default:
            return null;
        }
    }

    /**
     * An index above 2 leaves info untouched, just as getProperty returns null for it.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyDenominationInfos";
            info.type = RequireVerifyDenominationInfosType.class;
            break;
        case 1:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyCollectionContainerInfos";
            info.type = RequireVerifyCollectionContainerInfosType.class;
            break;
        case 2:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyMixStackerInfos";
            info.type = RequireVerifyMixStackerInfosType.class;
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    public RequireVerifyDenominationInfosType getRequireVerifyDenominationInfos() {
        return requireVerifyDenominationInfos;
    }

    public void setRequireVerifyDenominationInfos(RequireVerifyDenominationInfosType value) {
        this.requireVerifyDenominationInfos = value;
    }

    public RequireVerifyCollectionContainerInfosType getRequireVerifyCollectionContainerInfos() {
        return requireVerifyCollectionContainerInfos;
    }

    public void setRequireVerifyCollectionContainerInfos(RequireVerifyCollectionContainerInfosType value) {
        this.requireVerifyCollectionContainerInfos = value;
    }

    public RequireVerifyMixStackerInfosType getRequireVerifyMixStackerInfos() {
        return requireVerifyMixStackerInfos;
    }

    public void setRequireVerifyMixStackerInfos(RequireVerifyMixStackerInfosType value) {
        this.requireVerifyMixStackerInfos = value;
    }

    @Override
    public String toString() {
        return "RequireVerifyInfosType [requireVerifyDenominationInfos=" + this.requireVerifyDenominationInfos +
                ", requireVerifyCollectionContainerInfos=" + this.requireVerifyCollectionContainerInfos +
                ", requireVerifyMixStackerInfos=" + this.requireVerifyMixStackerInfos + "]";
    }
}
