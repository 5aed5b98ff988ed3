/*
 * Holds a bruebox.xsd element's list of RequireVerifyMixStacker entries as an array.
 * fromSoapResponse fetches the child objects named RequireVerifyMixStacker through
 * KSoap2Utils.getObjectList, builds a RequireVerifyMixStackerType from each through
 * KSoap2Utils.getObject, and stores the array with the setter. getProperty and getPropertyInfo
 * expose that array as property index 0 for ksoap2 serialization.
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
 * Mix and Stack　リクエスト種類数分定義
 */
public class RequireVerifyMixStackerInfosType extends SoapObject implements Deserializable {
    /**
     * Null until fromSoapResponse or the setter runs; toString then shows "null".
     */
    private RequireVerifyMixStackerType[] requireVerifyMixStacker;

    public RequireVerifyMixStackerInfosType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyMixStackerInfosType");
    }

    protected RequireVerifyMixStackerInfosType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    /**
     * The value must be a SoapObject, or the cast on the first line throws ClassCastException.
     */
    protected void fromSoapResponse(RequireVerifyMixStackerInfosType result, AttributeContainer value) {
        List<Object> requireVerifyMixStackerList = KSoap2Utils.getObjectList((SoapObject) value, "RequireVerifyMixStacker");
        int requireVerifyMixStackerCount = requireVerifyMixStackerList.size();
        // Sized from the list, so no matching children give an empty array instead of null.
        RequireVerifyMixStackerType[] requireVerifyMixStackerArray = new RequireVerifyMixStackerType[requireVerifyMixStackerCount];
        for (int i = 0; i < requireVerifyMixStackerCount; ++i) {
            // The list order carries over to the array index, and each entry gets its own new
            // RequireVerifyMixStackerType.
            requireVerifyMixStackerArray[i] = (RequireVerifyMixStackerType) KSoap2Utils.getObject(new RequireVerifyMixStackerType(), (AttributeContainer) requireVerifyMixStackerList.get(i));
        }
        result.setRequireVerifyMixStacker(requireVerifyMixStackerArray);
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return requireVerifyMixStacker;
        default:
            return null;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyMixStacker";
            // Names the array class so that it matches what getProperty returns at index 0.
            info.type = RequireVerifyMixStackerType[].class;
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    /**
     * Mix And Stack　リクエスト種類数分定義 を取得します
     * @return value Mix And Stack　リクエスト種類数分定義
     */
    public RequireVerifyMixStackerType[] getRequireVerifyMixStacker() {
        return requireVerifyMixStacker;
    }

    /**
     * Mix And Stack　リクエスト種類数分定義 を設定します
     * @param value Mix And Stack　リクエスト種類数分定義
     */
    public void setRequireVerifyMixStacker(RequireVerifyMixStackerType[] value) {
        this.requireVerifyMixStacker = value;
    }

    @Override
    public String toString() {
        return "RequireVerifyMixStackerInfosType [requireVerifyMixStacker=" +
                Arrays.toString(this.requireVerifyMixStacker) + "]";
    }
}
