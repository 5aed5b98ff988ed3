/*
 * Lets Simple XML bind Date fields to element text in DateUtil's date-only format.
 */
package eu.zentadex.hr.model.adapters;

import eu.zentadex.hr.utils.DateUtil;

import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes and reads the element text with DateUtil.formatDate / DateUtil.parseDate.
 */
public class DateAdapter implements Converter<Date> {

	@Override
	public Date read(InputNode node) throws Exception {
		String value = node.getValue();
		// Absent text reads as null rather than failing, and whitespace around the date is trimmed
		// before parsing.
		return value == null ? null : DateUtil.parseDate(value.trim());
	}

	@Override
	public void write(OutputNode node, Date value) throws Exception {
		node.setValue(DateUtil.formatDate(value));
	}
}
