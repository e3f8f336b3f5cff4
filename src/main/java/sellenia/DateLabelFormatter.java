/*
 * Converts between text and Calendar for the date pickers: stringToValue parses dd-MM-yyyy into a
 * Calendar, and valueToString writes a Calendar back in that form, giving an empty string for
 * anything else, null included.
 */
package sellenia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JFormattedTextField.AbstractFormatter;

/**
 * Shows and parses the date pickers' dates as dd-MM-yyyy.
 */
public class DateLabelFormatter extends AbstractFormatter {

	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

	@Override
	public Object stringToValue(String text) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateFormatter.parse(text));
		return calendar;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (value instanceof Calendar) {
			return dateFormatter.format(((Calendar) value).getTime());
		}
		return "";
	}
}
