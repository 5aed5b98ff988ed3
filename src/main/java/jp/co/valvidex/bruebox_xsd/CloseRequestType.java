/*
 * Maps a CloseRequestType element in the bruebox.xsd namespace that holds three strings: Id, SeqNo
 * and SessionID. fromSoapResponse fills them from a parsed response. The ksoap2 serializer reads
 * them back through getPropertyCount, getProperty and getPropertyInfo by index 0 to 2. Unlike the
 * response types here, it keeps no attribute list of its own.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CloseRequestType extends SoapObject implements Deserializable {
    
    
    
    public CloseRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "CloseRequestType");
    }

    /**
     * Lets subclasses such as CloseRequest supply their own namespace and element name, in that
     * order.
     */
    protected CloseRequestType(String n, String ns) {
        super(n, ns);
    }

  public void fromSoapResponse(AttributeContainer response) {
        fromSoapResponse(this, response);
    }

    /**
     * Takes the target as a parameter so subclasses reuse the same reading. Each child is looked
     * up by its element name as a string, with no numeric parsing, so no input here can fail on
     * number format.
     */
    protected void fromSoapResponse(CloseRequestType target,
            AttributeContainer response) {
        target.setId(KSoap2Utils.getString(response, "Id"));
        target.setSeqNo(KSoap2Utils.getString(response, "SeqNo"));
        target.setSessionID(KSoap2Utils.getString(response, "SessionID"));
    }

    /**
     * The order Id, SeqNo, SessionID must match getPropertyInfo for the same index, and the count
     * must stay 3. Indexes other than 0 to 2 give null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return id;
            case 1:
                return seqNo;
            case 2:
                return sessionID;
        }
        return null;
    }

    public int getPropertyCount() {
        return 3;
    }

    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable params,
            PropertyInfo propertyInfo) {
        switch (index) {
            case 0:
                propertyInfo.name = "Id";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
            case 1:
                propertyInfo.name = "SeqNo";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
            case 2:
                propertyInfo.name = "SessionID";
                propertyInfo.type = String.class;
                propertyInfo.namespace = "http://www.valvidex.co.jp/bruebox.xsd";                 
                break;
        }
    }

    /**
     * Discards the value, so the fields change only through fromSoapResponse and the typed
     * setters.
     */
    public void setProperty(int index, Object value) {
        // do nothing
    }

    private String id;

    private String seqNo;

    private String sessionID;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        return "CloseRequestType [id=" + id + ", seqNo=" + seqNo
                + ", sessionID=" + sessionID + "]";
    }


  
    
    
    
}
