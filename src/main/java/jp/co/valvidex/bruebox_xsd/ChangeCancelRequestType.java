/*
 * Carries a change-cancel request's Id, SeqNo and SessionID as plain text. fromSoapResponse reads
 * them from a parsed container. getProperty and getPropertyInfo hand them to the serializer in
 * that same order. There are no nested objects and no attributes.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ChangeCancelRequestType extends SoapObject implements Deserializable { 


    private String id;    
    private String seqNo;    
    private String sessionID;
  
  public ChangeCancelRequestType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "ChangeCancelRequestType");
  }

  /**
   * Used by subclasses such as ChangeCancelRequest to keep these fields under their own element
   * name.
   */
  protected ChangeCancelRequestType(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }

  /**
   * Only text reads are made here, so src is used as given with no cast to SoapObject.
   */
  protected void fromSoapResponse(ChangeCancelRequestType dst, AttributeContainer src) {
      
      dst.setId(org.ksoap2.deserialization.KSoap2Utils.getString(src, "Id"));
      dst.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SeqNo"));
      dst.setSessionID(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SessionID"));
  }

      /**
       * 0 Id, 1 SeqNo, 2 SessionID, matching getPropertyInfo; any other index gives null.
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

      /**
       * Must equal the three cases in getProperty and getPropertyInfo.
       */
      public int getPropertyCount() {
          return 3;
      }

      /**
       * Fills info in place; an index outside 0 to 2 leaves it untouched.
       */
      public void getPropertyInfo(int index, java.util.Hashtable properties, PropertyInfo info) {
          switch (index) {
              case 0:
                  info.name = "Id";
                  info.type = java.lang.String.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 1:
                  info.name = "SeqNo";
                  info.type = java.lang.String.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 2:
                  info.name = "SessionID";
                  info.type = java.lang.String.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
          }
      }

      public void setProperty(int index, Object value) {
          
      }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        return "ChangeCancelRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + "]";
    }


}
