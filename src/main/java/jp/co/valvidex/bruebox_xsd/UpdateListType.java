/*
 * Wraps a repeated Update element as an UpdateType array. fromSoapResponse collects every Update
 * child, fills a fresh UpdateType from each, and stores the resulting array. The array is then
 * exposed as a single property at index 0, typed UpdateType[].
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

public class UpdateListType extends SoapObject implements Deserializable {

    private UpdateType[] update;


    protected UpdateListType(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UpdateListType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UpdateListType");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }


    protected void fromSoapResponse(final UpdateListType obj, final AttributeContainer soapObject) {

        // Conver from Property -> Update
        List<Object> UpdateObjList = KSoap2Utils.getObjectList((SoapObject) soapObject, "Update");
        // The array is sized to the list and filled in list order, so two Update children give
        // length 2 with the first at index 0; an empty list gives a zero-length array, not null.
        UpdateType[] UpdateObjArr = new UpdateType[UpdateObjList.size()];
        for (int i = 0, UpdateObjArrLength = UpdateObjArr.length; i < UpdateObjArrLength; i++) {
            // Each entry must be an AttributeContainer or the cast throws ClassCastException.
            UpdateType UpdateObj = (UpdateType) KSoap2Utils.getObject(new UpdateType(), (AttributeContainer) UpdateObjList.get(i));
            UpdateObjArr[i] = UpdateObj;
        }
        obj.setUpdate(UpdateObjArr);


    }


    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public Object getProperty(final int index) {

        switch (index) {
            case 0:
                return this.update;


            default:
                break;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(final int index, final Hashtable properties, final PropertyInfo info) {

        switch (index) {
            case 0:
                info.name = "Update";
                info.type = UpdateType[].class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(final int index, final Object data) {

    }


    public UpdateType[] getUpdate() {
        return this.update;
    }

    public void setUpdate(final UpdateType[] update) {
        this.update = update;
    }

    @Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        // Arrays.toString prints each element through its own toString, or null when no array is
        // set.
        sb.append("UpdateListType [" + "update=").append(Arrays.toString(this.update))

                .append("]");
        return sb.toString();
    }

}
