/*
 * Holds an inventory request made of Id, SeqNo and SessionID strings plus an optional nested
 * InventoryOptionType. fromSoapResponse reads the strings as child values and builds the option
 * from its child node when one is present. For output, getPropertyCount, getProperty and
 * getPropertyInfo expose the four values as elements by index. Unlike the other types here it
 * keeps the inherited attribute handling, and subclasses such as InventoryRequest call the
 * protected two-argument fromSoapResponse with themselves as the target.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * このクラスはInventoryRequestTypeを記述するために使用します。
 */
public class InventoryRequestType
    extends SoapObject
    implements Deserializable
{

    private String id;
    private String seqNo;
    private String sessionID;
    private InventoryOptionType option;

    public InventoryRequestType() {
        super("http://www.valvidex.co.jp/bruebox.xsd", "InventoryRequestType");
    }

    protected InventoryRequestType(String namespace, String name) {
        super(namespace, name);
    }

    @Override
    public void fromSoapResponse(AttributeContainer node) {
        fromSoapResponse(this, node);
    }

    /**
     * The node must be a SoapObject for the Option lookup cast; when no Option child is found,
     * option is set to null rather than left at its old value.
     */
    protected void fromSoapResponse(InventoryRequestType data, AttributeContainer node) {
        data.setId(KSoap2Utils.getString(node, "Id"));
        data.setSeqNo(KSoap2Utils.getString(node, "SeqNo"));
        data.setSessionID(KSoap2Utils.getString(node, "SessionID"));
        Object soap = KSoap2Utils.getProperty((SoapObject)node, "Option");
        // The child node is turned into a fresh InventoryOptionType by KSoap2Utils.getObject and
        // the result is cast back; a child that is not an AttributeContainer makes the cast throw
        // ClassCastException.
        data.setOption(soap != null ? (InventoryOptionType)KSoap2Utils.getObject(new InventoryOptionType(), (AttributeContainer)soap) : null);
    }

    /**
     * Index 0 is Id, 1 SeqNo, 2 SessionID and 3 Option, the same order as getPropertyInfo; other
     * indexes give null.
     */
    @Override
    public Object getProperty(int index) {
        switch(index) {
            case 0:
                return id;
            case 1:
                return seqNo;
            case 2:
                return sessionID;
            case 3:
                return option;
        }
        return null;
    }

    /**
     * Must equal the number of indexes handled by getProperty and getPropertyInfo, so adding a
     * field means updating all three.
     */
    @Override
    public int getPropertyCount() {
        // getProperty()に対する数
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable prop, PropertyInfo pi) {
        switch(index) {
            case 0:
                pi.name = "Id";
                pi.type = String.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
            case 1:
                pi.name = "SeqNo";
                pi.type = String.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
            case 2:
                pi.name = "SessionID";
                pi.type = String.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
            // Typed as InventoryOptionType, so the option is written as a nested object rather
            // than as a string.
            case 3:
                pi.name = "Option";
                pi.type = InventoryOptionType.class;
                pi.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                return;
        }
        return;
    }

    /**
     * Values passed in are dropped; fields change only through the setters or fromSoapResponse.
     */
    @Override
    public void setProperty(int index, Object value) {
        // don't do anything
    }

    /**
     * getter for id
     * <p>アクセッサにより取得された値を所有しているオブジェクトを戻す。
     * 
     * @return
     *  possible object is
     *  {@link String }
     *     
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * setter for id
     * <p>アクセッサにより取得された値を所有しているオブジェクトを保存する。
     * 
     * @param id
     *  allowed object is
     *  {@link String }
     *     
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * getter for seqNo
     * <p>アクセッサにより取得された値を所有しているオブジェクトを戻す。
     * 
     * @return
     *  possible object is
     *  {@link String }
     *     
     */
    public String getSeqNo() {
        return seqNo;
    }

    /**
     * setter for seqNo
     * <p>アクセッサにより取得された値を所有しているオブジェクトを保存する。
     * @param seqNo
     *  allowed object is
     *  {@link String }
     *     
     */
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
    /**
     * getter for sessionID
     * <p>アクセッサにより取得された値を所有しているオブジェクトを戻す。
     * 
     * @return
     *  possible object is
     *  {@link String }
     *     
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * setter for sessionID
     * <p>アクセッサにより取得された値を所有しているオブジェクトを保存する。
     * @param sessionID
     *  allowed object is
     *  {@link String }
     *     
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
    /**
     * getter for option
     * <p>アクセッサにより取得された値を所有しているオブジェクトを戻す。
     * 
     * @return
     *  possible object is
     *  {@link InventoryOptionType }
     *     
     */
    public InventoryOptionType getOption() {
        return option;
    }

    /**
     * setter for option
     * <p>アクセッサにより取得された値を所有しているオブジェクトを保存する。
     * @param option
     *  allowed object is
     *  {@link InventoryOptionType }
     *     
     */
    public void setOption(InventoryOptionType option) {
        // Accepts null, and getProperty then returns null for index 3.
        this.option = option;
    }

    @Override
    public String toString() {
        return "InventoryRequestType [id=" + id + ", seqNo=" + seqNo + ", sessionID=" + sessionID + ", option=" + option
                + "]";
    }

}
