/*
 * Posts a datagrid description to ExcelSave.tfs as a multipart form and reads the reply with POI
 * as an .xlsx workbook. The caption becomes two header rows, followed by one row per data row, so
 * the first two columns of the first sheet must read A,B / C,D / 1,x / 2,y. Two more requests on
 * the same Browser check the cases with no Name and with no Data.
 */
package kr.zenretec.soonsu.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import kr.zenretec.soonsu.WebApp;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/** ExcelSave.tfs: Name + Data give an .xlsx attachment (nothing kept from a previous request). */
public class ExcelSaveTest
{
	@Test(timeout = 60000)
	public void writesXlsxOfDatagrid() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		String strData = "<datagrid rowHeight=\"20\" dataHeight=\"20\" caption=\"A^B|C^D\"><fixedcell fontSize=\"9pt\"/>"
				+ "<col ref=\"a\" width=\"50\" fontSize=\"9pt\"/><col ref=\"b\" width=\"50\" fontSize=\"9pt\"/>"
				+ "<data><row><a>1</a><b>x</b></row><row><a>2</a><b>y</b></row></data></datagrid>";
		WebApp.Response objResponse = objBrowser.post("/ExcelSave.tfs", Multipart.TYPE, new Multipart().field("Name", "my report").field("Data", strData).bytes());
		// The space in the Name comes back percent-encoded as %20 inside the filename.
		assertEquals("attachment;filename=my%20report.xlsx;", objResponse.header("Content-Disposition"));
		try (XSSFWorkbook objWorkbook = new XSSFWorkbook(new ByteArrayInputStream(objResponse.body)))
		{
			Sheet objSheet = objWorkbook.getSheetAt(0);
			DataFormatter objFormatter = new DataFormatter();
			// The caption "A^B|C^D" gives rows {A,B} and {C,D}: the | separates rows and the ^
			// separates cells. The data rows therefore start at row index 2.
			String[][] arWant = { { "A", "B" }, { "C", "D" }, { "1", "x" }, { "2", "y" } };
			for (int i = 0; i < arWant.length; i++)
				for (int j = 0; j < 2; j++)
					assertEquals(arWant[i][j], objFormatter.formatCellValue(objSheet.getRow(i).getCell(j)));
		}

		// no Name gives the default name, no Data gives no workbook
		objResponse = objBrowser.post("/ExcelSave.tfs", Multipart.TYPE, new Multipart().field("Data", strData).bytes());
		// With no Name, the filename is just the extension.
		assertEquals("attachment;filename=.xlsx;", objResponse.header("Content-Disposition"));
		objResponse = objBrowser.post("/ExcelSave.tfs", Multipart.TYPE, new Multipart().field("Name", "other").bytes());
		// An empty body means no workbook was written, even though the previous request on this
		// Browser carried Data.
		assertEquals(0, objResponse.body.length);
	}
}
