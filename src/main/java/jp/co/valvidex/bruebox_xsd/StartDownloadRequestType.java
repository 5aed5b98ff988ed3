/*
 * Holds the three values of a download start request (Id, SeqNo, SessionID) and moves them between
 * Java fields and ksoap2 elements. For sending, getPropertyCount, getPropertyInfo and getProperty
 * expose them by position in the order 0 Id, 1 SeqNo, 2 SessionID. For receiving, fromSoapResponse
 * copies the same named children into the setters.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StartDownloadRequestType extends SoapObject implements Deserializable
{
    private String id;
    private String seqNo;
    private String sessionID;


    /**
     * Lets a subclass supply its own element name while keeping this field layout.
     */
    protected StartDownloadRequestType(final String namespace, final String name)
    {
        super(namespace, name);
    }

    public StartDownloadRequestType()
    {
        super("http://www.valvidex.co.jp/bruebox.xsd", "StartDownloadRequestType");
    }

    /**
     * Fills this instance by handing itself to the protected overload as the target.
     */
    public void fromSoapResponse(final AttributeContainer targetObject)
    {
        fromSoapResponse(this, targetObject);
    }

    /**
     * Takes the target explicitly so that subclasses reuse this mapping; child names must match
     * exactly, such as "SessionID".
     */
    protected void fromSoapResponse(final StartDownloadRequestType targetObject, final AttributeContainer oSoapObject)
    {
        targetObject.setId(KSoap2Utils.getString(oSoapObject, "Id"));
        targetObject.setSeqNo(KSoap2Utils.getString(oSoapObject, "SeqNo"));
        targetObject.setSessionID(KSoap2Utils.getString(oSoapObject, "SessionID"));
    }

    public void setProperty(final int index, final Object value)
    {
    }

    public Object getProperty(final int index)
    {
        // Positions 0 to 2 must match getPropertyInfo and getPropertyCount; any other index yields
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
        }
    }

    /**
     * Must equal the number of cases in getProperty and getPropertyInfo.
     */
    public int getPropertyCount()
    {
        return 3;
    }

    public void getPropertyInfo(final int index, @SuppressWarnings("rawtypes") final Hashtable arg1, final PropertyInfo info)
    {
        // Gives each position its element name, Java type and namespace; any other index leaves
        // info unchanged.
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

    @Override
    public String toString()
    {
        // Null fields print as "null".
        return "StartDownloadRequestType [id=" + this.id + ", seqNo=" + this.seqNo + ", sessionID=" + this.sessionID + "]";
    }
}
