/*
 * Holds a response message of Id, SeqNo and User child elements plus a numeric result XML
 * attribute, converting it between a ksoap2 SoapObject and typed fields. fromSoapResponse copies
 * the three strings through their setters and passes the parsed attribute to setResult. The
 * indexed property methods cover only the three elements, at indexes 0 to 2. result is exposed
 * through the AttributeContainer methods, backed by attributeInfos, which only setResult writes.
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

public class UnRegisterEventResponseType extends SoapObject implements Deserializable {

    private String id;
    private java.lang.String seqNo;
    private java.lang.String user;
    private Integer result;


    /**
     * The list position is the attribute index; because setResult appends only when no entry named
     * result exists, the list holds at most one entry and is empty until setResult first runs.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

    protected UnRegisterEventResponseType(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UnRegisterEventResponseType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UnRegisterEventResponseType");

    }


    @Override
    public void addAttribute(final AttributeInfo attributeInfo) {

    }

    @Override
    public void addAttributeIfValue(final AttributeInfo attributeInfo) {

    }

    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }


    protected void fromSoapResponse(final UnRegisterEventResponseType obj, final AttributeContainer soapObject) {

        // Conver from Property -> Id
        String idStr = KSoap2Utils.getString(soapObject, "Id");
        obj.setId(idStr);

        // Conver from Property -> SeqNo
        String seqNoStr = KSoap2Utils.getString(soapObject, "SeqNo");
        obj.setSeqNo(seqNoStr);

        // Conver from Property -> User
        String userStr = KSoap2Utils.getString(soapObject, "User");
        obj.setUser(userStr);


        // Conver from Attribute -> result
        String attrResult = KSoap2Utils.getAttribute(soapObject, "result");
        obj.setResult(attrResult != null ? Integer.valueOf(attrResult) : 0);


    }


    @Override
    public int getAttributeCount() {
        return this.attributeInfos.size();
    }

    @Override
    public void getAttributeInfo(final int index, final AttributeInfo attributeInfo) {
        attributeInfo.setName(this.attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    @Override
    public boolean hasAttribute(final String name) {
        return getAttributeInfo(name) != null;
    }


    /**
     * Exact, case-sensitive match on the name; null when absent, which hasAttribute reports as
     * false.
     */
    private AttributeInfo getAttributeInfo(final String name) {
        for (AttributeInfo ai : this.attributeInfos) {
            if (ai.getName().equals(name)) {
                return ai;
            }
        }
        return null;
    }


    @Override
    public int getPropertyCount() {
        // result is left out because it is written as an attribute; this count must match the
        // cases in getProperty and getPropertyInfo.
        return 3;
    }

    @Override
    public Object getProperty(final int index) {

        switch (index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
            case 2:
                return this.user;


            default:
                break;
        }
        return null;
    }

    /**
     * An index outside 0 to 2 leaves info untouched.
     */
    @Override
    public void getPropertyInfo(final int index, final Hashtable properties, final PropertyInfo info) {

        switch (index) {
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
            default:
                break;
        }

    }

    @Override
    public void setProperty(final int index, final Object data) {

    }


    public java.lang.String getId() {
        return this.id;
    }

    public void setId(final java.lang.String id) {
        this.id = id;
    }


    public java.lang.String getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(final java.lang.String seqNo) {
        this.seqNo = seqNo;
    }


    public java.lang.String getUser() {
        return this.user;
    }

    public void setUser(final java.lang.String user) {
        this.user = user;
    }


    public int getResult() {
        return this.result;
    }

    /**
     * The first call appends an entry named result with the boxed value; later calls overwrite
     * that entry with decimal text, so setResult(0) then setResult(4) leaves one entry whose value
     * is "4".
     */
    public void setResult(final int result) {
        this.result = result;
        AttributeInfo ai = getAttributeInfo("result");
        if (this.result != null) {
            if (ai != null) {
                ai.setValue(String.valueOf(this.result));
            } else {
                ai = new AttributeInfo();
                ai.setName("result");
                ai.setValue(this.result);
                this.attributeInfos.add(ai);
            }
        } else {
            this.attributeInfos.remove(ai);
        }
    }

    @Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UnRegisterEventResponseType [" + "id=").append(this.id)
                .append(", " + "seqNo=").append(this.seqNo)
                .append(", " + "user=").append(this.user)
                .append(", " + "result=").append(this.result)

                .append("]");
        return sb.toString();
    }

}
