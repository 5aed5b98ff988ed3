/*
 * Holds a cash-out reply as a ksoap2 SoapObject. fromSoapResponse copies Id, SeqNo, User and one
 * nested Cash element into fields, plus the numeric "result" attribute. The four element fields go
 * back to the serializer through getProperty and getPropertyInfo by index. result instead lives in
 * an attribute list that setResult rebuilds or updates, and the attribute getters read only from
 * that list.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CashoutResponseType extends SoapObject implements Deserializable { 


    private String id;    
    private String seqNo;    
    private String user;    
    private CashType cash;    
    /**
     * Boxed so setResult can test it; exposed only through the attribute list, not as a property.
     */
    private Integer result;
    /**
     * Only setResult writes here, so it holds at most one entry, named "result".
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
  
  public CashoutResponseType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CashoutResponseType");
  }

  /**
   * Lets subclasses such as CashoutResponse keep these fields under another element name.
   */
  protected CashoutResponseType(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }

  /**
   * src must be a SoapObject for the Cash lookup, or the cast throws ClassCastException.
   */
  protected void fromSoapResponse(CashoutResponseType dst, AttributeContainer src) {
      
      dst.setId(org.ksoap2.deserialization.KSoap2Utils.getString(src, "Id"));
      dst.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SeqNo"));
      dst.setUser(org.ksoap2.deserialization.KSoap2Utils.getString(src, "User"));
      AttributeContainer objCash = (AttributeContainer) org.ksoap2.deserialization.KSoap2Utils.getProperty((org.ksoap2.serialization.SoapObject) src, "Cash");
      // A missing Cash element leaves the field null; a present one is filled into a new CashType.
      dst.setCash((objCash != null ? (CashType) org.ksoap2.deserialization.KSoap2Utils.getObject(new CashType(), objCash) : null));
      // An absent result attribute becomes 0 and "7" becomes 7; a non-numeric value makes
      // Integer.valueOf throw NumberFormatException.
      String strResult = org.ksoap2.deserialization.KSoap2Utils.getAttribute(src, "result");
      dst.setResult((strResult != null ? Integer.valueOf(strResult) : 0));
  }

      /**
       * 0 Id, 1 SeqNo, 2 User, 3 Cash, in the same order as getPropertyInfo; other indexes give
       * null.
       */
      public Object getProperty(int index) {
          switch (index) {
              case 0:
                  return id;
              case 1:
                  return seqNo;
              case 2:
                  return user;
              case 3:
                  return cash;
          }
      return null;
      }

      /**
       * Four, matching the cases in getProperty and getPropertyInfo; result is left out because it
       * is an attribute.
       */
      public int getPropertyCount() {
          return 4;
      }

      /**
       * Fills info in place; an index outside 0 to 3 leaves it untouched.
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
                  info.name = "User";
                  info.type = java.lang.String.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 3:
                  info.name = "Cash";
                  info.type = CashType.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
          }
      }

      public void setProperty(int index, Object value) {
          
      }


    @Override
    public void addAttribute(AttributeInfo attributeInfo) {
        
    }

    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) {
        
    }

    @Override
    public int getAttributeCount() {
        return this.attributeInfos.size();
    }

    @Override
    public void getAttributeInfo(int index, AttributeInfo info) {
        // Copies the name and the value as text, so a stored Integer 0 reads back as "0"; an
        // out-of-range index throws IndexOutOfBoundsException.
        info.setName(this.attributeInfos.get(index).getName());
        info.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    public boolean hasAttribute(String aName) {
        // Becomes true once setResult has run.
        return getAttributeInfo(aName) != null;
    }

    /**
     * Returns an AttributeInfo with the specified aName if it exists or null.
     *
     * @return the AttributeInfo with the specified aName 
     */
    private AttributeInfo getAttributeInfo(String aName) {
        for (AttributeInfo info : attributeInfos) {
            // Exact, case-sensitive name match; the first hit is returned.
            if (info.getName().equals(aName)) {
                return info; 
            }
        }
        return null;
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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public CashType getCash() {
        return cash;
    }

    public void setCash(CashType cash) {
        this.cash = cash;
    }

    /**
     * Unboxes the field, so it throws NullPointerException if result was never set.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
        // The first call appends a "result" entry holding the Integer, and later calls overwrite
        // that entry's value as text. For example, setResult(0) then setResult(2) leaves one entry
        // with value "2".
        final AttributeInfo info = getAttributeInfo("result");
        if (this.result != null) {
            if (info != null) {
               info.setValue(String.valueOf(this.result));
            } else {
               final AttributeInfo attrInfo = new AttributeInfo();
               attrInfo.setName("result");
               attrInfo.setValue(this.result);
               attributeInfos.add(attrInfo);
            }
        } else {
            attributeInfos.remove(info);
        }
    }


    @Override
    public String toString() {
        return "CashoutResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", cash=" + cash + ", result=" + result + "]";
    }


}
