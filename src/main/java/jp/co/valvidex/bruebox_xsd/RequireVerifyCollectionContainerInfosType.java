/*
 * Holds a bruebox.xsd element's list of RequireVerifyCollectionContainer entries as an array.
 * fromSoapResponse takes the child objects that KSoap2Utils.getObjectList returns under that name
 * and turns each one into a RequireVerifyCollectionContainerType through KSoap2Utils.getObject. It
 * stores the resulting array with the setter. getProperty and getPropertyInfo then present that
 * same array to the ksoap2 serializer as property index 0.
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
 * Collection　リクエスト種類数分定義
 */
public class RequireVerifyCollectionContainerInfosType extends SoapObject implements Deserializable {
    /**
     * Stays null until fromSoapResponse or the setter assigns it; toString prints "null" in that
     * case.
     */
    private RequireVerifyCollectionContainerType[] requireVerifyCollectionContainer;

    public RequireVerifyCollectionContainerInfosType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "RequireVerifyCollectionContainerInfosType");
    }

    protected RequireVerifyCollectionContainerInfosType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer value) {
        fromSoapResponse(this, value);
    }

    /**
     * The value must be a SoapObject, because the cast on the next line throws ClassCastException
     * for any other AttributeContainer.
     */
    protected void fromSoapResponse(RequireVerifyCollectionContainerInfosType result, AttributeContainer value) {
        List<Object> requireVerifyCollectionContainerList = KSoap2Utils
                .getObjectList((SoapObject) value, "RequireVerifyCollectionContainer");
        int requireVerifyCollectionContainerCount = requireVerifyCollectionContainerList.size();
        // The array is sized from the list, so a response with no matching children gives an empty
        // array, not null.
        RequireVerifyCollectionContainerType[] requireVerifyCollectionContainerArray = new RequireVerifyCollectionContainerType[requireVerifyCollectionContainerCount];
        // Element i of the list becomes index i of the array, so the document order of the entries
        // is kept.
        for (int i = 0; i < requireVerifyCollectionContainerCount; ++i) {
            requireVerifyCollectionContainerArray[i] = (RequireVerifyCollectionContainerType) KSoap2Utils
                    .getObject(new RequireVerifyCollectionContainerType(),
                            (AttributeContainer) requireVerifyCollectionContainerList.get(i));
        }
        // Writes to result rather than this, so an overriding fromSoapResponse can fill another
        // instance of this type.
        result.setRequireVerifyCollectionContainer(requireVerifyCollectionContainerArray);
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return requireVerifyCollectionContainer;
        default:
            return null;
        }
    }

    /**
     * Index 0 here has to match index 0 in getProperty, because the serializer pairs the name and
     * type given here with the value returned there.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
        case 0:
            info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            info.name = "RequireVerifyCollectionContainer";
            info.type = RequireVerifyCollectionContainerType[].class;
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

    /**
     * Collection　リクエスト種類数分定義 を取得します
     * @return value Collection　リクエスト種類数分定義
     */
    public RequireVerifyCollectionContainerType[] getRequireVerifyCollectionContainer() {
        return requireVerifyCollectionContainer;
    }

    /**
     * Collection　リクエスト種類数分定義 を設定します
     * @param value Collection　リクエスト種類数分定義
     */
    public void setRequireVerifyCollectionContainer(RequireVerifyCollectionContainerType[] value) {
        this.requireVerifyCollectionContainer = value;
    }

    @Override
    public String toString() {
        return "RequireVerifyCollectionContainerInfosType [requireVerifyCollectionContainer=" +
                Arrays.toString(this.requireVerifyCollectionContainer) + "]";
    }
}
