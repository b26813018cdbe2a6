/*
 * Turns a grid described in posted XML into an Excel workbook and streams it back as a file
 * download. doGet hands off to doPost. doPost calls getRequestData to read the multipart "Name"
 * and "Data" fields, builds the workbook with makeXSSF (or makeHSSF when bxls is true), sets the
 * download headers and writes the workbook to the response. Both builders first derive one cell
 * style per <col> element, then write caption rows from the grid's "caption" attribute, then add
 * one sheet row per element child of <data>, all on one shared row counter. makeXSSF matches cells
 * to columns through findChildByNodeName.
 */
package kr.zenretec.soonsu.servlet;

import java.awt.Color;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.TypeLib;
import kr.zenretec.common.library.XmlLib;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Servlet implementation class ExcelSaveManager
 */
public class ExcelSaveManager extends TrustFormServlet 
{
	private static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest objRequest, 
			HttpServletResponse objResponse) throws ServletException, IOException 
	{
		// GET requests take the same multipart parsing and export path as POST.
		doPost(objRequest, objResponse);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest objRequest, 
			HttpServletResponse objResponse) throws ServletException, IOException 
	{
		// A one-element array lets getRequestData hand back the file name alongside the returned
		// XML node; it stays "" when no usable Name field arrives.
		String[] arFileName = {""};
		Node xnDatagrid = getRequestData(objRequest, arFileName);
		String strFileName = arFileName[0];
		// Without a usable Data field there is nothing to export, so the method returns before any
		// header or body is written.
		if(xnDatagrid == null)
		{
			return;
		}
		
		Workbook objWorkbook = null;
		// Chooses the workbook format: true builds a .xls file through makeHSSF, false a .xlsx
		// file through makeXSSF, each with its own extension and content type.
		boolean bxls = false;
		if(bxls)
		{
			objWorkbook = makeHSSF(xnDatagrid);
			try
			{
				// The extension is appended unless already present, so "report" becomes
				// "report.xls" while "report.xlsx" becomes "report.xlsx.xls".
				if(!strFileName.endsWith(".xls"))
				{
					strFileName += ".xls"; 
				}
				// Spaces and non-ASCII characters become UTF-8 percent escapes. For example,
				// "my report.xlsx" is sent as "my%20report.xlsx".
				strFileName = URLEncoder.encode(strFileName, "UTF-8").replace("+", "%20");
				objResponse.setCharacterEncoding("UTF-8");
				// The attachment disposition makes the browser save the response as a file under
				// the encoded name; headers are set before the workbook bytes go out.
				objResponse.setHeader("Content-Disposition", "attachment;filename="+strFileName+";");
				objResponse.setContentType("application/vnd.ms-excel");
				objWorkbook.write(objResponse.getOutputStream());
			} 
			catch (IOException e) 
			{
				// A write failure is only printed to the error stream, and the method then returns
				// normally.
				e.printStackTrace();
			}
		}
		else
		{
			objWorkbook = makeXSSF(xnDatagrid);
			try
			{
				// Only a missing .xlsx suffix is added, so "data" becomes "data.xlsx" and
				// "data.xls" becomes "data.xls.xlsx".
				if(!strFileName.endsWith(".xlsx"))
				{
					strFileName += ".xlsx"; 
				}
				strFileName = URLEncoder.encode(strFileName, "UTF-8").replace("+", "%20");
				objResponse.setCharacterEncoding("UTF-8");
				objResponse.setHeader("Content-Disposition", "attachment;filename="+strFileName+";");
				// The OOXML spreadsheet content type matches the XSSFWorkbook that makeXSSF
				// returns.
				objResponse.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				// Workbook.write serialises the whole workbook into the servlet output stream in
				// one call.
				objWorkbook.write(objResponse.getOutputStream());
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * This parses the multipart body of one request. The "Name" field sets the download name
	 * (trimmed) in arFileName[0], and the "Data" field is parsed as XML and returned. Uploaded file
	 * parts are ignored. If a field repeats, the last non-empty value wins. On parse errors, the
	 * stack trace is printed and the values read so far are kept.
	 */
	private Node getRequestData(HttpServletRequest objRequest, String[] arFileName) 
	{
		Node xnDatagrid = null;
		// DiskFileItemFactory keeps small parts in memory and spills larger ones to temporary
		// files; the UTF-8 header encoding lets non-ASCII field and file names decode correctly.
		FileItemFactory objFactory = new DiskFileItemFactory();
		ServletFileUpload objUpload = new ServletFileUpload(objFactory);
		objUpload.setHeaderEncoding("UTF-8");
		try 
		{
			@SuppressWarnings("unchecked")
			List<FileItem> fileItems = objUpload.parseRequest(objRequest);
			Iterator<FileItem> it = fileItems.iterator();
			while (it.hasNext())
			{
				FileItem objItem = it.next();
				if(objItem.isFormField())
				{
					String strInstanceName = objItem.getFieldName();
					// Field values are decoded as UTF-8 whatever encoding the request declares, so
					// non-ASCII names and captions keep their characters.
					String strInstanceValue = objItem.getString("UTF-8");
					if("Name".equals(strInstanceName))
					{
						if(strInstanceValue != null
								&& (!StringLib.isEmpty(strInstanceValue)))
						{
							arFileName[0] = strInstanceValue.trim();
						}
					}
					else if("Data".equals(strInstanceName)
							&& strInstanceValue != null 
							&& (!StringLib.isEmpty(strInstanceValue)))
					{
						// Leading whitespace before an XML declaration makes a document
						// ill-formed, so the value is trimmed before XmlLib.loadXmlDocument parses
						// it.
						strInstanceValue = strInstanceValue.trim();
						xnDatagrid = XmlLib.loadXmlDocument(strInstanceValue);
					}
				}
			}
		} 
		catch (FileUploadException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return xnDatagrid;
	}

	/**
	 * Builds a legacy .xls workbook on one sheet. Each <col> gets its own style holding font,
	 * width and alignment, and those same column styles are applied to both caption and data
	 * cells. Every data row gets one cell per column, with the source node found by
	 * XmlLib.selectSingleNode using that column's ref.
	 */
	private Workbook makeHSSF(Node xnDatagrid)
	{
		HSSFWorkbook objWorkbook = new HSSFWorkbook();
		HSSFSheet objSheet = objWorkbook.createSheet();
		HSSFPalette objPalette = objWorkbook.getCustomPalette();
		
		ArrayList<HSSFCellStyle> alColStyle = new ArrayList<HSSFCellStyle>();
		// rowHeight sizes every caption row and dataHeight every data row; both are read once for
		// the whole grid.
		short sRowHeight = TypeLib.toShort(XmlLib.getAttribute(xnDatagrid, "rowHeight"));
		short sDataHeight = TypeLib.toShort(XmlLib.getAttribute(xnDatagrid, "dataHeight"));
		
		NodeList xlCol= XmlLib.selectNodes(xnDatagrid, "col");
		int nColCount = xlCol.getLength();
		// arRef keeps each column's ref in <col> order, so index i names both the sheet column and
		// the element read for it.
		String[] arRef = new String[nColCount]; 
		
		for(int i=0;i<nColCount;i++)
		{
			HSSFCellStyle objStyle = objWorkbook.createCellStyle();
			Node xnCol = xlCol.item(i);
			arRef[i] = XmlLib.getAttribute(xnCol, "ref");
			//--------- set font style
			HSSFFont objFont = objWorkbook.createFont();
			
			String strFontFamily = XmlLib.getAttribute(xnCol, "fontFamily");
			if(strFontFamily == null 
					|| StringLib.isEmpty(strFontFamily))
			{
				// Columns without a fontFamily fall back to the gulim font name.
				objFont.setFontName("gulim");
			}
			else
			{
				objFont.setFontName(strFontFamily);
			}
			
			// A size such as "12pt" has its unit stripped and becomes 12; a value that converts to
			// 0 falls back to 10 points.
			short nFontSize = TypeLib.toShort(XmlLib.getAttribute(xnCol, "fontSize").replace("pt", ""));
			if(nFontSize != 0)
			{
				objFont.setFontHeightInPoints(nFontSize);
			}
			else
			{
				objFont.setFontHeightInPoints((short)10);
			}
			
			String strFontStyle = XmlLib.getAttribute(xnCol, "fontStyle");
			if(strFontStyle != null
					&& "italic".equals(strFontStyle))
			{
				objFont.setItalic(true);
			}
			
			String strFontWeight = XmlLib.getAttribute(xnCol, "fontWeight");
			if(strFontWeight != null
					&& ("bold".equals(strFontWeight) || "bolder".equals(strFontWeight)))
			{
				// Both "bold" and "bolder" map to bold; any other weight, numeric ones included,
				// leaves the font normal.
				objFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			}
			
			String strColor = XmlLib.getAttribute(xnCol, "color");
			if(strColor != null
					&& (!StringLib.isEmpty(strColor)))
			{
				Color objColor = StringLib.getColorFromHexString(strColor);
				if(objColor != null)
				{
					// The RGB components are cast to signed bytes for the palette lookup, so a red
					// of 200 is passed as -56 with the same bit pattern.
					HSSFColor objHSSFColor = objPalette.findColor((byte)objColor.getRed(),
							(byte)objColor.getGreen(), (byte)objColor.getBlue());
					objFont.setColor(objHSSFColor.getIndex());
				}
			}
			
			String strTextDecoration = XmlLib.getAttribute(xnCol, "textDecoration");
			if(strTextDecoration != null
					&& (!StringLib.isEmpty(strTextDecoration)))
			{
				if("underline".equals(strTextDecoration))
				{
					objFont.setUnderline(HSSFFont.U_SINGLE);
				}
				else if("line-through".equals(strTextDecoration))
				{
					objFont.setStrikeout(true);
				}
			}
			
			objStyle.setFont(objFont);
			
			//--------- set column width
			int nWidth = TypeLib.toInt(XmlLib.getAttribute(xnCol, "width"));
			// The width attribute is scaled by 32 into POI's 1/256-character units. For example,
			// 80 becomes 2560.
			objSheet.setColumnWidth(i, (int)(nWidth/0.03125));
			//--------- set column text align 
			String strAlign = XmlLib.getAttribute(xnCol, "text-align");
			if("left".equals(strAlign))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			}
			else if("center".equals(strAlign))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			}
			else if("right".equals(strAlign))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			}
			else if("justify".equals(strAlign))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
			}
			else
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_GENERAL);
			}
			//--------- set column vertical align 
			String strVAlign = XmlLib.getAttribute(xnCol, "text-align");
			if("top".equals(strVAlign))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			}
			else if("middle".equals(strVAlign))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			}
			else if("bottom".equals(strVAlign))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
			}
			else
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			}
			// alColStyle index i lines up with arRef[i] and sheet column i.
			alColStyle.add(objStyle);
		}

		int nRowCount = 0;
		String strCaption = XmlLib.getAttribute(xnDatagrid, "caption");
		// Caption rows are separated by "|" and cells within a row by "^", so "No^Name|A^B" yields
		// two header rows of two cells each; an empty caption still yields one row holding one
		// empty cell.
		String[] arCaptionRow = strCaption.split("\\|");
		for(int i=0;i<arCaptionRow.length;i++)
		{
			String strCaptionRow = arCaptionRow[i];
			String[] arCaptionCol = strCaptionRow.split("\\^");
			HSSFRow objRow = objSheet.createRow(nRowCount++);
			// Heights convert pixels to points at 72/96 in integer arithmetic, so 24 becomes 18
			// and 25 also becomes 18 because the division truncates.
			objRow.setHeightInPoints((sRowHeight*72)/96);
			// Caption cells past the number of <col> elements are dropped, since no column style
			// exists for them.
			for(int j=0;j<arCaptionCol.length && j<nColCount;j++)
			{
				HSSFCell objCell = objRow.createCell(j);
				objCell.setCellValue(arCaptionCol[j]);
				HSSFCellStyle objStyle = alColStyle.get(j);
				objCell.setCellStyle(objStyle);
			}
		}
		
		Node xnData = XmlLib.selectSingleNode(xnDatagrid, "data");
		// A grid without a <data> element yields a workbook holding only the caption rows.
		if(xnData == null)
		{
			return objWorkbook;
		}
		
		NodeList xlData = xnData.getChildNodes();
		for(int i=0;i<xlData.getLength();i++)
		{
			Node xnRow = xlData.item(i);
			// Whitespace text and comment nodes between row elements are skipped so they do not
			// create blank rows.
			if(xnRow.getNodeType() != Node.ELEMENT_NODE)
				continue;
			HSSFRow objRow = objSheet.createRow(nRowCount++);
			objRow.setHeightInPoints((sDataHeight*72)/96);
			// Every column gets a cell in each data row, styled by its column, whether or not the
			// row holds a matching node.
			for(int j=0;j<nColCount;j++)
			{
				Node xnCell = XmlLib.selectSingleNode(xnRow, arRef[j]);
				HSSFCell objCell = objRow.createCell(j);
				objCell.setCellValue(new HSSFRichTextString(XmlLib.getTextValue(xnCell)));
				objCell.setCellStyle(alColStyle.get(j));
			}
		}
		
		return objWorkbook;
	}
	
	/**
	 * Builds the .xlsx workbook on one sheet. Caption cells all share one style taken from the
	 * <fixedcell> element, while data cells use per-<col> styles. Both kinds get thin borders
	 * whose colors come from a per-side attribute, a shared borderColor, or a fixed default. Data
	 * cells are created only where a row has a child element named by the column's ref.
	 */
	private Workbook makeXSSF(Node xnDatagrid)
	{
		XSSFWorkbook objWorkbook = new XSSFWorkbook();
		XSSFSheet objSheet = objWorkbook.createSheet();
		// This single style is applied to every caption cell, whatever column it sits in.
		XSSFCellStyle objFixedcellStyle = objWorkbook.createCellStyle();
		
		ArrayList<XSSFCellStyle> alColStyle = new ArrayList<XSSFCellStyle>();
		short sRowHeight = TypeLib.toShort(XmlLib.getAttribute(xnDatagrid, "rowHeight"));
		short sDataHeight = TypeLib.toShort(XmlLib.getAttribute(xnDatagrid, "dataHeight"));
		
		Node xnFiexedCell = XmlLib.selectSingleNode(xnDatagrid, "fixedcell");
		//--------- set fixedcell style
		//--------- set font style
		XSSFFont objFont = objWorkbook.createFont();
		
		String strFontFamily = XmlLib.getAttribute(xnFiexedCell, "fontFamily");
		if(strFontFamily == null 
				|| StringLib.isEmpty(strFontFamily))
		{
			objFont.setFontName("gulim");
		}
		else
		{
			objFont.setFontName(strFontFamily);
		}
		
		// Stripping "pt" lets "11pt" and "11" both give 11; a value converting to 0 becomes 10
		// points.
		short nFontSize = TypeLib.toShort(XmlLib.getAttribute(xnFiexedCell, "fontSize").replace("pt", ""));
		if(nFontSize != 0)
		{
			objFont.setFontHeightInPoints(nFontSize);
		}
		else
		{
			objFont.setFontHeightInPoints((short)10);
		}
		
		String strFontStyle = XmlLib.getAttribute(xnFiexedCell, "fontStyle");
		if(strFontStyle != null
				&& "italic".equals(strFontStyle))
		{
			objFont.setItalic(true);
		}
		
		String strFontWeight = XmlLib.getAttribute(xnFiexedCell, "fontWeight");
		if(strFontWeight != null
				&& ("bold".equals(strFontWeight) || "bolder".equals(strFontWeight)))
		{
			objFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		}
		
		String strColor = XmlLib.getAttribute(xnFiexedCell, "color");
		if(strColor != null
				&& (!StringLib.isEmpty(strColor)))
		{
			Color objColor = StringLib.getColorFromHexString(strColor);
			if(objColor != null)
			{
				// XSSF fonts store the full RGB color, so no palette lookup is needed as in
				// makeHSSF.
				XSSFColor objXSSFColor = new XSSFColor(objColor);
				objFont.setColor(objXSSFColor);
			}
		}
		
		String strTextDecoration = XmlLib.getAttribute(xnFiexedCell, "textDecoration");
		if(strTextDecoration != null
				&& (!StringLib.isEmpty(strTextDecoration)))
		{
			if("underline".equals(strTextDecoration))
			{
				objFont.setUnderline(HSSFFont.U_SINGLE);
			}
			else if("line-through".equals(strTextDecoration))
			{
				objFont.setStrikeout(true);
			}
		}
		
		objFixedcellStyle.setFont(objFont);
		
		String strAlign = XmlLib.getAttribute(xnFiexedCell, "textAlign");
		if("left".equals(strAlign))
		{
			objFixedcellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		}
		else if("center".equals(strAlign))
		{
			objFixedcellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		}
		else if("right".equals(strAlign))
		{
			objFixedcellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		}
		else if("justify".equals(strAlign))
		{
			objFixedcellStyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
		}
		//	디폴트는 중앙 정렬 => <fixedcell> 로부터 얻는 값이 아니다 기본으로 들어가는것이다
		else
		{
			objFixedcellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		}
		
		// Vertical alignment reads verticalAlign; anything other than top, middle or bottom
		// centers the text vertically.
		String strVAlign = XmlLib.getAttribute(xnFiexedCell, "verticalAlign");
		if("top".equals(strVAlign))
		{
			objFixedcellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}
		else if("middle".equals(strVAlign))
		{
			objFixedcellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}
		else if("bottom".equals(strVAlign))
		{
			objFixedcellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
		}
		else
		{
			objFixedcellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			
		}		
		
		//--------- set background color
		String strBackgroundColor = XmlLib.getAttribute(xnFiexedCell, "backgroundColor");
		// A backgroundColor that is present but yields no color falls back to a 25% grey fill;
		// with no attribute at all the caption gets no fill.
		if(strBackgroundColor != null
				&& (!StringLib.isEmpty(strBackgroundColor)))
		{
			Color objColor = StringLib.getColorFromHexString(strBackgroundColor);
			if(objColor != null)
			{
				XSSFColor objXSSFColor = new XSSFColor(objColor);
				objFixedcellStyle.setFillForegroundColor(objXSSFColor);
				objFixedcellStyle.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
			}
			else
			{
				objFixedcellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
				objFixedcellStyle.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
			}
		}
		//--------- set border color
		Color objBorderColor = StringLib.getColorFromHexString(XmlLib.getAttribute(xnFiexedCell, "borderColor"));
		Color objBorderLeftColor = StringLib.getColorFromHexString(XmlLib.getAttribute(xnFiexedCell, "borderLeftColor"));
		if(objBorderColor == null && objBorderLeftColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(new java.awt.Color(255,255,255)));
		}
		else if(objBorderColor != null && objBorderLeftColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(objBorderColor));
		}
		else if(objBorderLeftColor != null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(objBorderLeftColor));
		}
		
		Color objBorderTopColor = StringLib.getColorFromHexString(XmlLib.getAttribute(xnFiexedCell, "borderTopColor"));
		if(objBorderColor == null && objBorderTopColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(new java.awt.Color(255,255,255)));
		}
		else if(objBorderColor != null && objBorderTopColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(objBorderColor));
		}
		else if(objBorderTopColor != null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(objBorderTopColor));
		}
		
		
		Color objBorderRightColor = StringLib.getColorFromHexString(XmlLib.getAttribute(xnFiexedCell, "borderRightColor"));
		if(objBorderColor == null && objBorderRightColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(new java.awt.Color(111,111,95)));
		}
		else if(objBorderColor != null && objBorderRightColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(objBorderColor));
		}
		else if(objBorderRightColor != null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(objBorderRightColor));
		}
		
		
		Color objBorderBottomColor = StringLib.getColorFromHexString(XmlLib.getAttribute(xnFiexedCell, "borderBottomColor"));
		if(objBorderColor == null && objBorderBottomColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(new java.awt.Color(111,111,95)));
		}
		else if(objBorderColor != null && objBorderBottomColor == null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(objBorderColor));
		}
		else if(objBorderBottomColor != null)
		{
			objFixedcellStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(objBorderBottomColor));
		}
		
		// Thin borders are set on all four sides so the colors chosen above are actually drawn.
		objFixedcellStyle.setBorderLeft(BorderStyle.THIN);
		
		objFixedcellStyle.setBorderTop(BorderStyle.THIN);
		
		objFixedcellStyle.setBorderRight(BorderStyle.THIN);
		
		objFixedcellStyle.setBorderBottom(BorderStyle.THIN);
		
		// Per-column styles are built in <col> order; index i of alColStyle, of arRef and of the
		// sheet's columns all refer to the same column.
		NodeList xlCol= XmlLib.selectNodes(xnDatagrid, "col");
		int nColCount = xlCol.getLength();
		String[] arRef = new String[nColCount]; 
		
		for(int i=0;i<nColCount;i++)
		{
			XSSFCellStyle objStyle = objWorkbook.createCellStyle();
			Node xnCol = xlCol.item(i);
			arRef[i] = XmlLib.getAttribute(xnCol, "ref");
			//--------- set font style
			XSSFFont objFont1 = objWorkbook.createFont();
			
			String strFontFamily1 = XmlLib.getAttribute(xnCol, "fontFamily");
			if(strFontFamily1 == null 
					|| StringLib.isEmpty(strFontFamily1))
			{
				objFont1.setFontName("gulim");
			}
			else
			{
				objFont1.setFontName(strFontFamily1);
			}
			
			short nFontSize1 = TypeLib.toShort(XmlLib.getAttribute(xnCol, "fontSize").replace("pt", ""));
			if(nFontSize1 != 0)
			{
				objFont1.setFontHeightInPoints(nFontSize1);
			}
			else
			{
				objFont1.setFontHeightInPoints((short)10);
			}
			
			String strFontStyle1 = XmlLib.getAttribute(xnCol, "fontStyle");
			if(strFontStyle1 != null
					&& "italic".equals(strFontStyle1))
			{
				objFont1.setItalic(true);
			}
			
			String strFontWeight1 = XmlLib.getAttribute(xnCol, "fontWeight");
			if(strFontWeight1 != null
					&& ("bold".equals(strFontWeight1) || "bolder".equals(strFontWeight1)))
			{
				objFont1.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			}
			
			String strColor1 = XmlLib.getAttribute(xnCol, "color");
			if(strColor1 != null
					&& (!StringLib.isEmpty(strColor1)))
			{
				Color objColor = StringLib.getColorFromHexString(strColor1);
				if(objColor != null)
				{
					XSSFColor objXSSFColor = new XSSFColor(objColor);
					objFont1.setColor(objXSSFColor);
				}
			}
			
			String strTextDecoration1 = XmlLib.getAttribute(xnCol, "textDecoration");
			if(strTextDecoration1 != null
					&& (!StringLib.isEmpty(strTextDecoration1)))
			{
				if("underline".equals(strTextDecoration1))
				{
					objFont1.setUnderline(HSSFFont.U_SINGLE);
				}
				else if("line-through".equals(strTextDecoration1))
				{
					objFont1.setStrikeout(true);
				}
			}
			
			objStyle.setFont(objFont1);
			
			//--------- set column width
			int nWidth = TypeLib.toInt(XmlLib.getAttribute(xnCol, "width"));
			// The width attribute is multiplied by 32 (dividing by 0.03125), and POI measures
			// column width in 1/256 of a character. For example, a width of 100 gives 3200 units.
			objSheet.setColumnWidth(i, (int)(nWidth/0.03125));
			//--------- set column text align 
			String strAlign1 = XmlLib.getAttribute(xnCol, "textAlign");
			// Unlike the caption style, a missing or unknown textAlign here leaves alignment
			// general, letting Excel choose alignment by cell type.
			if("left".equals(strAlign1))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			}
			else if("center".equals(strAlign1))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			}
			else if("right".equals(strAlign1))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			}
			else if("justify".equals(strAlign1))
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
			}
			else
			{
				objStyle.setAlignment(HSSFCellStyle.ALIGN_GENERAL);
			}
			//--------- set column vertical align 
			String strVAlign1 = XmlLib.getAttribute(xnCol, "verticalAlign");
			if("top".equals(strVAlign1))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			}
			else if("middle".equals(strVAlign1))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			}
			else if("bottom".equals(strVAlign1))
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
			}
			else
			{
				objStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			}
			
			//--------- set column background color
			String strBackgroundColor1 = XmlLib.getAttribute(xnCol, "backgroundColor");
			// A column backgroundColor that yields no color is ignored and the cell stays
			// unfilled, unlike the grey fallback used for captions.
			if(strBackgroundColor1 != null
					&& (!StringLib.isEmpty(strBackgroundColor1)))
			{
				Color objColor = StringLib.getColorFromHexString(strBackgroundColor1);
				if(objColor != null)
				{
					XSSFColor objXSSFColor = new XSSFColor(objColor);
					objStyle.setFillForegroundColor(objXSSFColor);
					objStyle.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
				}
			}
			//--------- set border color
			Color objBorderColor1 = StringLib.getColorFromHexString(XmlLib.getAttribute(xnCol, "borderColor"));
			Color objBorderLeftColor1 = StringLib.getColorFromHexString(XmlLib.getAttribute(xnCol, "borderLeftColor"));
			if(objBorderColor1 == null && objBorderLeftColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(new java.awt.Color(255,255,255)));
			}
			else if(objBorderColor1 != null && objBorderLeftColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(objBorderColor1));
			}
			else if(objBorderLeftColor1 != null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.LEFT, new XSSFColor(objBorderLeftColor1));
			}
			
			Color objBorderTopColor1 = StringLib.getColorFromHexString(XmlLib.getAttribute(xnCol, "borderTopColor"));
			if(objBorderColor1 == null && objBorderTopColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(new java.awt.Color(255,255,255)));
			}
			else if(objBorderColor1 != null && objBorderTopColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(objBorderColor1));
			}
			else if(objBorderTopColor1 != null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.TOP, new XSSFColor(objBorderTopColor1));
			}
			
			
			Color objBorderRightColor1 = StringLib.getColorFromHexString(XmlLib.getAttribute(xnCol, "borderRightColor"));
			if(objBorderColor1 == null && objBorderRightColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(new java.awt.Color(212,208,200)));
			}
			else if(objBorderColor1 != null && objBorderRightColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(objBorderColor1));
			}
			else if(objBorderRightColor1 != null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.RIGHT, new XSSFColor(objBorderRightColor1));
			}
			
			
			Color objBorderBottomColor1 = StringLib.getColorFromHexString(XmlLib.getAttribute(xnCol, "borderBottomColor"));
			if(objBorderColor1 == null && objBorderBottomColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(new java.awt.Color(212,208,200)));
			}
			else if(objBorderColor1 != null && objBorderBottomColor1 == null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(objBorderColor1));
			}
			else if(objBorderBottomColor1 != null)
			{
				objStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, new XSSFColor(objBorderBottomColor1));
			}
			
			objStyle.setBorderLeft(BorderStyle.THIN);
			
			objStyle.setBorderTop(BorderStyle.THIN);
			
			objStyle.setBorderRight(BorderStyle.THIN);
			
			objStyle.setBorderBottom(BorderStyle.THIN);
			
			alColStyle.add(objStyle);
		}

		int nRowCount = 0;
		String strCaption = XmlLib.getAttribute(xnDatagrid, "caption");
		String[] arCaptionRow = strCaption.split("\\|");
		for(int i=0;i<arCaptionRow.length;i++)
		{
			String strCaptionRow = arCaptionRow[i];
			String[] arCaptionCol = strCaptionRow.split("\\^");
			XSSFRow objRow = objSheet.createRow(nRowCount++);
			objRow.setHeightInPoints((sRowHeight*72)/96);
			// Caption cells beyond the <col> count are dropped, and each one uses the shared
			// fixed-cell style rather than its column's style.
			for(int j=0;j<arCaptionCol.length && j<nColCount;j++)
			{
				XSSFCell objCell = objRow.createCell(j);
				objCell.setCellValue(arCaptionCol[j]);
				objCell.setCellStyle(objFixedcellStyle);
			}
		}
		
		Node xnData = XmlLib.selectSingleNode(xnDatagrid, "data");
		if(xnData == null)
		{
			return objWorkbook;
		}
		
		NodeList xlData = xnData.getChildNodes();
		// Every child element of <data> produces a sheet row, in document order. Numbering continues
		// after the caption rows, so data starts at row index = number of caption rows.
		for(int i=0;i<xlData.getLength();i++)
		{
			Node xnRow = xlData.item(i);
			if(xnRow.getNodeType() != Node.ELEMENT_NODE)
				continue;
			XSSFRow objRow = objSheet.createRow(nRowCount++);
			// Data row height is dataHeight converted from pixels to points, for example 20 gives
			// 20*72/96 = 15.
			objRow.setHeightInPoints((sDataHeight*72)/96);
			// The row's children are fetched once and then searched per column by
			// findChildByNodeName.
			NodeList xlCell = xnRow.getChildNodes();
			for(int j=0;j<nColCount;j++)
			{
				Node xnCell = findChildByNodeName(xlCell, arRef[j]);
				// A row lacking the element for a column leaves that cell absent rather than
				// empty, and if a name repeats only its first element is used.
				if(xnCell != null)
				{
					XSSFCell objCell = objRow.createCell(j);
					String strCellValue = XmlLib.getTextValue(xnCell);
					// Values are always written as strings, so numbers in the XML are stored as
					// text cells.
					objCell.setCellValue(strCellValue);
					objCell.setCellStyle(alColStyle.get(j));
				}
			}
		}
		
		return objWorkbook;
	}
	
	// returns the first element child with the given name, or null
	private Node findChildByNodeName(NodeList xlRow, String strName)
	{
		// The scan is linear over all children, ignoring text and comment nodes, and matches the
		// node name exactly as written, including any namespace prefix.
		for(int i=0;i<xlRow.getLength();i++)
		{
			Node xnCell = xlRow.item(i);
			if((Node.ELEMENT_NODE == xnCell.getNodeType()) && strName.equals(xnCell.getNodeName()))
			{
				return xnCell;
			}
		}
		return null;
	}
}
