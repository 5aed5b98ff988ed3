package eu.zentadex.hr.model.internal;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Echo response carrying the text of the request.
 */
@Root(name = "EchoResponse")
public class EchoResponse {

	@Text(required = false)
	protected String value;

	public String getValue() {
		return value;
	}
}
