/*
 * Stand-in for the platform's csv importer: UTF-8 text (a byte order mark is skipped), comma
 * separated, fields in double quotes may hold commas, doubled quotes and line breaks.
 */
package com.ixvera.component.imp;

import com.ixvera.component.export.CsvExportData;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CsvImportData extends AbstractImportData {

	public CsvImportData() {
		super(true);
	}

	@Override
	protected void writeModel(String title, List<String> header, OutputStream out) throws IOException {
		out.write("\uFEFF".getBytes(StandardCharsets.UTF_8));
		out.write(CsvExportData.formatLine(header).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected List<List<String>> readRows(String filePath) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (quoted) {
				if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (ch == '"') {
					quoted = false;
				} else {
					field.append(ch);
				}
			} else if (ch == '"') {
				quoted = true;
			} else if (ch == ',') {
				row.add(field.toString());
				field.setLength(0);
			} else if (ch == '\r' || ch == '\n') {
				if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				row.add(field.toString());
				field.setLength(0);
				rows.add(row);
				row = new ArrayList<String>();
			} else {
				field.append(ch);
			}
		}
		if (field.length() > 0 || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row);
		}
		return rows;
	}
}
