/*
 * Maps a reply between a SOAP tree and typed fields. fromSoapResponse reads four string children,
 * two nested complex children and a "result" attribute, and stores each one through its setter.
 * For sending, getPropertyCount, getProperty and getPropertyInfo describe the same six children by
 * index 0 to 5. The result code travels separately as an attribute held in attributeInfos.
 * setResult is the only method that adds to that list, so the attribute exists only after
 * setResult has run, either during deserialization or from a direct call.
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

public class EndCashinResponseType extends SoapObject implements Deserializable
{
    private String id;
    private String seqNo;
    private String user;
    private String manualDeposit;
    private DepositCurrencyType depositCurrency;
    private CashType cash;
    private Integer result;
    
    /**
     * Binds the element to the schema namespace, using the type name as the element name;
     * subclasses pass their own element name through the protected constructor.
     */
    public EndCashinResponseType() 
    {
        this("http://www.valvidex.co.jp/bruebox.xsd", "EndCashinResponseType");
    }
    
    protected EndCashinResponseType(String ns, String name) 
    {
        super(ns, name);
    }
    
    /**
     * Delegates to the two-argument form, so subclasses reuse the same field mapping on
     * themselves.
     */
    @Override
    public void fromSoapResponse(AttributeContainer object) 
    {
        fromSoapResponse(this, object);
    }
    
    protected void fromSoapResponse(EndCashinResponseType current, AttributeContainer object) 
    {
        current.setId(KSoap2Utils.getString(object, "Id"));
        current.setSeqNo(KSoap2Utils.getString(object, "SeqNo"));
        current.setUser(KSoap2Utils.getString(object, "User"));
        current.setManualDeposit(KSoap2Utils.getString(object, "ManualDeposit"));
        // Fetches the nested child as a raw object first. A fresh DepositCurrencyType is filled
        // from it only when it is present; otherwise the field is set to null rather than keeping
        // its previous value.
        Object object_depositCurrency = KSoap2Utils.getProperty((SoapObject)object, "DepositCurrency");
        current.setDepositCurrency(object_depositCurrency != null ? (DepositCurrencyType) KSoap2Utils.getObject(new DepositCurrencyType(), (AttributeContainer) object_depositCurrency) : null);
        Object object_cash = KSoap2Utils.getProperty((SoapObject)object, "Cash");
        current.setCash(object_cash != null ? (CashType) KSoap2Utils.getObject(new CashType(), (AttributeContainer) object_cash) : null);
        
        // The result comes from an XML attribute, not a child element. An absent attribute gives
        // 0. A non-numeric value makes Integer.valueOf throw NumberFormatException after all the
        // other fields have already been set.
        String attribute_result_raw = KSoap2Utils.getAttribute(object, "result");
        current.setResult(attribute_result_raw!=null ? Integer.valueOf(attribute_result_raw) : 0);
    }
    
    /**
     * Index i here must return the value whose name and type getPropertyInfo gives for the same i.
     * Result is not among these because it is sent as an attribute. Any index outside 0 to 5
     * returns null.
     */
    @Override
    public Object getProperty(int index) 
    {
        switch (index) 
        {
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
     * Fills the caller's PropertyInfo in place; an index outside 0 to 5 leaves it untouched. The
     * properties table is not read.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
    {
        switch (index) 
        {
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
            case 3:
                info.name = "ManualDeposit";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "DepositCurrency";
                info.type = DepositCurrencyType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 5:
                info.name = "Cash";
                info.type = CashType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
        }
    }
    
    /**
     * Does nothing, so attributes reach attributeInfos only through setResult.
     */
    @Override
    public void addAttribute(AttributeInfo attributeInfo) 
    {
        // Nothing;
    }
    
    @Override
    public void addAttributeIfValue(AttributeInfo attributeInfo) 
    {
        // Nothing;
    }
    
    /**
     * Must stay equal to the number of cases in getProperty and getPropertyInfo so that a
     * serializer walks exactly the six children.
     */
    @Override
    public int getPropertyCount() 
    {
        return 6;
    }
    
    /**
     * Ignored; values enter through the setters or fromSoapResponse instead.
     */
    @Override
    public void setProperty(int i, Object o) 
    {
        // Nothing;
    }
    
    /**
     * Attributes emitted with this element. It holds at most one entry, named "result", which
     * setResult keeps in step with the field.
     */
    private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();
    
    @Override
    public int getAttributeCount() 
    {
        return attributeInfos.size();
    }
    
    /**
     * Copies the name into the caller's object and passes the value in string form. An index
     * beyond the list throws IndexOutOfBoundsException from ArrayList.get.
     */
    @Override
    public void getAttributeInfo(int index, AttributeInfo attributeInfo) 
    {
        attributeInfo.setName(attributeInfos.get(index).getName());
        attributeInfo.setValue(String.valueOf(attributeInfos.get(index).getValue()));
    }
    
    @Override
    public boolean hasAttribute(String name) 
    {
        return getAttributeInfo(name) != null;
    }
    
    /**
     * Linear, case-sensitive search by exact name that returns the first match or null.
     */
    private AttributeInfo getAttributeInfo(String attributeName) 
    {
        AttributeInfo finalInfo = null;
        
        for (AttributeInfo info : attributeInfos) 
        {
            if (info.getName().equals(attributeName)) 
            {
                finalInfo = info;
                break;
            }
        }
        
        return finalInfo;
    }

    public String getId() 
    {
        return id;
    }
    
    public void setId(String id) 
    {
        this.id = id;
    }
    
    public String getSeqNo() 
    {
        return seqNo;
    }
    
    public void setSeqNo(String seqNo) 
    {
        this.seqNo = seqNo;
    }
    
    public String getUser() 
    {
        return user;
    }
    
    public void setUser(String user) 
    {
        this.user = user;
    }
    
    public String getManualDeposit() 
    {
        return manualDeposit;
    }
    
    public void setManualDeposit(String manualDeposit) 
    {
        this.manualDeposit = manualDeposit;
    }
    
    public DepositCurrencyType getDepositCurrency() 
    {
        return depositCurrency;
    }
    
    public void setDepositCurrency(DepositCurrencyType depositCurrency) 
    {
        this.depositCurrency = depositCurrency;
    }
    
    public CashType getCash() 
    {
        return cash;
    }
    
    public void setCash(CashType cash) 
    {
        this.cash = cash;
    }
    
    /**
     * Returns the stored code; fromSoapResponse sets it to 0 when the attribute is absent.
     */
    public int getResult() 
    {
        return result;
    }
    
    /**
     * Stores the code and mirrors it into attributeInfos. An existing "result" entry gets the new
     * value as a string; otherwise a new entry is appended, so repeated calls never create
     * duplicates. For example, setResult(3) then setResult(5) leaves one entry whose value is "5".
     */
    public void setResult(int result) 
    {
        this.result = result;
        
        AttributeInfo attributeInfo = getAttributeInfo("result");
        if (this.result != null) 
        {
            if (attributeInfo != null) 
            {
                attributeInfo.setValue(String.valueOf(this.result));
            } 
            else 
            {
                attributeInfo = new AttributeInfo();
                attributeInfo.setName("result");
                attributeInfo.setValue(this.result);
                attributeInfos.add(attributeInfo);
            }
        } 
        else 
        {
            attributeInfos.remove(attributeInfo);
        }
    }

    /**
     * Prints the fields in property order followed by result. Nested objects use their own
     * toString and null fields print as "null". The local builder shadows the field, hence
     * this.result.
     */
    @Override
    public String toString() 
    {
        StringBuilder result = new StringBuilder();
        result.append("EndCashinResponseType [");
        result.append("id=");
        result.append(id);
        result.append(", ");
        result.append("seqNo=");
        result.append(seqNo);
        result.append(", ");
        result.append("user=");
        result.append(user);
        result.append(", ");
        result.append("manualDeposit=");
        result.append(manualDeposit);
        result.append(", ");
        result.append("depositCurrency=");
        result.append(depositCurrency);
        result.append(", ");
        result.append("cash=");
        result.append(cash);
        result.append(", ");
        result.append("result=");
        result.append(this.result);
        result.append("]");
        return result.toString();
    }
}
