/*
 * Binds the reply fields of UpdateSettingFileResponseType under the element name
 * UpdateSettingFileResponse, and reuses the parent's fromSoapResponse to fill this instance from a
 * container.
 */
package jp.co.valvidex.bruebox_xsd;

import org.ksoap2.serialization.AttributeContainer;

public class UpdateSettingFileResponse extends UpdateSettingFileResponseType {

	public UpdateSettingFileResponse() {
		super("http://www.valvidex.co.jp/bruebox.xsd", "UpdateSettingFileResponse");
	}

	protected UpdateSettingFileResponse(String namespace, String name) {
		super(namespace, name);
	}

	@Override
	public void fromSoapResponse(AttributeContainer soapResponse) {
		this.fromSoapResponse(this, soapResponse);
	}
}
