/*
 * Stand-in for the platform's csv exporter: the rows as UTF-8 text (with a byte order mark so that
 * Excel reads it), fields quoted where needed.
 */
package com.ixvera.component.export;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CsvExportData extends AbstractExportData {

	private Writer writer;

	@Override
	protected String getFileExtension() {
		return "csv";
	}

	@Override
	protected void begin(OutputStream out, String title, List<String> header) throws IOException {
		writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		writer.write('\uFEFF');
		writer.write(formatLine(header));
	}

	@Override
	protected void writeRow(List<Object> values) throws IOException {
		writer.write(formatLine(values));
	}

	@Override
	protected void end() throws IOException {
		writer.close();
	}

	/**
	 * One csv line (ending CRLF): fields with a comma, quote or line break are quoted, quotes doubled.
	 */
	public static String formatLine(List<?> values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				line.append(',');
			}
			Object value = values.get(i);
			String text = value == null ? ""
					: (value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
			if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
				text = '"' + text.replace("\"", "\"\"") + '"';
			}
			line.append(text);
		}
		return line.append("\r\n").toString();
	}
}
