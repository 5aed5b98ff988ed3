/*
 * Holds one cash-in-cancel reply as a ksoap2 SoapObject. fromSoapResponse copies the child
 * elements and the "result" attribute out of a parsed container into typed fields. getProperty,
 * getPropertyCount and getPropertyInfo then hand six of those fields back to the serializer by
 * index. result is carried separately in an attribute list that setResult keeps in step with the
 * field. The nested DepositCurrency element and each Cash element are built by filling fresh
 * DepositCurrencyType and CashType objects.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CashinCancelResponseType extends SoapObject implements Deserializable { 


    private String id;    
    private String seqNo;    
    private String user;    
    private String manualDeposit;    
    private DepositCurrencyType depositCurrency;    
    /**
     * Cash can repeat, so it is stored as an array sized from the number of Cash elements found.
     */
    private CashType[] cash;    
    /**
     * Boxed so setResult can test it for null; it travels as an attribute, not a child element,
     * which is why getPropertyCount leaves it out.
     */
    private Integer result;
    /**
     * Backing store for getAttributeCount and getAttributeInfo; only setResult adds to or changes
     * it, so it holds at most one "result" entry.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
  
  public CashinCancelResponseType() {
      super("http://www.valvidex.co.jp/bruebox.xsd", "CashinCancelResponseType");
  }

  /**
   * Lets a subclass reuse these fields under its own element name and namespace.
   */
  protected CashinCancelResponseType(String namespace, String name) {
      super(namespace, name);
  }

  public void fromSoapResponse(AttributeContainer source) {
      fromSoapResponse(this, source);
  }

  /**
   * dst is passed in so subclasses can call this with themselves; src must really be a SoapObject,
   * since it is cast for the nested and list lookups, and any other container throws
   * ClassCastException.
   */
  protected void fromSoapResponse(CashinCancelResponseType dst, AttributeContainer src) {
      
      dst.setId(org.ksoap2.deserialization.KSoap2Utils.getString(src, "Id"));
      dst.setSeqNo(org.ksoap2.deserialization.KSoap2Utils.getString(src, "SeqNo"));
      dst.setUser(org.ksoap2.deserialization.KSoap2Utils.getString(src, "User"));
      dst.setManualDeposit(org.ksoap2.deserialization.KSoap2Utils.getString(src, "ManualDeposit"));
      AttributeContainer objDepositCurrency = (AttributeContainer) org.ksoap2.deserialization.KSoap2Utils.getProperty((org.ksoap2.serialization.SoapObject) src, "DepositCurrency");
      // A missing DepositCurrency element leaves the field null rather than an empty object.
      dst.setDepositCurrency((objDepositCurrency != null ? (DepositCurrencyType) org.ksoap2.deserialization.KSoap2Utils.getObject(new DepositCurrencyType(), objDepositCurrency) : null));

              // Example: three Cash children give a list of size 3 and an array of length 3, and
              // each slot is filled from a new CashType; a list of size 0 yields a zero-length
              // array, not null.
              List<Object> l = org.ksoap2.deserialization.KSoap2Utils.getObjectList((org.ksoap2.serialization.SoapObject) src, "Cash");
              CashType[] array = new CashType[l.size()];
              for (int i = 0; i < array.length; i++) {
                  array[i] = (CashType) org.ksoap2.deserialization.KSoap2Utils.getObject(new CashType(), (AttributeContainer) l.get(i)); 
              }
      dst.setCash(array);
      // Read as an attribute, not a child element; an absent attribute becomes 0, "12" becomes 12,
      // and a non-numeric value makes Integer.valueOf throw NumberFormatException.
      String strResult = org.ksoap2.deserialization.KSoap2Utils.getAttribute(src, "result");
      dst.setResult((strResult != null ? Integer.valueOf(strResult) : 0));
  }

      /**
       * Index order must match getPropertyInfo case for case: 0 Id, 1 SeqNo, 2 User, 3
       * ManualDeposit, 4 DepositCurrency, 5 Cash; any other index gives null.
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
                  return manualDeposit;
              case 4:
                  return depositCurrency;
              case 5:
                  return cash;
          }
      return null;
      }

      /**
       * Must equal the number of cases in getProperty and getPropertyInfo; raising it without
       * adding cases would expose null entries.
       */
      public int getPropertyCount() {
          return 6;
      }

      /**
       * Fills the caller's info in place; an index outside 0 to 5 leaves info untouched.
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
                  info.name = "ManualDeposit";
                  info.type = java.lang.String.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 4:
                  info.name = "DepositCurrency";
                  info.type = DepositCurrencyType.class;
                  info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                  break;
              case 5:
                  info.name = "Cash";
                  info.type = CashType[].class;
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
        // The value is copied as text, so a stored Integer 3 comes out as "3"; an index at or
        // beyond the list size throws IndexOutOfBoundsException.
        info.setName(this.attributeInfos.get(index).getName());
        info.setValue(String.valueOf(this.attributeInfos.get(index).getValue()));
    }

    public boolean hasAttribute(String aName) {
        // True only after setResult has run, since nothing else puts entries in the list.
        return getAttributeInfo(aName) != null;
    }

    /**
     * Returns an AttributeInfo with the specified aName if it exists or null.
     *
     * @return the AttributeInfo with the specified aName 
     */
    private AttributeInfo getAttributeInfo(String aName) {
        for (AttributeInfo info : attributeInfos) {
            // Names are compared with exact, case-sensitive equals, and the first match wins.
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

    public String getManualDeposit() {
        return manualDeposit;
    }

    public void setManualDeposit(String manualDeposit) {
        this.manualDeposit = manualDeposit;
    }

    public DepositCurrencyType getDepositCurrency() {
        return depositCurrency;
    }

    public void setDepositCurrency(DepositCurrencyType depositCurrency) {
        this.depositCurrency = depositCurrency;
    }

    public CashType[] getCash() {
        return cash;
    }

    public void setCash(CashType[] cash) {
        this.cash = cash;
    }

    /**
     * Unboxes the stored Integer, so calling it before fromSoapResponse or setResult throws
     * NullPointerException.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
        // Keeps the attribute list in step with the field. The first call appends a "result" entry
        // holding the Integer, and later calls overwrite its value as text. For example,
        // setResult(3) then setResult(5) leaves one entry whose value is "5".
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
        // Arrays.toString prints each CashType instead of the array's identity.
        return "CashinCancelResponseType [id=" + id + ", seqNo=" + seqNo + ", user=" + user + ", manualDeposit=" + manualDeposit + 
                        ", depositCurrency=" + depositCurrency + ", cash=" + Arrays.toString(cash) + ", result=" + result + "]";
    }


}
