/*
 * Rewrites script source text through a fixed sequence of string passes. Comments are removed,
 * assignments to listed properties become setter calls, `.attribute(...)` reads become bracket
 * access, collection calls gain `.item`, a fixed set of names is swapped, and `.nodeValue` reads
 * and writes become XmlLib calls. Each pass copies its input into a StringBuilder, finds a name
 * with indexOf, skips hits that isOnTheQuotation places inside a quoted literal, and edits the
 * text in place. The TF_COMMENT markers are shared by convert and deleteComment, so URLs and
 * comment-like text inside literals survive comment removal and are put back at the end.
 */
package kr.zenretec.html.convertscript;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavascriptConverter {
	private static final String[]	s_arAttribute				= { ".attribute(\"accesskey\")", ".attribute(\"action\")", ".attribute(\"add\")", ".attribute(\"alert\")", 
		".attribute(\"allowbigselection\")", ".attribute(\"allowselection\")", ".attribute(\"allowuserresize\")", ".attribute(\"autoresize\")", ".attribute(\"bind\")",
		".attribute(\"class\")", ".attribute(\"caption\")", ".attribute(\"colwidth\")", ".attribute(\"cellspacing\")", ".attribute(\"deleteflagimage\")", 
		".attribute(\"disabled\")", ".attribute(\"dropmode\")", ".attribute(\"dragmode\")", ".attribute(\"editable\")", ".attribute(\"editmenu\")", 
		".attribute(\"ellipsis\")", ".attribute(\"encoding\")", ".attribute(\"format\")", ".attribute(\"group\")", ".attribute(\"groupalign\")", ".attribute(\"help\")", 
		".attribute(\"hint\")", ".attribute(\"id\")", ".attribute(\"isemptyformatted\")", ".attribute(\"itemwidth\")",	".attribute(\"itemheight\")",	".attribute(\"imemode\")",
		".attribute(\"insertflagimage\")", ".attribute(\"inputtype\")", ".attribute(\"mask\")", ".attribute(\"maxbyte\")", ".attribute(\"maxlength\")", ".attribute(\"mediatype\")", 
		".attribute(\"method\")", ".attribute(\"navindex\")", ".attribute(\"nodeset\")", ".attribute(\"normalflagimage\")", ".attribute(\"opacity\")", ".attribute(\"overflow\")", 
		".attribute(\"pastemode\")", ".attribute(\"readonly\")", ".attribute(\"readwrite\")", ".attribute(\"ref\")", ".attribute(\"replace\")", ".attribute(\"required\")", ".attribute(\"resultref\")",
		".attribute(\"roundmode\")", ".attribute(\"roundposition\")", ".attribute(\"scroll\")", ".attribute(\"showmask\")", ".attribute(\"secretendposition\")", ".attribute(\"secretmark\")", 
		".attribute(\"secretstartposition\")", ".attribute(\"selected\")", ".attribute(\"src\")", ".attribute(\"tag\")", ".attribute(\"text\")", ".attribute(\"top\")", ".attribute(\"type\")", 
		".attribute(\"updateflagimage\")", ".attribute(\"vcellspacing\")", ".attribute(\"validateformat\")", ".attribute(\"visibility\")", ".attribute(\"font-family\")", ".attribute(\"font-size\")", 
		".attribute(\"font-weight\")", ".attribute(\"font-style\")", ".attribute(\"text-decoration\")", ".attribute(\"color\")", ".attribute(\"text-align\")", ".attribute(\"vertical-align\")", 
		".attribute(\"word-wrap\")", ".attribute(\"left\")", ".attribute(\"line-spacing\")", ".attribute(\"letter-spacing\")", ".attribute(\"padding\")", ".attribute(\"padding-left\")", 
		".attribute(\"padding-top\")", ".attribute(\"padding-right\")", ".attribute(\"padding-bottom\")", ".attribute(\"pos\")", ".attribute(\"background-color\")", ".attribute(\"background-image\")", 
		".attribute(\"background-repeat\")", ".attribute(\"background-position\")", ".attribute(\"border-color\")", ".attribute(\"border-left-color\")", ".attribute(\"border-top-color\")", 
		".attribute(\"border-right-color\")", ".attribute(\"border-bottom-color\")", ".attribute(\"border-width\")", ".attribute(\"border-left-width\")", ".attribute(\"border-top-width\")", 
		".attribute(\"border-right-width\")", ".attribute(\"border-bottom-width\")", ".attribute(\"border-style\")", ".attribute(\"border-left-style\")", ".attribute(\"border-top-style\")", 
		".attribute(\"border-right-style\")", ".attribute(\"border-bottom-style\")", ".attribute(\"height\")", ".attribute(\"margin\")", ".attribute(\"margin-left\")", ".attribute(\"margin-top\")", 
		".attribute(\"margin-right\")", ".attribute(\"margin-bottom\")", ".attribute(\"min\")", ".attribute(\"max\")", ".attribute(\"width\")", ".attribute(\"xforms-select\")", 
		".attribute(\"xforms-deselect\")", ".attribute(\"xforms-noneselect\")", ".attribute(\"xforms-recalculate\")", ".attribute(\"xforms-revalidate\")", ".attribute(\"xforms-refresh\")", 
		".attribute(\"xforms-compute-exception\")", ".attribute(\"xforms-link-exception\")", ".attribute(\"xforms-model-construct\")", ".attribute(\"xforms-close\")", ".attribute(\"xforms-reset\")", 
		".attribute(\"xforms-ready\")", ".attribute(\"onredirecthtml\")", ".attribute(\"ontimeout\")", ".attribute(\"DOMActivate\")", ".attribute(\"DOMFocusIn\")", ".attribute(\"DOMFocusOut\")", 
		".attribute(\"xforms-activate\")", ".attribute(\"onmouseactivate\")", ".attribute(\"onmousemove\")", ".attribute(\"onmousedown\")", ".attribute(\"onmouseenter\")", ".attribute(\"onmouseup\")", 
		".attribute(\"oncursor\")", ".attribute(\"onmouseover\")", ".attribute(\"onmouseout\")", ".attribute(\"onclick\")", ".attribute(\"ondblclick\")", ".attribute(\"onblur\")", 
		".attribute(\"onkeypress\")", ".attribute(\"onkeydown\")", ".attribute(\"onkeyup\")", ".attribute(\"onscrolldown\")", ".attribute(\"onscrollup\")", ".attribute(\"onscrollpagedown\")", 
		".attribute(\"onscrollpageup\")", ".attribute(\"onscrollpos\")", ".attribute(\"onscrolltrack\")", ".attribute(\"onscrolltrackdown\")", ".attribute(\"onscrolltrackup\")", ".attribute(\"onscroll\")", 
		".attribute(\"onmousewheel\")", ".attribute(\"ontimer\")", ".attribute(\"onnext\")", ".attribute(\"onprevious\")", ".attribute(\"xforms-invalid\")", ".attribute(\"xforms-optional\")", 
		".attribute(\"xforms-readonly\")", ".attribute(\"xforms-readwrite\")", ".attribute(\"xforms-required\")", ".attribute(\"xforms-valid\")", ".attribute(\"xforms-enabled\")", ".attribute(\"xforms-disabled\")", 
		".attribute(\"ondragenter\")", ".attribute(\"ondragleave\")",".attribute(\"ondrop\")", ".attribute(\"ondragover\")", ".attribute(\"ondragstart\")", ".attribute(\"onscrollmax\")", 
		".attribute(\"onscrollmin\")", ".attribute(\"onbeforeedit\")", ".attribute(\"onstartedit\")", ".attribute(\"onentercell\")", ".attribute(\"onleavecell\")", ".attribute(\"onafteredit\")", 
		".attribute(\"onbeforeuserresize\")", ".attribute(\"onafteruserresize\")", ".attribute(\"onbeforemovecolumn\")", ".attribute(\"onaftermovecolumn\")", ".attribute(\"onimestart\")", ".attribute(\"onspinupbuttonclick\")",
		".attribute(\"onspindownbuttonclick\")", ".attribute(\"onbuttonclick\")", ".attribute(\"onhidepopup\")", ".attribute(\"ondayselect\")", ".attribute(\"onselect\")", ".attribute(\"ondayselect\")", ".attribute(\"oncolorselect\")", 
		".attribute(\"onautomaticcolor\")", ".attribute(\"oncustomcolor\")", ".attribute(\"onhidepopup\")", ".attribute(\"onbeforevalidation\")", 
		".attribute(\"oninvalidformat\")", ".attribute(\"onspinupbuttonclick\")", 	".attribute(\"onspindownbuttonclick\")", ".attribute(\"onselect\")", ".attribute(\"ondeselect\")", ".attribute(\"onglobalmousedown\")", 
		".attribute(\"x1\")", ".attribute(\"x2\")", ".attribute(\"y1\")", ".attribute(\"y2\")" };

	/**
	 * Names that take a single value. convertProperty rewrites an assignment such as `g.row = 2;`
	 * into `g.setRow(2);`. A name only fires when a lone '=' is its next non-blank character, so
	 * `.col` does nothing inside `.colWidth(...)` because 'W' follows it.
	 */
	private static final String[]	s_arProperty				= { ".allowBigSelection", ".allowSelection", ".allowuserresize", ".autoResize", ".autoSizeMouse", 
		".backColorAlternate", ".backColorFrozen", ".caretPosition", ".caption", ".checked", ".checkImage", ".clipBoardData", ".col", ".dataHeight", 
		".disabled", ".disCheckImage", ".disSelectImage", ".disUnCheckImage", ".disUnSelectImage", ".ellipsis", ".extendLastCol", ".focusColor", 
		".frozenBottomRows", ".frozenCols", ".frozenRows", ".height", ".hint", ".inputType", ".left", ".mdi", ".mergeCells", ".mergeCellsFixedCols", 
		".mergeCellsFixedRows", ".navIndex", ".nodeset", ".oldValue", ".row", ".selBegin", ".selectedIndex", ".selectImage", ".selectionText", 
		".selEnd", ".src", ".unCheckImage", ".unSelectImage", ".value", ".visible", ".width", ".expandedImage", ".zoom" };

	/**
	 * Names called with an argument list. convertPropertyWithArguments rewrites `g.textMatrix(1,
	 * 2) = "a";` into `g.setTextMatrix(1, 2, "a");`, adding the assigned value as the last
	 * argument. Entries begin with a lowercase letter after the dot, so a produced `.setAttribute`
	 * or an existing `.colAttribute` is not found by a later search for `.attribute`.
	 */
	private static final String[]	s_arPropertyWithArguments	= { ".attribute", ".allStyle", ".cellComboNodeset", ".colAttribute", ".colHidden", 
		".colType", ".colWidth", ".colSort", ".colStyle", ".cellStyle", ".fixedcellbutton", ".fixedcellcheckbox", ".fixedcellischeck", ".isReadOnly", 
		".isSelected", ".mergeCol", ".mergeRow", ".property", ".rowData", ".rowHidden", ".rowHeight", ".rowStatus", ".rowStyle", ".select", ".sort", 
		".textMatrix", ".tooltipText", ".valueMatrix" };



	/**
	 * The order of the passes matters. Setters are produced before parsingHashtableAccess and
	 * convertPatterns run, so `.attribute("id") = x;` becomes `.setAttribute("id", x);` and only
	 * the remaining reads become `.attribute["id"]`. Likewise `.selBegin = 3;` becomes
	 * `.setSelBegin(3);` while a bare read becomes `.getSelBegin()`. In the same way `.all(0)`
	 * first gains `.item` and is then renamed, ending as `.allElement.item(0)`.
	 */
	public static String convert(String strScript) {
		// URLs are masked before deleteComment so that their `//` is not taken for a line comment.
		// Both spellings share one marker, so the restored text uses the lowercase form.
		strScript = strScript.replaceAll("http://", "TF_COMMENT1");	
		strScript = strScript.replaceAll("HTTP://", "TF_COMMENT1");
		strScript = deleteComment(strScript);
		strScript = convertProperty(strScript);
		strScript = convertPropertyWithArguments(strScript);
		strScript = parsingHashtableAccess(strScript);
		strScript = parsingCollectionAccess(strScript);
		strScript = convertPatterns(strScript);
		strScript = convertNodeValue(strScript);

		strScript = strScript.replaceAll("TF_COMMENT1", "http://");
		strScript = strScript.replaceAll("TF_COMMENT2", "//");
		strScript = strScript.replaceAll("TF_COMMENT3", "/*");
		strScript = strScript.replaceAll("TF_COMMENT4", "*/");
		return strScript;
	}

	/**
	 * Removes block and line comments after masking comment tokens inside quoted literals. For
	 * example, `s = "a//b"; // note` becomes `s = "aTF_COMMENT2b"; `, and convert later restores
	 * `a//b`.
	 */
	private static String deleteComment(String strScript) {
		StringBuffer sbSaveString = new StringBuffer(strScript);

		// Matches one double- or single-quoted literal that stays on one line and lets a backslash
		// escape any character. So `"a\"b"` is a single match, and the escaped quote inside it
		// does not end it.
		String regex = "\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*'";
		Pattern pJavascript = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = pJavascript.matcher(sbSaveString.toString());
		// The matcher works on the original text while the buffer grows with each masked string.
		// This offset carries the total growth.
		int nOffset = 0;
		//문자열 전체 추출
		while (m.find()) {
			String strTempString = m.group(0).replace("//", "TF_COMMENT2").replace("/*", "TF_COMMENT3").replace("*/", "TF_COMMENT4");
			sbSaveString.replace(m.start()+nOffset, m.end()+nOffset, strTempString);
			nOffset += strTempString.length()-m.group(0).length();// 늘어난 길이만큼 위치 보정
		}
		return sbSaveString.toString().replaceAll("/\\*(?:[^*]|\\*+[^*/])*+\\*+/|//.*", "");
	}

	private static String convertAttribute(String strScript) {
		StringBuilder sbScript = new StringBuilder(strScript);
		for(String strPattern : s_arAttribute) {
			int i = sbScript.indexOf(strPattern);
			while(i>0) {
				if(true == isOnTheQuotation(sbScript.toString(), i)) {
					i = sbScript.indexOf(strPattern, i+strPattern.length());
					continue;
				}
				boolean bValid = false;
				int nStartPos = -1;
				int nEndPos = -1;
				boolean bValueStart = false;	//값이 시작되였는가를 진단한다.
				StringBuilder sbValue = new StringBuilder();

				boolean bSingleQuotation = false;
				boolean bDoubleQuotation = false;
				for(int k=i+strPattern.length(); k<sbScript.length(); ++k) {
					char chIndex = sbScript.charAt(k);
					if( '\'' == chIndex ) {
						bSingleQuotation = !bSingleQuotation;
					}
					if('\"' == chIndex) {
						bDoubleQuotation = !bDoubleQuotation;
					}
					if(!bValid) {
						if(' '  != chIndex) {	//기호인경우
							if('=' == chIndex && !(k+1 < sbScript.length() && '=' == sbScript.charAt(k+1))) {
								bValid = true;
								nStartPos = i+strPattern.length();
							}else{
								break;	//기호가 아니면 변수가 아닌것이다.
							}
						}
					}else if(bValid) {
						//문자열 앞 공백 모르는경우 있음.
						if(!bValueStart) {
							if(' '  != chIndex) {
								bValueStart = true;
								sbValue.append(chIndex);
							}
						}else if(bValueStart && !bSingleQuotation && !bDoubleQuotation && isEscapeValueChar(chIndex)) {	//따옴표 안에 있는 문자는 제외시켜야 한다.
							nEndPos = k;

							sbScript.replace(nStartPos-1, nEndPos, ", " + sbValue + ")");

							String strFirst = new String(new char[] {sbScript.charAt(i+1)});
							sbScript.replace(i+1, i+2, strFirst.toUpperCase());	//첫글자를 대문자로 변환.
							sbScript.insert(i+1, "set");

							break;
						}else{
							if(bValueStart) {
								sbValue.append(chIndex);
							}
						}
					}
				}
				i = sbScript.indexOf(strPattern, i+strPattern.length());
			}
		}
		return sbScript.toString();
	}

	/**
	 * For each listed name outside quotes, requires the next non-blank, non-tab character to be a
	 * lone '='. It then collects the value up to the first unquoted ';' and rewrites `.name =
	 * value;` to `.setName(value);`. A comparison, a read or `.value += 1` breaks out with no
	 * edit.
	 */
	private static String convertProperty(String strScript) {
		StringBuilder sbScript = new StringBuilder(strScript);
		for(String strPattern : s_arProperty) {
			int i = sbScript.indexOf(strPattern);
			while(i>0) {
				if(true == isOnTheQuotation(sbScript.toString(), i)) {
					i = sbScript.indexOf(strPattern, i+strPattern.length());
					continue;
				}
				boolean bValid = false;
				int nStartPos = -1;
				int nEndPos = -1;
				boolean bValueStart = false;	//값이 시작되였는가를 진단한다.
				StringBuilder sbValue = new StringBuilder();

				boolean bSingleQuotation = false;
				boolean bDoubleQuotation = false;
				for(int k=i+strPattern.length(); k<sbScript.length(); ++k) {
					char chIndex = sbScript.charAt(k);
					// Quote state is tracked from the name onward, ignoring escaped quotes and
					// quotes of the other kind. So a ';' inside `"a;b"` does not end the value.
					if( '\'' == chIndex && !bDoubleQuotation && !isEscaped(sbScript, k) ) {
						bSingleQuotation = !bSingleQuotation;
					}
					if('\"' == chIndex && !bSingleQuotation && !isEscaped(sbScript, k)) {
						bDoubleQuotation = !bDoubleQuotation;
					}
					if(!bValid) {
						if(' '  != chIndex && '\t' != chIndex) {	//기호인경우
							// A second '=' marks a comparison, not an assignment, so `x.value ==
							// 2` stays as written. The `k+1 < length` test guards the last
							// character of the text.
							if('=' == chIndex && !(k+1 < sbScript.length() && '=' == sbScript.charAt(k+1))) {
								bValid = true;
								// nStartPos is the index right after the name, so the replaced
								// span also removes the blanks and the '=' before the value.
								nStartPos = i+strPattern.length();
							}else{
								break;	//기호가 아니면 변수가 아닌것이다.
							}
						}
					}else if(bValid) {
						// An unquoted line break or '}' after the value has begun ends the scan
						// with no edit. So an assignment with no ';' on its own line is kept as it
						// is.
						if(bValueStart && !bSingleQuotation && !bDoubleQuotation && ('\n' == chIndex || '}' == chIndex)) break;
						//문자열 앞 공백 모르는경우 있음.
						if(!bValueStart) {
							// Only spaces are skipped before the value; a tab there becomes its
							// first character.
							if(' '  != chIndex) {
								bValueStart = true;
								sbValue.append(chIndex);
							}
						}else if(bValueStart && !bSingleQuotation && !bDoubleQuotation && isEscapeValueChar(chIndex)) {	//따옴표 안에 있는 문자는 제외시켜야 한다.
							nEndPos = k;

							// Worked example: in `g.value = "a";` the name starts at 1 with length
							// 6, so nStartPos is 7 and the ';' is at 13. Replacing [7, 13) with
							// `("a")` gives `g.value("a");`.
							sbScript.replace(nStartPos, nEndPos, "(" + sbValue + ")");

							// The letter after the dot is uppercased and `set` is inserted after
							// the dot, turning `.value(` into `.setValue(`. The insert comes last
							// so that i+1 still points at that letter.
							String strFirst = new String(new char[] {sbScript.charAt(i+1)});
							sbScript.replace(i+1, i+2, strFirst.toUpperCase());	//첫글자를 대문자로 변환.
							sbScript.insert(i+1, "set");

							break;
						}else{
							if(bValueStart) {
								sbValue.append(chIndex);
							}
						}
					}
				}
				// Searching again from i+length works after an edit, because the rewritten
				// `.setValue` no longer contains the lowercase name.
				i = sbScript.indexOf(strPattern, i+strPattern.length());
			}
		}
		return sbScript.toString();
	}

	/**
	 * Rewrites `.name(args) = value;` into `.setName(args, value);` for the listed names. The scan
	 * first walks the argument list, counting nested parentheses, then allows only blanks before a
	 * lone '='. It then collects the value up to an unquoted ';' the same way convertProperty
	 * does. A call that is not assigned, like `g.textMatrix(1, 2);`, breaks out unchanged.
	 */
	private static String convertPropertyWithArguments(String strScript) {
		StringBuilder sbScript = new StringBuilder(strScript);
		for(String strPattern : s_arPropertyWithArguments) {
			int i = sbScript.indexOf(strPattern);
			while(i>0) {
				if(true == isOnTheQuotation(sbScript.toString(), i)) {
					i = sbScript.indexOf(strPattern, i+strPattern.length());
					continue;
				}
				boolean bValid = false;
				int nStartPos = -1;
				int nEndPos = -1;
				// Depth of open parentheses in the argument list; dropping back to zero at a ')'
				// sets bPatternEndPoint.
				int nFunctionCount = 0;
				boolean bValueStart = false;	//값이 시작되였는가를 진단한다.
				StringBuilder sbValue = new StringBuilder();

				boolean bSingleQuotation = false;
				boolean bDoubleQuotation = false;
				boolean bPatternEndPoint = false;
				for(int k=i+strPattern.length(); k<sbScript.length(); ++k) {
					char chIndex = sbScript.charAt(k);
					// Like convertProperty, the first non-blank character after the name must be '('.
					if(0 == nFunctionCount && !bPatternEndPoint && '(' != chIndex && ' ' != chIndex && '\t' != chIndex) break;

					//DetailGrid Variable .select문 중복
					if(".select".equals(strPattern) 
							&& ('N' == chIndex || 'S' == chIndex || 'e' == chIndex || 'F' == chIndex || 'I' == chIndex || 'i' == chIndex)) {						
						// k is at least seven past i here, so k-6 stays inside the text. With
						// `.select(a.selectedIndex) = 1;` the 'e' after the inner `select`
						// matches, and the scan stops with no edit.
						String strPatternName = sbScript.substring(k-6, k);
						if("select".equals(strPatternName)) 	break;	
					}

					if( '\'' == chIndex && !bDoubleQuotation && !isEscaped(sbScript, k) ) {
						bSingleQuotation = !bSingleQuotation;
					}
					if('\"' == chIndex && !bSingleQuotation && !isEscaped(sbScript, k)) {
						bDoubleQuotation = !bDoubleQuotation;
					}
					if(!bValid) {
						if( '=' == chIndex) {	//기호인경우
							if(!(k+1 < sbScript.length() && '=' == sbScript.charAt(k+1))) {
								bValid = true;
								// nStartPos began at -1 and gained one for each character from the
								// end of the name through the closing ')'. Adding i+length
								// therefore makes it the index of that ')'. For `g.rowData(1) =
								// 5;` with '(' at p, the count over '(', '1' and ')' reaches 2,
								// and nStartPos becomes p+2, the ')'.
								nStartPos += i+strPattern.length();
							}else{
								break;	//기호가 아니면 변수가 아닌것이다.
							}
						}else if( '(' == chIndex ) {
							++nFunctionCount;
							nStartPos += 1;
						}else if( ')' == chIndex && !bPatternEndPoint) {
							--nFunctionCount;
							if( 0 == nFunctionCount) {
								bPatternEndPoint = true;
							}
							nStartPos += 1;
						}else{
							// After the closing ')', blanks are skipped without counting, and any
							// other character that is not '=' means this is not an assignment.
							if(bPatternEndPoint && ' ' != chIndex && '\t' != chIndex) break;
							else if(bPatternEndPoint && (' ' == chIndex || '\t' == chIndex)) continue;
							nStartPos += 1;
						}
					}else if(bValid) {
						if(bValueStart && !bSingleQuotation && !bDoubleQuotation && ('\n' == chIndex || '}' == chIndex)) break;
						//문자열 앞 공백 모르는경우 있음.
						if(!bValueStart) {
							if(' '  != chIndex) {
								bValueStart = true;
								sbValue.append(chIndex);
							}
						}else if(bValueStart && !bSingleQuotation && !bDoubleQuotation && isEscapeValueChar(chIndex)) {	//따옴표 안에 있는 문자는 제외시켜야 한다.
							nEndPos = k;

							// Replacing from the ')' up to the ';' drops the old closing
							// parenthesis and the '='. So `g.rowData(1) = 5;` becomes
							// `g.rowData(1, 5);` before `set` is added.
							sbScript.replace(nStartPos, nEndPos, ", " + sbValue + ")");

							String strFirst = new String(new char[] {sbScript.charAt(i+1)});
							sbScript.replace(i+1, i+2, strFirst.toUpperCase());	//첫글자를 대문자로 변환.
							sbScript.insert(i+1, "set");

							break;
						}else{
							if(bValueStart) {
								sbValue.append(chIndex);
							}
						}
					}
				}
				i = sbScript.indexOf(strPattern, i+strPattern.length());
			}
		}
		return sbScript.toString();
	}

	/**
	 * For each name, a '(' after optional spaces marks a call, and the first ')' after it closes
	 * the call, with no nesting count. `.item` is then inserted directly after the name. A name
	 * followed by any other character, such as the 'S' in `.allStyle`, is left alone.
	 */
	private static String parsingCollectionAccess(String strScript) {	//form.Grid1.children(0) 이런것을 form.Grid1.children.item(0)으로.
		String[] arPattern = {".children", ".all", ".controls", ".instances"};	//pattern text
		StringBuilder sbScript = new StringBuilder(strScript);

		for(String strAccessPattern : arPattern) {
			int i = sbScript.indexOf(strAccessPattern);
			// nTargetPos is the insert point right after the name, fixed before the scan moves i
			// forward.
			int nTargetPos = i+strAccessPattern.length();
			while(i>0) {
				if(true == isOnTheQuotation(sbScript.toString(), i)) {
					i = i+strAccessPattern.length();
					i = sbScript.indexOf(strAccessPattern, i);
					nTargetPos = i+strAccessPattern.length();
					continue;
				}
				boolean bValid = false;
				int nOpenPos = -1;
				int nClosePos = -1;
				// i follows the scan, so the next search starts after the part already examined.
				for(int k=i+strAccessPattern.length(); k<sbScript.length(); ++k){
					char chIndex = sbScript.charAt(k);
					if(' ' == chIndex) {
						i = k;
						continue;
					}
					if('(' == chIndex) {
						i = k;
						nOpenPos = k;
						bValid = true;
						continue;
					}
					if(!bValid) {
						i = k;
						break;
					}
					if(bValid && ')' == chIndex) {
						i = k;
						nClosePos = k;
						break;
					}
				}
				if(bValid && nOpenPos > 0 && nClosePos > 0) {
					sbScript.insert(nTargetPos, ".item");

					// Before the insert, i held the index of the ')'. Adding the five inserted
					// characters keeps it on that same ')' in the longer text.
					i += ".item".length();
				}
				i = sbScript.indexOf(strAccessPattern, i+1);
				nTargetPos = i+strAccessPattern.length();
			}
		}
		return sbScript.toString();
	}

	/**
	 * Runs after convertPropertyWithArguments, so `.attribute` assignments are already `.setAttribute(...)`
	 * and only reads are bracketed here. Nested parentheses are counted, so `.attribute(f(a))`
	 * becomes `.attribute[f(a)]`.
	 */
	private static String parsingHashtableAccess(String strScript) {
		String[] arPattern = { ".attribute"};
		StringBuilder sbScript = new StringBuilder(strScript);

		for(String strAccessPattern : arPattern) {
			//form.Grid1.attribute(x) 이런것을 form.Grid1.attribute[x]로.
			int i = sbScript.indexOf(strAccessPattern);
			while(i>0) {
				if(true == isOnTheQuotation(sbScript.toString(), i)) {
					i = sbScript.indexOf(strAccessPattern, i+strAccessPattern.length());
					continue;
				}
				boolean bValid = false;
				// Counts each '(' seen after the opening one, so every inner ')' is paired off
				// before the closing one is chosen.
				int nBracket = 0;
				int nOpenPos = -1;
				int nClosePos = -1;
				for(int k=i+strAccessPattern.length(); k<sbScript.length(); ++k){
					char chIndex = sbScript.charAt(k);
					if(' ' == chIndex) {
						i = k;
						continue;
					}
					if('(' == chIndex) {
						if(!bValid) {
							i = k;
							nOpenPos = k;
							bValid = true;
						}else{
							++nBracket;
						}
						continue;
					}
					// A non-blank character before the first '(' means there is no call, as in
					// `.attributes`, and the scan stops.
					if(!bValid) {
						i = k;
						break;
					}
					if(bValid && ')' == chIndex) {
						if(0 == nBracket) {
							i = k;
							nClosePos = k;
							break;
						}else if(nBracket >0) {
							--nBracket;
						}
					}
				}
				if(bValid && nOpenPos > 0 && nClosePos > 0) {
					// Only the two parenthesis characters change, so the length stays the same and
					// nClosePos is still valid for the second replace.
					sbScript.replace(nOpenPos, nOpenPos+1, "[");
					sbScript.replace(nClosePos, nClosePos+1, "]");
				}
				i = sbScript.indexOf(strAccessPattern, i+1);
			}
		}
		return sbScript.toString();
	}

	/**
	 * Swaps each fixed name for its counterpart, row by row over the whole text, so a later row
	 * sees what earlier rows produced. For example, `window.clipBoardData.getData` first becomes
	 * `window.clipboardData.getData` and then `window.getClipBoardData().getData`. Hits inside
	 * quoted literals are skipped.
	 */
	private static String convertPatterns(String strScript) {
		String[][] arPatterns = {
			{ ".all", ".allElement" }, 
			{ ".clipBoardData", ".clipboardData" },
			{ ".currentStyle.left", ".m_heControl.offsetLeft" },
			{ ".currentStyle.top", ".m_heControl.offsetTop" },
			{ ".currentStyle.width", ".m_heControl.offsetWidth" },
			{ ".currentStyle.height", ".m_heControl.offsetHeight" },
			{ ".currentText", ".m_heControl.value" },	
			{ ".property", ".getProperty" },
			{ ".javaScript", "" },	
			{ ".javascript", "" },	
			{ ".selBegin", ".getSelBegin()" }, 
			{ ".selectionText", ".getSelectionText()" },
			{ ".selEnd", ".getSelEnd()" },
			{ ".url", ".URL" },
			{ "event", "m_event" },
			{ "window.opener", "opener" },
			{ "window.parent", "parent" },
			{ "window.alert", "window.showMessageBox" },
			{ "window.clipboardData", "window.getClipBoardData()" }};
		StringBuilder sbScript = new StringBuilder(strScript);
		for(String[] arPattern : arPatterns) {
			int nPos = sbScript.indexOf(arPattern[0]);
			while(nPos>-1) {
				if(false == isOnTheQuotation(sbScript.toString(), nPos)) {
					boolean bChange = false;
					char chNext = nPos + arPattern[0].length() < sbScript.length() ? sbScript.charAt(nPos + arPattern[0].length()) : ' ';
					
					// Only the following character is checked, and the end of the text counts as a
					// blank. This keeps `.all` from matching `.allStyle` or `.allElement`.
					if(chNext == ' '
						|| chNext == '.'
						|| chNext == ';'
						|| chNext == '('
						|| chNext == ')'
						|| chNext == '='
						|| chNext == '\n' 
						|| chNext == '\t') {
						bChange = true;
						sbScript.replace(nPos, nPos+arPattern[0].length(), arPattern[1]);
					}
					// The search resumes after the replacement text, which keeps `event` from
					// matching again inside the `m_event` it just produced.
					nPos = sbScript.indexOf(arPattern[0], nPos+(bChange?arPattern[1].length():arPattern[0].length()));
				}else
					nPos = sbScript.indexOf(arPattern[0], nPos+arPattern[0].length());
			}
		}
		return sbScript.toString();
	}
	
	/**
	 * Turns a read of `expr.nodeValue` into `XmlLib.getTextValue(expr)`, and an assignment
	 * `expr.nodeValue = v;` into `XmlLib.setTextValue(expr, v);`. The first non-space character
	 * after the name picks the case, then a backward walk finds where expr begins. A following
	 * tab, line break or letter stops the scan with no edit.
	 */
	private static String convertNodeValue(String strScript) {
		String strPattern = ".nodeValue";
		StringBuilder sbScript = new StringBuilder(strScript);
		int i = sbScript.indexOf(strPattern);
		while(i>0) {
			if(true == isOnTheQuotation(sbScript.toString(), i)) {
				i = sbScript.indexOf(strPattern, i+strPattern.length());
				continue;
			}
			
			// 0 until the case is known, 1 for a read (including a `==` comparison), 2 for an
			// assignment.
			int nGetSetType = 0;
			boolean bValid = false;
			int nStartPos = -1;
			int nEndPos = -1;
			int nNodeVarStartPos = 0;
			// expr ends where `.nodeValue` begins; its start is found by the backward walk.
			int nNodeVarEndPos = i;
			
			boolean bValueStart = false;	//값이 시작되였는가를 진단한다.
			StringBuilder sbValue = new StringBuilder();

			boolean bSingleQuotation = false;
			boolean bDoubleQuotation = false;
			for(int k=i+strPattern.length(); k<sbScript.length(); ++k) {
				char chIndex = sbScript.charAt(k);
				if( '\'' == chIndex && !bDoubleQuotation && !isEscaped(sbScript, k) ) {
					bSingleQuotation = !bSingleQuotation;
				}
				if('\"' == chIndex && !bSingleQuotation && !isEscaped(sbScript, k)) {
					bDoubleQuotation = !bDoubleQuotation;
				}
				if(!bValid) {
					if(' '  != chIndex) {	//기호인경우
						// `x.nodeValue == "a"` counts as a read, so it becomes
						// `XmlLib.getTextValue(x) == "a"`.
						if('=' == chIndex) {	//get or set case
							if(k+1 < sbScript.length() && '=' == sbScript.charAt(k+1)) {
								bValid = true;
								nGetSetType = 1;
							}else{	//set case
								bValid = true;
								nGetSetType = 2;
								nStartPos = i+strPattern.length();
								// Skipping the rest of this iteration keeps the '=' itself from
								// being taken as the first value character.
								continue;
							}
						} else if('.' == chIndex
							|| ',' == chIndex
							|| ')' == chIndex
							|| ']' == chIndex
							|| '+' == chIndex
							|| isEscapeValueChar(chIndex)) { // get case
							bValid = true;
							nGetSetType = 1;
						} else {
							break;	//기호가 아니면 변수가 아닌것이다.
						}
					}
				}
				if(bValid) {
					//노드변수 검색
					int nBracket = 0;
					boolean bFunctionIn = false;
					// Walks left from just before `.nodeValue`, skipping characters inside quotes.
					// It stops after a '=', a blank, a '{', or a '(' or '[' that does not bring
					// the count back to zero. For `s = doc.items(0).nodeValue;` the ')' and '('
					// cancel out and the space before `doc` ends the walk, so expr is
					// `doc.items(0)`.
					for(int j = nNodeVarEndPos-1;j>-1;--j) {
						char chNodeVarIndex = sbScript.charAt(j);
						// isOnTheQuotation rescans from the start of the text for every j, so this
						// walk costs time that grows with the square of the position.
						if(true == isOnTheQuotation(sbScript.toString(), j))
							continue;
						
						if('=' == chNodeVarIndex) {
							nNodeVarStartPos = j+1;
							break;
						} else if (')' == chNodeVarIndex
							|| ']' == chNodeVarIndex && !bFunctionIn) {
							++nBracket;
							bFunctionIn = (')' == chNodeVarIndex);
						} else if ('(' == chNodeVarIndex
							|| ('[' == chNodeVarIndex && !bFunctionIn)) {
							// A '(' that leaves the count at zero closes a group seen on the way.
							// Otherwise the walk stops just after it, as with the '(' of
							// `f(n.nodeValue)`, which gives expr `n`.
							--nBracket;
							bFunctionIn = false;
							if(0 == nBracket)
								continue;
							
							nNodeVarStartPos = j+1;
							break;
						} else if (isBlank(chNodeVarIndex)
							|| (isParagraphBracket(chNodeVarIndex))) {
							nNodeVarStartPos = j+1;
							break;
						}
					}

					// For a read, only expr and `.nodeValue` are replaced; the character that
					// chose the case stays in place.
					if(1 == nGetSetType) {	//get case						
						sbScript.replace(nNodeVarStartPos, i+strPattern.length(), 
								"XmlLib.getTextValue(" + sbScript.substring(nNodeVarStartPos, nNodeVarEndPos) + ")");

						break;
					}else if(2 == nGetSetType) {	//set case
						// In the set case, the value is gathered from the characters after '=',
						// skipping leading spaces. The backward walk above repeats on each
						// character with the same result, because the text does not change until
						// the edit.
						if(!bValueStart) {
							if(' '  != chIndex) {
								bValueStart = true;
								sbValue.append(chIndex);
							}
							continue;
						}

						if(!bSingleQuotation && !bDoubleQuotation && ('\n' == chIndex || '}' == chIndex)) break;
						if(bValueStart && !bSingleQuotation && !bDoubleQuotation && isEscapeValueChar(chIndex)) {	//따옴표 안에 있는 문자는 제외시켜야 한다.
							nEndPos = k;

							// The span from the start of expr to the ';' is replaced, so
							// `n.nodeValue = "a";` becomes `XmlLib.setTextValue(n, "a");` with the
							// ';' kept.
							sbScript.replace(nNodeVarStartPos, nEndPos, "XmlLib.setTextValue("
								+ sbScript.substring(nNodeVarStartPos, nNodeVarEndPos) + ", "
								+ sbValue + ")");

							break;
						}else{
							if(bValueStart) {
								sbValue.append(chIndex);
							}
						}
					}	//end set case
				}
			}
			i = sbScript.indexOf(strPattern, i+strPattern.length());
		}
		return sbScript.toString();
	}

	/**
	 * True when nIndex lies inside an open single- or double-quoted literal, counting from the
	 * start of the script. An escaped quote does not toggle, and a quote of the other kind
	 * inside a literal is ignored.
	 */
	private static boolean isOnTheQuotation(String strScript, int nIndex) {
		boolean bSingleOpen =false;
		boolean bDoubleOpen =false;
		// Each call rescans from index 0, so the cost grows with nIndex.
		for(int i=0; i<nIndex; ++i) {
			char chIndex = strScript.charAt(i);
			if('\"' == chIndex && !bSingleOpen) {
				if(!isEscaped(strScript, i)) { 
					bDoubleOpen = !bDoubleOpen;
				}
			}else if( '\'' == chIndex && !bDoubleOpen && !isEscaped(strScript, i)) {
				bSingleOpen = !bSingleOpen;
			}
		}

		if(bSingleOpen || bDoubleOpen) {
			return true;
		}
		return false;
	}

	/**
	 * True when the character at nIndex follows an odd run of backslashes. A backslash escapes
	 * only the one character after it, so `"\\"` closes its literal.
	 */
	private static boolean isEscaped(CharSequence csScript, int nIndex) {
		int nCount = 0;
		for(int i=nIndex-1; i>-1 && '\\' == csScript.charAt(i); --i) ++nCount;
		return 1 == nCount % 2;
	}

	/**
	 * ';' is the only value terminator. The callers leave an assignment alone when an unquoted
	 * line break or '}' comes before it.
	 */
	private static boolean isEscapeValueChar(char chIndex) {
		if (';' == chIndex) {
			return true;
		}
		return false;
	}

	/**
	 * <code>true</code> if c is a letter, a digit or an underscore
	 */
	static boolean isAlphanum(int c) { 
		return ((c >= 'a' && c <= 'z') || (c>='0' && c <='9') || (c >= 'A' && c <= 'Z') || c == '_');
	}

	/**
	 * Whitespace that ends expr in convertNodeValue's backward walk; it includes '\r' and '\n' as
	 * well as space and tab.
	 */
	static boolean isBlank(int c) { 
		return (c == ' ' || c == '\n' || c == '\r' || c == '\t');
	}
	
	/**
	 * convertNodeValue also ends expr after a '{', so `{n.nodeValue;` yields expr `n`.
	 */
	static boolean isParagraphBracket(int c) { 
		return (c == '{');
	}
}
