/*
 * Holds the four values of a cash-in start request (Id, SeqNo, SessionID and a nested
 * ForeignCurrency object) and moves them between Java fields and ksoap2 elements in both
 * directions. For sending, ksoap2 reads the values by position through getPropertyCount,
 * getPropertyInfo and getProperty, which must all use the same order: 0 Id, 1 SeqNo, 2 SessionID,
 * 3 ForeignCurrency. For receiving, fromSoapResponse copies each named child of an element into
 * the setters.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StartCashinRequestType extends SoapObject implements Deserializable
{
    private String id;
    private String seqNo;
    private String sessionID;
    /**
     * Stays null when the received element has no ForeignCurrency child, and getProperty then
     * returns null for index 3.
     */
    private ForeignCurrencyRequestType foreignCurrency;


    /**
     * Lets a subclass supply its own element name while keeping this type's field layout and
     * reading code.
     */
    protected StartCashinRequestType(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartCashinRequestType()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartCashinRequestType");
    }

    /**
     * Fills this instance from a received element by handing itself to the protected overload as
     * the target.
     */
    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }

    /**
     * Takes the target as a parameter so that subclass entry points can reuse the same mapping;
     * child names are matched exactly as written here, such as "SessionID".
     */
    protected void fromSoapResponse(final StartCashinRequestType targetObject, final AttributeContainer oSoapObject)
    {
        targetObject.setId(KSoap2Utils.getString(oSoapObject, "Id"));
        targetObject.setSeqNo(KSoap2Utils.getString(oSoapObject, "SeqNo"));
        targetObject.setSessionID(KSoap2Utils.getString(oSoapObject, "SessionID"));
        {
            // The container is cast to SoapObject, so any other AttributeContainer passed in fails
            // here with ClassCastException.
            final Object objProperty = KSoap2Utils.getProperty((SoapObject) oSoapObject, "ForeignCurrency");
            final ForeignCurrencyRequestType value;
            // A present child is read into a fresh ForeignCurrencyRequestType; a missing one
            // leaves the field null rather than holding an empty object.
            if (objProperty != null)
                value = (ForeignCurrencyRequestType) KSoap2Utils.getObject(new ForeignCurrencyRequestType(), (AttributeContainer) objProperty);
            else
                value = null;
            targetObject.setForeignCurrency(value);
        }
    }

    public void setProperty(final int index, final Object value)
    {
    }

    public Object getProperty(final int index)
    {
        // Positions 0 to 3 must match getPropertyInfo and getPropertyCount; any other index yields
        // null.
        switch (index)
        {
        default:
            return null;
        case 0:
            {
                return this.id;
            }
        case 1:
            {
                return this.seqNo;
            }
        case 2:
            {
                return this.sessionID;
            }
        case 3:
            {
                return this.foreignCurrency;
            }
        }
    }

    /**
     * Must equal the number of cases in getProperty and getPropertyInfo, so a new field needs this
     * value raised and a case added to both.
     */
    public int getPropertyCount()
    {
        return 4;
    }

    public void getPropertyInfo(final int index, @SuppressWarnings("rawtypes") final Hashtable arg1, final PropertyInfo info)
    {
        // Gives each position its element name, Java type and namespace; an index outside 0 to 3
        // leaves info unchanged.
        switch (index)
        {
        default:
            break;
        case 0:
            {
                info.name = "Id";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            }
            break;
        case 1:
            {
                info.name = "SeqNo";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            }
            break;
        case 2:
            {
                info.name = "SessionID";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            }
            break;
        case 3:
            {
                info.name = "ForeignCurrency";
                info.type = ForeignCurrencyRequestType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            }
            break;
        }
    }

    /**
     * 属性 《id》 を取得します。
     *
     * @return 属性
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * 属性 《id》 を設定します。
     *
     * @param id 属性
     */
    public void setId(final String id)
    {
        this.id = id;
    }

    /**
     * 属性 《seqNo》 を取得します。
     *
     * @return 属性
     */
    public String getSeqNo()
    {
        return this.seqNo;
    }

    /**
     * 属性 《seqNo》 を設定します。
     *
     * @param seqNo 属性
     */
    public void setSeqNo(final String seqNo)
    {
        this.seqNo = seqNo;
    }

    /**
     * 属性 《sessionID》 を取得します。
     *
     * @return 属性
     */
    public String getSessionID()
    {
        return this.sessionID;
    }

    /**
     * 属性 《sessionID》 を設定します。
     *
     * @param sessionID 属性
     */
    public void setSessionID(final String sessionID)
    {
        this.sessionID = sessionID;
    }

    /**
     * 属性 《foreignCurrency》 を取得します。
     *
     * @return 属性
     */
    public ForeignCurrencyRequestType getForeignCurrency()
    {
        return this.foreignCurrency;
    }

    /**
     * 属性 《foreignCurrency》 を設定します。
     *
     * @param foreignCurrency 属性
     */
    public void setForeignCurrency(final ForeignCurrencyRequestType foreignCurrency)
    {
        this.foreignCurrency = foreignCurrency;
    }

    @Override
    public String toString()
    {
        // Null fields print as "null", and the nested object prints through its own toString.
        return "StartCashinRequestType [id=" + this.id + ", seqNo=" + this.seqNo + ", sessionID=" + this.sessionID + ", foreignCurrency=" + this.foreignCurrency + "]";
    }
}
