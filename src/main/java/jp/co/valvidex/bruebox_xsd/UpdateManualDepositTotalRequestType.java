/*
 * Holds a request of Id, SeqNo, SessionID, Amount and a nested DepositCurrencyType, and maps it to
 * and from a ksoap2 SoapObject. fromSoapResponse copies the four text elements into the fields. It
 * then builds the nested object from the DepositCurrency child, which may be absent.
 * getPropertyCount, getProperty and getPropertyInfo present the five values by index 0 to 4, with
 * the nested object last.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.Hashtable;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class UpdateManualDepositTotalRequestType extends SoapObject implements Deserializable {

    /**
     * Declared first but served at property index 4; the indexes in getProperty and
     * getPropertyInfo, not field order, fix its position.
     */
    private DepositCurrencyType depositCurrency;
    private String id;
    private java.lang.String seqNo;
    private java.lang.String sessionID;
    /**
     * Kept as the element's text; nothing here parses or checks it as a number.
     */
    private java.lang.String amount;


    protected UpdateManualDepositTotalRequestType(final java.lang.String namespace, final java.lang.String name) {
        super(namespace, name);

    }

    public UpdateManualDepositTotalRequestType() {
        this("http://www.valvidex.co.jp/bruebox.xsd", "UpdateManualDepositTotalRequestType");

    }


    @Override
    public void fromSoapResponse(final AttributeContainer soapObject) {
        fromSoapResponse(this, soapObject);
    }


    protected void fromSoapResponse(final UpdateManualDepositTotalRequestType obj, final AttributeContainer soapObject) {

        // Conver from Property -> Id
        String idStr = KSoap2Utils.getString(soapObject, "Id");
        obj.setId(idStr);

        // Conver from Property -> SeqNo
        String seqNoStr = KSoap2Utils.getString(soapObject, "SeqNo");
        obj.setSeqNo(seqNoStr);

        // Conver from Property -> SessionID
        String sessionIDStr = KSoap2Utils.getString(soapObject, "SessionID");
        obj.setSessionID(sessionIDStr);

        // Conver from Property -> Amount
        String amountStr = KSoap2Utils.getString(soapObject, "Amount");
        obj.setAmount(amountStr);

        // Conver from Property -> DepositCurrency
        Object DepositCurrencyObj = KSoap2Utils.getProperty((SoapObject) soapObject, "DepositCurrency");
        // When getProperty returns null the field is set to null; otherwise a fresh
        // DepositCurrencyType is filled from the child, which must be an AttributeContainer or the
        // cast throws ClassCastException.
        DepositCurrencyType DepositCurrencyObj2 = DepositCurrencyObj != null ? (DepositCurrencyType) KSoap2Utils.getObject(new DepositCurrencyType(), (AttributeContainer) DepositCurrencyObj) : null;
        obj.setDepositCurrency(DepositCurrencyObj2);


    }


    @Override
    public int getPropertyCount() {
        // One property per element, Id through DepositCurrency; keep this count in step with both
        // switches.
        return 5;
    }

    @Override
    public Object getProperty(final int index) {

        switch (index) {
            case 0:
                return this.id;
            case 1:
                return this.seqNo;
            case 2:
                return this.sessionID;
            case 3:
                return this.amount;
            case 4:
                return this.depositCurrency;


            default:
                break;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(final int index, final Hashtable properties, final PropertyInfo info) {

        switch (index) {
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
                info.name = "SessionID";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 3:
                info.name = "Amount";
                info.type = String.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            case 4:
                info.name = "DepositCurrency";
                // Typed as DepositCurrencyType.class, so the nested value is described as a
                // complex object rather than text.
                info.type = DepositCurrencyType.class;
                info.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(final int index, final Object data) {

    }


    public java.lang.String getId() {
        return this.id;
    }

    public void setId(final java.lang.String id) {
        this.id = id;
    }


    public java.lang.String getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(final java.lang.String seqNo) {
        this.seqNo = seqNo;
    }


    public java.lang.String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(final java.lang.String sessionID) {
        this.sessionID = sessionID;
    }


    public java.lang.String getAmount() {
        return this.amount;
    }

    public void setAmount(final java.lang.String amount) {
        this.amount = amount;
    }


    public DepositCurrencyType getDepositCurrency() {
        return this.depositCurrency;
    }

    public void setDepositCurrency(final DepositCurrencyType depositCurrency) {
        this.depositCurrency = depositCurrency;
    }

    @Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        // depositCurrency prints through its own toString, or as null when absent.
        sb.append("UpdateManualDepositTotalRequestType [" + "id=").append(this.id)
                .append(", " + "seqNo=").append(this.seqNo)
                .append(", " + "sessionID=").append(this.sessionID)
                .append(", " + "amount=").append(this.amount)
                .append(", " + "depositCurrency=").append(this.depositCurrency)

                .append("]");
        return sb.toString();
    }

}
