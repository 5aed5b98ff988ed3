/*
 * Maps a SOAP request body of three strings (Id, SeqNo and SessionID) to and from a ksoap2
 * SoapObject. Incoming data goes through fromSoapResponse, which reads each named child as a
 * string and stores it through the setters. Outgoing serialization goes the other way:
 * getPropertyCount, getProperty and getPropertyInfo walk the same three fields by index 0 to 2.
 * The two-argument fromSoapResponse takes its target explicitly, and the subclass
 * RomVersionRequest calls it with itself.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RomVersionRequestType extends SoapObject implements Deserializable {

    /**
     * Lets a subclass give its own element name, as RomVersionRequest does, while keeping this
     * field mapping.
     */
    protected RomVersionRequestType (String namespace, String name) {
        super(namespace, name);
    }

    public RomVersionRequestType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "RomVersionRequestType");
    }

    public void fromSoapResponse (AttributeContainer request) {
        fromSoapResponse(this, request);
    }

    /**
     * Fills thisObj, not this, from the container's Id, SeqNo and SessionID children; each value
     * replaces whatever the field held before.
     */
    protected void fromSoapResponse (RomVersionRequestType thisObj, AttributeContainer request) {

        thisObj.setId(KSoap2Utils.getString(request, "Id"));
        thisObj.setSeqNo(KSoap2Utils.getString(request, "SeqNo"));
        thisObj.setSessionID(KSoap2Utils.getString(request, "SessionID"));
    }

    /**
     * The index order must match getPropertyInfo and stay below getPropertyCount: 0 is id, 1 is
     * seqNo and 2 is sessionID. Any other index returns null.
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
                ret = sessionID;
                break;
        }
        return ret;
    }

    public int getPropertyCount() {
        return 3;
    }

    /**
     * Describes indexes 0 to 2 as string elements in the shared namespace; an index outside that
     * range leaves info unchanged.
     */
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
                info.name = "SessionID";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
        }
    }


    public void setProperty(int index, Object value) {
    }

    private String id;
    private String seqNo;
    private String sessionID;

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

    public String getSessionID () {
        return sessionID;
    }

    public void setSessionID(String value) {
        this.sessionID = value;
    }

    @Override
    public String toString() {

        return
                "RomVersionRequestType" +
                        " [id=" + id +
                        ", seqNo=" + seqNo +
                        ", sessionID=" + sessionID +
                        "]";
    }

}
