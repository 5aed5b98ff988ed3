/*
 * Lets Simple XML bind Double amounts to element text using the shared Util amount format.
 */
package eu.zentadex.hr.model.adapters;

import eu.zentadex.utils.Util;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes and reads the element text with Util.formatAmount / Util.parseAmount.
 */
public class AmountAdapter implements Converter<Double> {

	@Override
	public Double read(InputNode node) throws Exception {
		String value = node.getValue();
		// Absent text reads as null rather than failing, and whitespace around the number is
		// trimmed before parsing.
		return value == null ? null : Util.parseAmount(value.trim());
	}

	@Override
	public void write(OutputNode node, Double value) throws Exception {
		node.setValue(Util.formatAmount(value));
	}
}
