/*
 * Holds a request made of Id, SeqNo, SessionID, Url and Port, and maps it between a ksoap2
 * SoapObject and typed fields. fromSoapResponse copies the five child elements into the fields by
 * name. getPropertyCount, getProperty and getPropertyInfo then present the same five values by
 * index so the object can be written out again. Unlike the response types it keeps no XML
 * attributes.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class UnRegisterEventRequestType extends SoapObject implements Deserializable {

    private String id;
    private java.lang.String seqNo;
    private java.lang.String sessionID;
    private java.lang.String url;
    /**
     * A primitive, so it reads 0 until set, and getProperty boxes it to Integer.
     */
    private int port;


    protected UnRegisterEventRequestType(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UnRegisterEventRequestType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UnRegisterEventRequestType");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }


    /**
     * Each read is by element name and each setter touches only its own field, so the order of
     * these steps does not matter.
     */
    protected void fromSoapResponse(final UnRegisterEventRequestType obj, final AttributeContainer soapObject) {

        // Conver from Property -> Id
        String idStr = KSoap2Utils.getString(soapObject, "Id");
        obj.setId(idStr);

        // Conver from Property -> SeqNo
        String seqNoStr = KSoap2Utils.getString(soapObject, "SeqNo");
        obj.setSeqNo(seqNoStr);

        // Conver from Property -> SessionID
        String sessionIDStr = KSoap2Utils.getString(soapObject, "SessionID");
        obj.setSessionID(sessionIDStr);

        // Conver from Property -> Url
        String urlStr = KSoap2Utils.getString(soapObject, "Url");
        obj.setUrl(urlStr);

        // Conver from Property -> Port
        obj.setPort(KSoap2Utils.getInteger(soapObject, "Port"));


    }


    @Override
    public int getPropertyCount() {
        // One property per child element; this count and the cases in getProperty and
        // getPropertyInfo must agree index by index.
        return 5;
    }

    @Override
    public Object getProperty(final int index) {

        // Index 0 Id, 1 SeqNo, 2 SessionID, 3 Url, 4 Port; any other index returns null.
        switch (index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
            case 2:
                return this.sessionID;
            case 3:
                return this.url;
            case 4:
                return this.port;


            default:
                break;
        }
        return null;
    }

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
                info.name = "SessionID";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "Url";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "Port";
                // Integer.TYPE describes Port as primitive int, matching the field, while the
                // other four are String.class.
                info.type = Integer.TYPE;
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


    public java.lang.String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(final java.lang.String sessionID) {
        this.sessionID = sessionID;
    }


    public java.lang.String getUrl() {
        return this.url;
    }

    public void setUrl(final java.lang.String url) {
        this.url = url;
    }


    public int getPort() {
        return this.port;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    @Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UnRegisterEventRequestType [" + "id=").append(this.id)
                .append(", " + "seqNo=").append(this.seqNo)
                .append(", " + "sessionID=").append(this.sessionID)
                .append(", " + "url=").append(this.url)
                .append(", " + "port=").append(this.port)

                .append("]");
        return sb.toString();
    }

}
