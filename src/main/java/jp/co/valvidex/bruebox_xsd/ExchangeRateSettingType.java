/*
 * Holds a set of exchange rates plus a main currency and maps them to and from ksoap2 SOAP data.
 * fromSoapResponse builds an ExchangeRateType array from every ExchangeRate child element and
 * reads main_cc as an attribute. On output, the array is the only indexed property; main_cc is
 * exposed through attributeInfos, which setMain_cc keeps in step with the field.
 */
package jp.co.valvidex.bruebox_xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.deserialization.Deserializable;
import org.ksoap2.deserialization.KSoap2Utils;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * 複数の為替情報の情報
 *
 */
@SuppressWarnings("rawtypes")
public class ExchangeRateSettingType extends SoapObject implements Deserializable {

	/**
	 * 為替情報
	 */
	private ExchangeRateType[] exchangeRate;
	/**
	 * メイン通貨
	 */
	private String main_cc;

	/* PROTECTED CONSTRUCTOR */
	/**
	 * コンストラクタです。
	 *
	 * @param namespace
	 * @param name
	 */
	protected ExchangeRateSettingType(String namespace, String name) {
		super(namespace, name);
	}

	/* PUBLIC CONSTRUCTOR */
	/**
	 * コンストラクタ
	 */
	public ExchangeRateSettingType() {
		this("http://www.valvidex.co.jp/bruebox.xsd", "ExchangeRateSettingType");
	}

	/**
	 * Attribute entries reported to ksoap2; setMain_cc is the only code here that adds or removes
	 * the main_cc entry.
	 */
	private final ArrayList<AttributeInfo> attributeInfos = new ArrayList<AttributeInfo>();

	/**
	 * (内部メソッド)指定のコンテナから値を設定します。
	 *
	 * @param container
	 */
	public void fromSoapResponse(AttributeContainer container) {
		fromSoapResponse(this, container);
	}

	/**
	 * (内部メソッド)指定のコンテナから指定のインスタンスへ値を設定します。
	 *
	 * @param soapObj
	 * @param container
	 */
	protected void fromSoapResponse(ExchangeRateSettingType soapObj,
			AttributeContainer container) {
		// The repeated ExchangeRate elements are looked up on a SoapObject, so the container must
		// be one.
		SoapObject soapPropertyObject = (SoapObject) container;

		List<Object> objList = null;
		int i = 0;
		objList = KSoap2Utils.getObjectList(soapPropertyObject, "ExchangeRate");
		// The array is sized to the number of ExchangeRate elements found, so three elements give
		// a length-3 array, and it replaces any earlier array.
		soapObj.setExchangeRate(new ExchangeRateType[objList.size()]);
		for (i = 0; i < objList.size(); i++) {
			// Each element is deserialized into a fresh ExchangeRateType and written into the
			// array through the getter, in document order.
			soapObj.getExchangeRate()[i] = (ExchangeRateType) KSoap2Utils
					.getObject(new ExchangeRateType(),
							(AttributeContainer) objList.get(i));
		}
		String value = null;

		value = KSoap2Utils.getAttribute(container, "main_cc");
		// When the attribute is absent, null is passed, and setMain_cc then drops any existing
		// main_cc entry.
		soapObj.setMain_cc(value != null ? value
				: null);

	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータへ抽出を行います。
	 */
	@Override
	public Object getProperty(int finalArg1) {
		switch (finalArg1) {
		case 0:
			// Returns the whole array as the single property; main_cc is not a property, and any
			// other index gives null.
			return this.exchangeRate;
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
		switch (arg0) {
		case 0:
			arg2.name = "ExchangeRate";
			// Declared as an array type, so ksoap2 sees the property as ExchangeRateType[].
			arg2.type = ExchangeRateType[].class;
			arg2.namespace = "http://www.valvidex.co.jp/bruebox.xsd";
			break;
		}
	}

	/**
	 * (内部メソッド)ＳＯＡＰリクエストデータのプロパティ数を取得します。
	 */
	@Override
	public int getPropertyCount() {
		return 1;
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
		// Values are converted with String.valueOf; main_cc values are already strings.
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
		return getAttributeInfo(name) != null;
	}

	/**
	 * 含まれる属性を返します。
	 *
	 * @param name
	 * @return
	 */
	private AttributeInfo getAttributeInfo(String name) {
		for (final AttributeInfo at : this.attributeInfos) {
			if (at.getName().equals(name)) {
				return at;
			}
		}
		return null;
	}

	/**
	 * 為替情報を取得します。
	 */
	public ExchangeRateType[] getExchangeRate() {
		return this.exchangeRate;
	}

	/**
	 * 為替情報を設定します。
	 *
	 * @param exchangeRate 為替情報を設定してください。
	 */
	public void setExchangeRate(ExchangeRateType[] exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * メイン通貨を取得します。
	 */
	public String getMain_cc() {
		return this.main_cc;
	}

	/**
	 * メイン通貨を設定し、属性 main_cc にも反映します。
	 *
	 * @param value メイン通貨を設定してください。
	 */
	public void setMain_cc(String value) {
		this.main_cc = value;
		// The existing entry is looked up first, so a change updates it in place rather than
		// adding a second one.
		AttributeInfo prop = getAttributeInfo("main_cc");
		if (this.main_cc != null) {
			if (prop != null) {
				prop.setValue(String.valueOf(this.main_cc));
			} else {
				prop = new AttributeInfo();
				prop.setName("main_cc");
				prop.setValue(this.main_cc);
				this.attributeInfos.add(prop);
			}
		} else {
			// A null value removes the entry, so getAttributeCount drops by one; when there is no
			// entry, remove(null) finds nothing and changes nothing.
			this.attributeInfos.remove(prop);
		}
	}

	/**
	 * (内部メソッド)内容を出力します。
	 *
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ExchangeRateSettingType [exchangeRate=");
		// Arrays.toString prints each element through its toString, and prints "null" when the
		// array was never set.
		sb.append(Arrays.toString(this.exchangeRate));
		sb.append(", main_cc=");
		sb.append(this.main_cc);
		sb.append("]");
		return sb.toString();
	}
}
