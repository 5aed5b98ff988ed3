/*
 * Models a cash-out request as a ksoap2 SoapObject with five fields. fromSoapResponse reads the
 * Id, SeqNo and SessionID text and the nested Delay and Cash elements. getProperty and
 * getPropertyInfo hand the same five fields back to the serializer by index. Unlike the response
 * types, it keeps no attribute list.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CashoutRequestType extends SoapObject implements Deserializable { 


    private String id;    
    private String seqNo;    
    private String sessionID;    
    private DelayOptionType delay;    
    /**
     * A single cash entry, read from one Cash element rather than from a list.
     */
    private CashType cash;
  
  public CashoutRequestType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CashoutRequestType");
  }

  /**
   * Used by subclasses such as CashoutRequest to keep these fields under their own element name.
   */
  protected CashoutRequestType(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }

  /**
   * src must be a SoapObject for the Delay and Cash lookups; any other container fails the cast
   * with ClassCastException.
   */
  protected void fromSoapResponse(CashoutRequestType dst, AttributeContainer src) {
      
      dst.setId(org.ksoap2.deserialization.KSoap2Utils.getString(src, "Id"));
      dst.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SeqNo"));
      dst.setSessionID(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SessionID"));
      AttributeContainer objDelay = (AttributeContainer) org.ksoap2.deserialization.KSoap2Utils.getProperty((org.ksoap2.serialization.SoapObject) src, "Delay");
      // An absent Delay element leaves the field null; a present one is copied into a new
      // DelayOptionType.
      dst.setDelay((objDelay != null ? (DelayOptionType) org.ksoap2.deserialization.KSoap2Utils.getObject(new DelayOptionType(), objDelay) : null));
      AttributeContainer objCash = (AttributeContainer) org.ksoap2.deserialization.KSoap2Utils.getProperty((org.ksoap2.serialization.SoapObject) src, "Cash");
      // Same rule for Cash: null when the element is missing, otherwise a freshly filled CashType.
      dst.setCash((objCash != null ? (CashType) org.ksoap2.deserialization.KSoap2Utils.getObject(new CashType(), objCash) : null));
  }

      /**
       * Index 0 Id, 1 SeqNo, 2 SessionID, 3 Delay, 4 Cash, matching getPropertyInfo; any other
       * index gives null.
       */
      public Object getProperty(int index) {
          switch (index) {
              case 0:
                  return id;
              case 1:
                  return seqNo;
              case 2:
                  return sessionID;
              case 3:
                  return delay;
              case 4:
                  return cash;
          }
      return null;
      }

      /**
       * Must equal the number of cases in getProperty and getPropertyInfo.
       */
      public int getPropertyCount() {
          return 5;
      }

      /**
       * Fills info in place for the serializer; an index outside 0 to 4 leaves it untouched.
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
              case 3:
                  info.name = "Delay";
                  info.type = DelayOptionType.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 4:
                  info.name = "Cash";
                  info.type = CashType.class;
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

    public DelayOptionType getDelay() {
        return delay;
    }

    public void setDelay(DelayOptionType delay) {
        this.delay = delay;
    }

    public CashType getCash() {
        return cash;
    }

    public void setCash(CashType cash) {
        this.cash = cash;
    }

    @Override
    public String toString() {
        return "CashoutRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", delay=" + delay + ", cash=" + cash + "]";
    }


}
