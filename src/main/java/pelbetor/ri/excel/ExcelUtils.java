/*
 * Opens spreadsheet workbooks through POI and reads one cell of a row as text, going by a formula
 * cell's cached result rather than evaluating it.
 */
package pelbetor.ri.excel;

import java.io.File;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtils {

	public static Workbook readWorkbook(File file) throws IOException {
		// The null password and the true flag open the file read-only.
		return WorkbookFactory.create(file, null, true);
	}

	/**
	 * The cell's text; a number gives its value's text (1234.0); a missing or blank cell gives
	 * null.
	 */
	public static String getCellStringValue(Row row, int column) {
		Cell cell = row.getCell(column);
		if (cell == null) return null;
		// A formula that last gave a number reads as that number's text, e.g. "3.0", and an error
		// or blank result gives null.
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
			case STRING: return cell.getStringCellValue();
			case NUMERIC: return String.valueOf(cell.getNumericCellValue());
			case BOOLEAN: return String.valueOf(cell.getBooleanCellValue());
			default: return null;
		}
	}
}
