/*
 * Holds a bruebox.xsd element's list of RequireVerifyDenomination entries as an array.
 * fromSoapResponse collects the child objects returned by KSoap2Utils.getObjectList under that
 * name and converts each through KSoap2Utils.getObject into a RequireVerifyDenominationType. It
 * stores the array with the setter, and getProperty and getPropertyInfo expose it to the ksoap2
 * serializer as property index 0.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * 金銭種類単位　リクエスト種類数分定義
 */
public class RequireVerifyDenominationInfosType extends SoapObject implements Deserializable {
    /**
     * Null until it is filled by fromSoapResponse or the setter.
     */
    private RequireVerifyDenominationType[] requireVerifyDenomination;

    public RequireVerifyDenominationInfosType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyDenominationInfosType");
    }

    protected RequireVerifyDenominationInfosType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    /**
     * The value must be a SoapObject, or the cast below throws ClassCastException.
     */
    protected void fromSoapResponse(RequireVerifyDenominationInfosType result, AttributeContainer value) {
        List<Object> requireVerifyDenominationList = KSoap2Utils
                .getObjectList((SoapObject) value, "RequireVerifyDenomination");
        int requireVerifyDenominationCount = requireVerifyDenominationList.size();
        // The length equals the list size, so three matching children give an array of three, and
        // none gives an empty array.
        RequireVerifyDenominationType[] requireVerifyDenominationArray = new RequireVerifyDenominationType[requireVerifyDenominationCount];
        for (int i = 0; i < requireVerifyDenominationCount; ++i) {
            // A fresh RequireVerifyDenominationType is made for each entry, so the array elements
            // never share state.
            requireVerifyDenominationArray[i] = (RequireVerifyDenominationType) KSoap2Utils
                    .getObject(new RequireVerifyDenominationType(),
                            (AttributeContainer) requireVerifyDenominationList.get(i));
        }
        // The result parameter receives the array, which lets a subclass pass in a different
        // target instance.
        result.setRequireVerifyDenomination(requireVerifyDenominationArray);
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return requireVerifyDenomination;
        default:
            return null;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyDenomination";
            // The declared type is the array class, matching the array that getProperty returns at
            // the same index.
            info.type = RequireVerifyDenominationType[].class;
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    /**
     * 金銭種類単位　リクエスト種類数分定義 を取得します
     * @return value 金銭種類単位　リクエスト種類数分定義
     */
    public RequireVerifyDenominationType[] getRequireVerifyDenomination() {
        return requireVerifyDenomination;
    }

    /**
     * 金銭種類単位　リクエスト種類数分定義 を設定します
     * @param value 金銭種類単位　リクエスト種類数分定義
     */
    public void setRequireVerifyDenomination(RequireVerifyDenominationType[] value) {
        this.requireVerifyDenomination = value;
    }

    @Override
    public String toString() {
        return "RequireVerifyDenominationInfosType [requireVerifyDenomination=" +
                Arrays.toString(this.requireVerifyDenomination) + "]";
    }
}
