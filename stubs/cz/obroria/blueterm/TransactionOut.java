// Stand-in for cz.obroria.blueterm.TransactionOut (Blueterm/Monet Bluetooth terminal SDK; the
// tree holds only part of it and no registry serves it): the outcome of a terminal operation.
// The app also uses it as the common result of its other terminal helpers.
package cz.obroria.blueterm;

public class TransactionOut {

    private String message;
    private String authCode;
    private Integer seqId;
    private String cardNumber;
    private String cardType;
    private String cardToken;
    private Long amount;
    private Integer resultCode;
    private Object transactionData;

    public String getMessage() {
        return message;
    }

    public TransactionOut setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getSeqId() {
        return seqId;
    }

    public void setSeqId(Integer seqId) {
        this.seqId = seqId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    /** In cents. */
    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    /** Null when the terminal gave no answer. */
    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Object getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(Object transactionData) {
        this.transactionData = transactionData;
    }

    @Override
    public String toString() {
        return "TransactionOut{resultCode=" + resultCode + ", message='" + message + "', authCode='" + authCode
                + "', seqId='" + seqId + "', cardType='" + cardType + "', amount=" + amount + "}";
    }
}
