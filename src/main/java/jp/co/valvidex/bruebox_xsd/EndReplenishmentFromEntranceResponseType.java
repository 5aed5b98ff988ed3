/*
 * Holds the reply to ending a replenishment from the entrance and maps it to and from ksoap2 SOAP
 * data. fromSoapResponse copies data in: it reads four string elements, builds the nested
 * DepositCurrencyType and CashType objects, and reads the result attribute. For output, ksoap2
 * walks six element properties by index through getPropertyCount, getPropertyInfo and getProperty,
 * so their indices must stay aligned. Result is not one of those properties; setResult mirrors it
 * into the attributeInfos list, which the attribute methods expose.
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

/**
 * 入金口からの補充を終了した際のレスポンスタイプ
 *
 *
 */
@SuppressWarnings("rawtypes")
public class EndReplenishmentFromEntranceResponseType extends SoapObject
		implements Deserializable {

	/**
	 * トランザクションＩＤ
	 */
	private String id;
	/**
	 * シーケンス番号
	 */
	private String seqNo;
	/**
	 * ユーザー番号
	 */
	private String user;
	/**
	 * 投入状況
	 */
	private String manualDeposit;
	/**
	 * 投入した金種の情報
	 */
	private DepositCurrencyType depositCurrency;
	/**
	 * 保有金種の情報
	 */
	private CashType cash;
	/**
	 * 処理結果（属性 result）
	 */
	private Integer result;

	/* PROTECTED CONSTRUCTOR */
	/**
	 * コンストラクタです。
	 *
	 * @param namespace
	 * @param name
	 */
	protected EndReplenishmentFromEntranceResponseType(String namespace,
			String name) {
		super(namespace, name);
	}

	/**
	 * コンストラクタ
	 */
	public EndReplenishmentFromEntranceResponseType() {
		// Supplies the bruebox namespace and this type's element name when the object is built
		// without arguments.
		this("http://www.valvidex.co.jp/bruebox.xsd",
				"EndReplenishmentFromEntranceResponseType");
	}

	/**
	 * Attributes this object reports to ksoap2; only setResult adds or updates entries, because
	 * addAttribute and addAttributeIfValue ignore their input.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	/**
	 * (内部メソッド)指定のコンテナから値を設定します。
	 *
	 * @param container
	 */
	public void fromSoapResponse(AttributeContainer container) {
		// Fills this instance by handing itself to the two-argument form.
		fromSoapResponse(this, container);
	}

	/**
	 * (内部メソッド)指定のコンテナから指定のインスタンスへ値を設定します。
	 *
	 * @param soapObj
	 * @param container
	 */
	protected void fromSoapResponse(
			EndReplenishmentFromEntranceResponseType soapObj,
			AttributeContainer container) {
		// Each string comes from the child element with exactly this name; what a missing element
		// yields is decided by KSoap2Utils.getString.
		soapObj.setId(KSoap2Utils.getString(container, "Id"));
		soapObj.setSeqNo(KSoap2Utils.getString(container, "SeqNo"));
		soapObj.setUser(KSoap2Utils.getString(container, "User"));
		soapObj.setManualDeposit(KSoap2Utils.getString(container,
				"ManualDeposit"));
		Object obj = null;
		// The container must be a SoapObject, or this cast throws ClassCastException before the
		// nested elements are read.
		SoapObject soapPropertyObject = (SoapObject) container;

		obj = KSoap2Utils.getProperty(soapPropertyObject, "DepositCurrency");
		// A fresh DepositCurrencyType is deserialized only when the lookup finds the element;
		// otherwise the field is set to null rather than left as it was.
		soapObj.setDepositCurrency((DepositCurrencyType) (obj != null ? KSoap2Utils
				.getObject(new DepositCurrencyType(), (AttributeContainer) obj) : null));
		obj = KSoap2Utils.getProperty(soapPropertyObject, "Cash");
		soapObj.setCash((CashType) (obj != null ? KSoap2Utils.getObject(
				new CashType(), (AttributeContainer) obj) : null));

		String value = null;

		value = KSoap2Utils.getAttribute(container, "result");
		// A missing result attribute becomes 0. A present one must parse as a decimal int, so "3"
		// gives 3 and non-numeric text makes Integer.valueOf throw NumberFormatException. Going
		// through setResult also records the value as an attribute.
		soapObj.setResult(value != null ? Integer.valueOf(value) : 0);

	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータへ抽出を行います。
	 */
	@Override
	public Object getProperty(int finalArg1) {
		// Index order must match getPropertyInfo: for example, index 4 returns depositCurrency,
		// which getPropertyInfo describes as DepositCurrency of type DepositCurrencyType. Indices
		// outside 0 to 5 yield null, and result is never returned as a property.
		switch (finalArg1) {
		case 0:
			return this.id;
		case 1:
			return this.seqNo;
		case 2:
			return this.user;
		case 3:
			return this.manualDeposit;
		case 4:
			return this.depositCurrency;
		case 5:
			return this.cash;
		}
		return null;
	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータのタイプを取得します。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getPropertyInfo(int arg0, final Hashtable arg1,
			final PropertyInfo arg2) {
		// Fills the caller's PropertyInfo in place; an index outside 0 to 5 leaves it untouched.
		switch (arg0) {
		case 0:
			arg2.name = "Id";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 1:
			arg2.name = "SeqNo";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 2:
			arg2.name = "User";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 3:
			arg2.name = "ManualDeposit";
			arg2.type = String.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 4:
			arg2.name = "DepositCurrency";
			arg2.type = DepositCurrencyType.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		case 5:
			arg2.name = "Cash";
			arg2.type = CashType.class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータのプロパティ数を取得します。
	 */
	@Override
	public int getPropertyCount() {
		// ksoap2 iterates the indices below this count, so it must equal the number of cases in
		// getProperty and getPropertyInfo.
		return 6;
	}

	/**
	 * (内部メソッド)プロパティの設定は行いません。
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	/**
	 * (内部メソッド)ＳＯＡＰ属性数を取得します。
	 */
	@Override
	public int getAttributeCount() {
		return this.attributeInfos.size();
	}

	/**
	 * (内部メソッド)指定位置のＳＯＡＰ属性情報を引数へ格納します。
	 */
	@Override
	public void getAttributeInfo(int n, AttributeInfo info) {
		info.setName(this.attributeInfos.get(n).getName());
		// String.valueOf is needed because setResult stores an Integer on first insert and a
		// String on later updates; either way the caller receives text such as "0".
		info.setValue(String.valueOf(this.attributeInfos.get(n).getValue()));
	}

	/**
	 * (内部メソッド)ＳＯＡＰ属性の追加は行いません。
	 */
	@Override
	public void addAttribute(AttributeInfo info) {
	}

	/**
	 * (内部メソッド)ＳＯＡＰ属性の追加は行いません。
	 */
	@Override
	public void addAttributeIfValue(AttributeInfo info) {
	}

	/**
	 * (内部メソッド)ＳＯＡＰ属性が存在しているか確認します。
	 */
	public boolean hasAttribute(String name) {
		// The lookup is by exact, case-sensitive name through the private helper.
		return getAttributeInfo(name) != null;
	}

	/**
	 * 含まれる属性を返します。
	 *
	 * @param name
	 * @return
	 */
	private AttributeInfo getAttributeInfo(String name) {
		// Linear scan that returns the first entry whose name matches. setResult adds an entry
		// only when none exists, so at most one result entry is ever present.
		for (final AttributeInfo at : this.attributeInfos) {
			if (at.getName().equals(name)) {
				return at;
			}
		}
		return null;
	}

	/**
	 * トランザクションＩＤを取得します。
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * トランザクションＩＤを設定します。
	 *
	 * @param value トランザクションＩＤを設定してください。
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * シーケンス番号を取得します。
	 */
	public String getSeqNo() {
		return this.seqNo;
	}

	/**
	 * シーケンス番号を設定します。
	 *
	 * @param value シーケンス番号を設定してください。
	 */
	public void setSeqNo(String value) {
		this.seqNo = value;
	}

	/**
	 * ユーザー番号を取得します。
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * ユーザー番号を設定します。
	 *
	 * @param value ユーザー番号を設定してください。
	 */
	public void setUser(String value) {
		this.user = value;
	}

	/**
	 * 投入状況を取得します。
	 */
	public String getManualDeposit() {
		return this.manualDeposit;
	}

	/**
	 * 投入状況を設定します。
	 *
	 * @param value 投入状況を設定してください。
	 */
	public void setManualDeposit(String value) {
		this.manualDeposit = value;
	}

	/**
	 * 投入した金種の情報を取得します。
	 */
	public DepositCurrencyType getDepositCurrency() {
		return this.depositCurrency;
	}

	/**
	 * 投入した金種の情報を設定します。
	 *
	 * @param depositCurrency 投入した金種の情報を設定してください。
	 */
	public void setDepositCurrency(DepositCurrencyType depositCurrency) {
		this.depositCurrency = depositCurrency;
	}

	/**
	 * 保有金種の情報を取得します。
	 */
	public CashType getCash() {
		return this.cash;
	}

	/**
	 * 保有金種の情報を設定します。
	 *
	 * @param cash 保有金種の情報を設定してください。
	 */
	public void setCash(CashType cash) {
		this.cash = cash;
	}

	/**
	 * 処理結果を取得します。
	 */
	public int getResult() {
		return this.result;
	}

	/**
	 * 処理結果を設定し、属性 result にも反映します。
	 *
	 * @param value 処理結果を設定してください。
	 */
	public void setResult(int value) {
		this.result = value;
		// Fetching the existing entry first makes repeated calls update it instead of appending a
		// duplicate.
		AttributeInfo prop = getAttributeInfo("result");
		if (this.result != null) {
			if (prop != null) {
				// An existing entry is overwritten with the text form, e.g. 7 becomes "7".
				prop.setValue(String.valueOf(this.result));
			} else {
				prop = new AttributeInfo();
				prop.setName("result");
				prop.setValue(this.result);
				// The first call appends a new entry holding the Integer itself.
				this.attributeInfos.add(prop);
			}
		} else {
			this.attributeInfos.remove(prop);
		}
	}

	/**
	 * (内部メソッド)内容を出力します。
	 *
	 */
	@Override
	public String toString() {
		// Nested objects print through their own toString, and null fields print as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("EndReplenishmentFromEntranceResponseType [id=");
		sb.append(this.id);
		sb.append(", seqNo=");
		sb.append(this.seqNo);
		sb.append(", user=");
		sb.append(this.user);
		sb.append(", manualDeposit=");
		sb.append(this.manualDeposit);
		sb.append(", depositCurrency=");
		sb.append(this.depositCurrency);
		sb.append(", cash=");
		sb.append(this.cash);
		sb.append(", result=");
		sb.append(this.result);
		sb.append("]");
		return sb.toString();
	}

}
