/*
 * Holds a cash-in start reply: three child values (Id, SeqNo, User) exposed as positional
 * properties, plus an integer result carried as an XML attribute instead of a property.
 * fromSoapResponse copies the children through the setters and then calls setResult. setResult
 * keeps the attributeInfos list in step with the result field. ksoap2 reads the properties through
 * getPropertyCount, getPropertyInfo and getProperty, and reads the attribute through
 * getAttributeCount and getAttributeInfo.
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

public class StartCashinResponseType extends SoapObject implements Deserializable
{
    /**
     * Holds at most one entry, named "result", which only setResult adds or updates;
     * getAttributeCount, getAttributeInfo and hasAttribute all read from it.
     */
    private final ArrayList<AttributeInfo> attributeInfos;
    private String id;
    private String seqNo;
    private String user;

    /**
     * Boxed, so it stays null until setResult runs; it is not one of the three positional
     * properties.
     */
    private Integer result;


    /**
     * Both constructors create the list because the field is final and the attribute methods use
     * it without a null check.
     */
    protected StartCashinResponseType(final String namespace, final String name)
    {
        super(namespace, name);
        this.attributeInfos = new ArrayList<AttributeInfo>();
    }

    public StartCashinResponseType()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartCashinResponseType");
        this.attributeInfos = new ArrayList<AttributeInfo>();
    }

    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }

    protected void fromSoapResponse(final StartCashinResponseType targetObject, final AttributeContainer oSoapObject)
    {
        targetObject.setId(KSoap2Utils.getString(oSoapObject, "Id"));
        targetObject.setSeqNo(KSoap2Utils.getString(oSoapObject, "SeqNo"));
        targetObject.setUser(KSoap2Utils.getString(oSoapObject, "User"));
        {
            // An absent attribute becomes 0, so the entry is created either way. A value such as
            // "5" is parsed to 5, while a non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            final String oResult = KSoap2Utils.getAttribute(oSoapObject, "result");
            targetObject.setResult(oResult != null ? Integer.valueOf(oResult) : 0);
        }
    }

    public void setProperty(final int index, final Object value)
    {
    }

    public Object getProperty(final int index)
    {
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
                return this.user;
            }
        }
    }

    /**
     * Counts only Id, SeqNo and User; result travels as an attribute and has no index here.
     */
    public int getPropertyCount()
    {
        return 3;
    }

    public void getPropertyInfo(final int index, @SuppressWarnings("rawtypes") final Hashtable arg1, final PropertyInfo info)
    {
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
                info.name = "User";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
            }
            break;
        }
    }

    public int getAttributeCount()
    {
        return this.attributeInfos.size();
    }

    /**
     * Copies the entry at the given position into the caller's info and turns its value into a
     * string. An index at or past getAttributeCount makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public void getAttributeInfo(final int index, final AttributeInfo info)
    {
        final AttributeInfo attributeInfo = this.attributeInfos.get(index);
        info.setName(attributeInfo.getName());
        info.setValue(String.valueOf(attributeInfo.getValue()));
    }

    public void addAttribute(final AttributeInfo arg0)
    {
    }

    public void addAttributeIfValue(final AttributeInfo arg0)
    {
    }

    public boolean hasAttribute(final String name)
    {
        return this.getAttributeInfo(name) != null;
    }

    /**
     * Scans the list in order and returns the first entry whose name matches exactly, or null when
     * none matches.
     */
    private AttributeInfo getAttributeInfo(final String name)
    {
        for (final AttributeInfo info : this.attributeInfos)
            if (info.getName().equals(name))
                return info;
        return null;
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
     * 属性 《user》 を取得します。
     *
     * @return 属性
     */
    public String getUser()
    {
        return this.user;
    }

    /**
     * 属性 《user》 を設定します。
     *
     * @param user 属性
     */
    public void setUser(final String user)
    {
        this.user = user;
    }

    /**
     * 属性 《result》 を取得します。
     *
     * @return 属性
     */
    public int getResult()
    {
        // Unboxes the field, so setResult or fromSoapResponse must have run first; on a fresh
        // instance the null field makes this throw NullPointerException.
        return this.result;
    }

    /**
     * 属性 《result》 を設定します。
     *
     * @param result 属性
     */
    public void setResult(final int result)
    {
        // The parameter is an int, so the boxed field is non-null after this line and the call
        // either updates or creates the "result" entry. For example, setResult(5) on a fresh
        // object appends an entry with value 5. A later setResult(7) finds that entry and sets it
        // to "7", so the list never holds two entries.
        this.result = result;
        final PropertyInfo attributeInfo = this.getAttributeInfo("result");
        if (this.result != null)
            if (attributeInfo != null)
                attributeInfo.setValue(String.valueOf(this.result));
            else
            {
                final PropertyInfo info = new AttributeInfo();
                info.setName("result");
                info.setValue(this.result);
                this.attributeInfos.add((AttributeInfo) info);
            }
        else
            this.attributeInfos.remove(attributeInfo);
    }

    @Override
    public String toString()
    {
        // Null fields print as "null"; result prints as a number once it has been set.
        return "StartCashinResponseType [id=" + this.id + ", seqNo=" + this.seqNo + ", user=" + this.user + ", result=" + this.result + "]";
    }
}
