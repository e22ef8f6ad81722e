package com.ibm.pdp.util.csv;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

import com.ibm.pdp.util.Util;

/**
 * Stand-in for the IDE's CSV writer: cells are added one by one and written row by row, with
 * the quoting done by Apache Commons CSV.
 */
public class CsvWriter {

	private final CSVPrinter _printer;

	private final List<String> _row = new ArrayList<String>();

	public CsvWriter(Writer writer, char separator) {
		try {
			_printer = new CSVPrinter(writer, CSVFormat.DEFAULT.builder().setDelimiter(separator).build());
		} catch (IOException e) {
			throw Util.rethrow(e);
		}
	}

	public void addCell(String value) {
		_row.add(value);
	}

	public void endOfRow() {
		try {
			_printer.printRecord(_row);
			_printer.flush();
		} catch (IOException e) {
			throw Util.rethrow(e);
		}
		_row.clear();
	}
}
