/*
 * Maps a response made of three string children (Id, SeqNo and User) plus an integer result
 * carried as an XML attribute. fromSoapResponse reads the strings by name and then the result
 * attribute, which it passes through setResult so the result field and the attributeInfos list
 * stay in step. Outgoing serialization reads the three strings by index 0 to 2 through
 * getPropertyCount, getProperty and getPropertyInfo. Result reaches the serializer only through
 * the attribute methods.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SetExchangeRateResponseType extends SoapObject implements Deserializable {

    protected SetExchangeRateResponseType (String namespace, String name) {
        super(namespace, name);
    }

    public SetExchangeRateResponseType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "SetExchangeRateResponseType");
    }

    public void fromSoapResponse (AttributeContainer request) {
        fromSoapResponse(this, request);
    }

    /**
     * Fills thisObj rather than this, which lets SetExchangeRateResponse pass itself; it reads the
     * strings first and the result attribute last.
     */
    protected void fromSoapResponse (SetExchangeRateResponseType thisObj, AttributeContainer request) {

        thisObj.setId(KSoap2Utils.getString(request, "Id"));
        thisObj.setSeqNo(KSoap2Utils.getString(request, "SeqNo"));
        thisObj.setUser(KSoap2Utils.getString(request, "User"));

        // An absent attribute becomes 0 and "1" becomes 1, while a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        String resultToObject = KSoap2Utils.getAttribute(request, "result");
        thisObj.setResult(resultToObject == null ? 0 : Integer.valueOf(resultToObject));
    }

    /**
     * Indexes 0 to 2 map to id, seqNo and user, in the same order as getPropertyInfo; any other
     * index returns null.
     */
    public Object getProperty(int index) {

        Object ret = null;

        switch(index) {
            case 0:
                ret = id;
                break;
            case 1:
                ret = seqNo;
                break;
            case 2:
                ret = user;
                break;
        }
        return ret;
    }

    public int getPropertyCount() {
        return 3;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index) {
            case 0:
                info.name = "Id";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 1:
                info.name = "SeqNo";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 2:
                info.name = "User";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
        }
    }


    public void setProperty(int index, Object value) {
    }

    /**
     * Only setResult adds to this list, under the name result, so it holds at most one entry.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    public int getAttributeCount() {
        return attributeInfos.size();
    }

    /**
     * Reports the value in string form, so a stored Integer 2 comes out as "2"; an index past the
     * end of the list throws IndexOutOfBoundsException.
     */
    public void getAttributeInfo(int index, AttributeInfo info) {

        info.setName(    attributeInfos.get(index).getName());
        info.setValue(   String.valueOf(attributeInfos.get(index).getValue()));
    }

    public void addAttribute(AttributeInfo info) {

    }

    public boolean hasAttribute(String name) {
        return getAttributeInfo(name) != null;
    }

    public void addAttributeIfValue(AttributeInfo info) {

    }

    /**
     * Returns the first entry whose name equals the argument, or null if none does.
     */
    private AttributeInfo getAttributeInfo(String name) {

        AttributeInfo ret = null;

        for(AttributeInfo attributeInfo : attributeInfos) {

            if(attributeInfo.getName().equals(name)) {

                ret = attributeInfo;
                break;
            }
        }
        return ret;
    }

    private String id;
    private String seqNo;
    private String user;
    private Integer result;

    public String getId () {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getSeqNo () {
        return seqNo;
    }

    public void setSeqNo(String value) {
        this.seqNo = value;
    }

    public String getUser () {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public int getResult () {
        return result;
    }

    /**
     * The first call appends a result entry holding the Integer, and later calls rewrite that
     * entry's value as a string. For example, setResult(0) followed by setResult(4) leaves one
     * entry valued "4".
     */
    public void setResult(int value) {
        this.result = value;
        AttributeInfo info = getAttributeInfo("result");
        if(this.result != null) {
            if(info != null) {
                info.setValue(String.valueOf(this.result));
            } else {
                info = new AttributeInfo();
                info.setName("result");
                info.setValue(this.result);
                attributeInfos.add(info);
            }
        }
        else {
            attributeInfos.remove(info);
        }
    }

    @Override
    public String toString() {

        return
                "SetExchangeRateResponseType" +
                        " [id=" + id +
                        ", seqNo=" + seqNo +
                        ", user=" + user +
                        ", result=" + result + 
                        "]";
    }

}
