/*
 * Turns CSS text into a string of JavaScript statements that rebuild each rule as selector node
 * objects registered with XFormsStyleSheet. parse reads the input one character state at a time,
 * keeping its states on a stack. It collects each rule's simple selectors in four parallel lists
 * and its declarations in a map. At each closing brace it hands these to makeStyleSheetJavascript
 * and appends the returned script. That method uses escapeJavascriptString to quote names and
 * values and getType to name the link between selectors; each declaration map is also kept in
 * m_alMap, which parse never clears.
 */
package kr.zenretec.html.css;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import kr.zenretec.common.library.StringLib;

public class CSSParser
{
	private static final char CT_QUOT  = '\"';
	private static final char CT_QUOT1 = '\'';
	private static final char CT_COLON            		 = ':';
	private static final char CT_SEMICOLON         		 = ';';
	private static final String CT_CMT            		 = "/*";
	private static final String CT_CMT_END        		 = "*/";
	private static final String CT_CMT_LINE       		 = "//";
	private static final char CT_AT                      = '@';
	private static final char CT_AST                     = '*';
	private static final char CT_NEWLINE           		 = '\n';
	private static final String CT_SPACE         		 = " \r\n\t";
	private static final char CT_SHARP             		 = '#';
	private static final char CT_DOT               		 = '.';
	private static final char CT_LPAR   		   		 = '(';
	private static final char CT_RPAR   		   		 = ')';
	private static final char CT_LBRA              		 = '[';
	private static final char CT_RBRA              		 = ']';
	private static final char CT_LBRC              		 = '{';
	private static final char CT_RBRC           		 = '}';
	private static final char CT_PLUS            		 = '+'; 
	private static final char CT_EQ                      = '=';
	private static final char CT_GT                      = '>';
	/**
	 * CT_ID1 lists the characters that may start a selector or property name, and CT_ID adds
	 * digits for the characters after the first, so h1 is read as one name but a digit cannot
	 * start one.
	 */
	private static final String CT_ID1                   = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";
	private static final String CT_ID                    = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_1234567890";
	private static final String CT_PSEUDO                = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";	
	private static final char CT_OR                      = '|';
	private static final char CT_COMMA                   = ',';
	private static final char CT_EXCM                    = '!';
	
	// List of Map - each one is a set of declarations.
	ArrayList<HashMap<String, String>> m_alMap = new ArrayList<HashMap<String, String>>();

	public void importURL(String strURL) {
	}

	/**
	 * Returns the joined script for every rule that reaches its closing brace; a rule cut off by
	 * the end of input adds nothing, and strDocument is only passed on to
	 * makeStyleSheetJavascript.
	 */
	public String parse(String strCss, String strDocument) {
		String strCSSScript = "";
		CSSParseStream buf = new CSSParseStream(strCss);

		Stack<CSSType> ps = new Stack<CSSType>();

		// css_error sits at the bottom under the starting selector state. Stack.add appends to the
		// top just as push does, so every transition below stacks a new state, and only the quote,
		// comment and !important states pop back to the state beneath them.
		ps.push(CSSType.css_error);
		ps.push(CSSType.css_selector);

		// eType is the kind of the simple selector being read; eLink is the link that will be
		// stored with the next recorded entry, with node_first meaning no combinator has been seen
		// yet.
		CSSSelector eType = CSSSelector.node_null;
		CSSSelector eLink = CSSSelector.node_first;

		String strName = "";
		String strValue = "";

		// Parallel lists: index i of each holds the link, kind, name text and attribute selector
		// (or null) of the i-th simple selector of the current rule.
		ArrayList<CSSSelector> lstLinkage = new ArrayList<CSSSelector>();
		ArrayList<CSSSelector> lstTypes = new ArrayList<CSSSelector>();
		ArrayList<String> lstNames = new ArrayList<String>();
		ArrayList<CSSAttributeSelector> lstAs = new ArrayList<CSSAttributeSelector>();
		// Created on the first declaration of a rule, so a rule with an empty block passes null to
		// makeStyleSheetJavascript.
		HashMap<String, String> htAttributes = null;
		// Set by css_excm_value when "important" follows '!'; the next stored declaration then
		// gets a '#' prefix on its name.
		boolean bImportant = false;
		int nBlock = 0; // depth of the skipped at-rule's braces

		// Each pass handles the state on top of the stack, and the loop ends when the stream
		// yields the NUL character.
		while ((char) 0 != buf.get()) {
			switch (ps.peek()) {
			// Skips to the closing quote so that a ';' or '}' inside a quoted value does not end
			// the declaration, then returns to css_decl_value_next.
			case css_quot:
				buf.find(CT_QUOT);
				ps.pop();
				break;
			case css_quot1:
				buf.find(CT_QUOT1);
				ps.pop();
				break;
			case css_selector:
				if (buf.compareOrNext(CT_SPACE)) { // white space not sensitive
					break;
				} else if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				} else if (buf.compareNext(CT_AT)) {
					ps.add(CSSType.css_rule);
					break;
				} else {
					// A whitespace combinator is only recorded once another simple selector
					// follows, so spaces before '{' or ',' leave the previous entry's link alone;
					// in "div p" the entry for div gets node_descendant here, when p starts.
					if (eLink == CSSSelector.node_descendant) {
						int nIndex = lstLinkage.size() - 1;
						if (nIndex >= 0)
							lstLinkage.set(nIndex, eLink);
					}

					// The '*' and type branches mark before stepping over the first character,
					// whereas the '#' and '.' branches mark after compareNext has matched the
					// prefix, so ID and class names are recorded without it.
					if (buf.compare(CT_AST)) // universal name
					{
						buf.mark();
						eType = CSSSelector.node_universal;
						ps.add(CSSType.css_selector_name);
						buf.move(1);
					} else if (buf.compareNext(CT_SHARP)) // ID tag
					{
						buf.mark();
						eType = CSSSelector.node_id;
						ps.add(CSSType.css_selector_name1);
					} else if (buf.compareNext(CT_DOT)) // user define tag
					{
						buf.mark();
						eType = CSSSelector.node_user;
						ps.add(CSSType.css_selector_name1);
					} else if (buf.compareOr(CT_ID1)) // type
					{
						buf.mark();
						eType = CSSSelector.node_type;
						ps.add(CSSType.css_selector_name);
						buf.move(1);
					} else // error
						buf.move(1);
				}
				break;
			// Reads what follows a recorded simple selector. ',' and '>' overwrite the last
			// entry's link, '{' starts the declarations, whitespace turns a pending node_first
			// into node_descendant, and the start of another simple selector pushes css_selector
			// without consuming it.
			case css_selector_next:
				if (buf.compare(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}

				if (buf.compareNext(CT_COMMA)) {
					eLink = CSSSelector.node_group;
					int nIndex = lstLinkage.size() - 1;
					if (nIndex >= 0)
						lstLinkage.set(nIndex, eLink);
				} else if (buf.compareNext(CT_GT)) {
					eLink = CSSSelector.node_child;
					int nIndex = lstLinkage.size() - 1;
					if (nIndex >= 0)
						lstLinkage.set(nIndex, eLink);
				} else if (buf.compareNext(CT_LBRC)) {
					// no more selector. go to declare mode
					ps.add(CSSType.css_decl_name1);
				} else if (buf.compareOrNext(CT_SPACE)) {
					// Only whitespace seen while the link is still node_first counts as a
					// descendant link, so the spaces around '>' in "div > p" leave node_child in
					// place.
					if (eLink == CSSSelector.node_first)
						eLink = CSSSelector.node_descendant;
				} else if (buf.compare(CT_DOT)) {
					ps.add(CSSType.css_selector);
				} else if (buf.compare(CT_SHARP)) {
					ps.add(CSSType.css_selector);
				} else if (buf.compare(CT_AST)) {
					ps.add(CSSType.css_selector);
				} else if (buf.compareOr(CT_ID1)) {
					ps.add(CSSType.css_selector);
				} else if (buf.compareNext(CT_EXCM))
					ps.push(CSSType.css_excm_value);
				else
					// error case
					buf.move(1);
				break;
			// Reached after '#' or '.'; skips characters until one can start a name, then reads
			// the rest as css_selector_name.
			case css_selector_name1:
				if (buf.compareOrNext(CT_ID1))
					ps.add(CSSType.css_selector_name);
				else
					buf.move(1);
				break;

			case css_selector_name:
				if (buf.compareNext(CT_COMMA) || buf.compareOrNext(CT_SPACE)
						|| buf.compareNext(CT_GT) || buf.compareNext(CT_LBRC)
						|| (buf.compare(CT_CMT) && buf.compareNext('/'))) {
					lstLinkage.add(eLink);
					lstTypes.add(eType);
					lstNames.add(buf.getMark());
					lstAs.add(null);
					ps.add(CSSType.css_selector_next);
					eLink = CSSSelector.node_first;

					buf.move(-1);
					break;
				}

				// '#' after a type or universal selector, and '|', ':' or '.' after any kind, stay
				// in the name, so "a:hover" or "div.note" becomes one entry;
				// makeStyleSheetJavascript later splits it at the colon.
				if ((eType == CSSSelector.node_type && buf.compareNext(CT_SHARP))
						|| (eType == CSSSelector.node_universal && buf
								.compareNext(CT_SHARP)) || buf.compareNext(CT_OR)
						|| buf.compareNext(CT_COLON) || buf.compareNext(CT_DOT)) {
					// still part of the selector name
					break;
				}

				// attribute selector
				if (buf.compare(CT_LBRA)) {
					buf.move(1);                         //[
					// The selector name is taken before the bracket contents are read, so the
					// attribute expression is kept apart in objAs.
					String strMark = buf.getMark();
					String strExpr = buf.findGet(CT_RBRA);   //]

					CSSAttributeSelector objAs = new CSSAttributeSelector();
					int nIndex = strExpr.indexOf("=");

					// With no '=' the test is for existence, as in [disabled], and the whole
					// bracket text becomes the attribute name.
					if (-1 == nIndex) {
						objAs.setOperator(CSSAttributeSelector.AttributeOperator.as_exist);
						objAs.setName(strExpr);
					} else {
						objAs.setOperator(CSSAttributeSelector.AttributeOperator.as_equal);
						// The name is the text before the first '='. Quotes are stripped from the
						// value, e.g. [type="text"] and [type='text'] give name type and value text.
						objAs.setName(strExpr.substring(0, nIndex));
						objAs.setValue(strExpr.substring(nIndex + 1)
								.replace("\"", "").replace("'", ""));
					}

					// An attribute selector ends the entry at once, so the parser moves straight
					// to css_selector_next without waiting for a delimiter.
					lstLinkage.add(eLink);
					lstTypes.add(eType);
					lstNames.add(strMark);
					lstAs.add(objAs);
					ps.add(CSSType.css_selector_next);
					eLink = CSSSelector.node_first;
				} else if (!buf.compareOrNext(CT_ID))
					buf.move(1);
				break;
			case css_rule:
				// supports import
				if (buf.compareNext("import")) // import
					ps.add(CSSType.css_import_rule);
				else {
					// Any other at-rule is skipped up to the next ';' or over its braced block.
					ps.add(CSSType.css_ignore_rule);
				}
				break;
			// After @import, whitespace and comments are skipped. A quoted target goes to
			// importURL, and the rest of the statement is skipped up to its ';' by
			// css_ignore_rule.
			case css_import_rule:
				if (buf.compareOrNext(CT_SPACE)) // space, comment
					break;
				else if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareNext("url"))
					ps.add(CSSType.css_url);
				else if (buf.compareNext(CT_QUOT)) {
					importURL(buf.findGet(CT_QUOT));
					ps.add(CSSType.css_ignore_rule);
				} else if (buf.compareNext(CT_QUOT1)) {
					importURL(buf.findGet(CT_QUOT1));
					ps.add(CSSType.css_ignore_rule);
				} else
					// error
					buf.move(1);
				break;
			// There is no break at the end of this case, so whether or not '(' matched, control
			// falls through into the css_url_value checks in the same pass.
			case css_url:
				if (buf.compareOrNext(CT_SPACE)) // space, comment
					break;
				else if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareNext(CT_LPAR))
					ps.add(CSSType.css_url_value);
			// Inside url(...), a quoted target goes to importURL, ')' leaves the rest of the
			// statement to css_ignore_rule, and ';' returns straight to selector reading.
			case css_url_value:
				if (buf.compareOrNext(CT_SPACE)) // space, comment
					break;
				else if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareNext(CT_QUOT))
					importURL(buf.findGet(CT_QUOT));
				else if (buf.compareNext(CT_QUOT1))
					importURL(buf.findGet(CT_QUOT1));
				else if (buf.compareNext(CT_RPAR))
					ps.add(CSSType.css_ignore_rule); // case url()
				else if (buf.compareNext(CT_SEMICOLON))
					ps.add(CSSType.css_selector);
				else
					buf.move(1);
				break;
			// nBlock counts open braces, so a ';' only ends the rule at depth zero and a braced
			// block ends at its matching '}'. For "@media print { a { color: red } }" the count
			// goes 1, 2, 1, 0, and the whole block, declarations included, is skipped.
			case css_ignore_rule:
				if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				} else if (0 == nBlock && buf.compareNext(CT_SEMICOLON))
					ps.add(CSSType.css_selector);
				else if (buf.compareNext(CT_LBRC))
					++nBlock;
				else if (0 < nBlock && buf.compareNext(CT_RBRC)) {
					if (0 == --nBlock)
						ps.add(CSSType.css_selector);
				} else
					buf.move(1);
				break;
			case css_comment:
				buf.find(CT_CMT_END);
				ps.pop();
				break;
			// Between declarations, '}' closes the rule, and a name character starts a property
			// name that is marked from its first character.
			case css_decl_name1:
				if (buf.compareOrNext(CT_SPACE)) // skip white space
					break;
				if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareNext(CT_RBRC)) { // end
					// Emits the rule with every selector sharing one declaration map, then clears
					// the lists for the next rule; the map itself stays in m_alMap.
					strCSSScript += makeStyleSheetJavascript(lstLinkage, lstTypes,
							lstNames, lstAs, htAttributes, strDocument);
					eType = CSSSelector.node_null;
					eLink = CSSSelector.node_first;
					htAttributes = null;

					lstLinkage.clear();
					lstTypes.clear();
					lstNames.clear();
					lstAs.clear();
					ps.add(CSSType.css_selector);
				} else if (buf.compareOr(CT_ID1)) {
					buf.mark();
					ps.add(CSSType.css_decl_name);
					buf.move(1);
				} else
					// error case
					buf.move(1);
				break;
			// A name ended by ':' steps back so css_decl_next consumes the colon and moves on to
			// the value; a name ended by whitespace lets css_decl_next skip the gap first.
			case css_decl_name:
				if (buf.compareOrNext(CT_SPACE)) {
					strName = buf.getMark();
					ps.add(CSSType.css_decl_next);
				} else if (buf.compareNext(CT_COLON)) {
					strName = buf.getMark();
					ps.add(CSSType.css_decl_next);
					buf.move(-1);
				} else if (buf.compareOrNext(CT_ID))
					break;
				else
					// error case
					buf.move(1);
				break;
			// With no comment, whitespace or ':', control falls through into css_decl_value, so
			// the current character begins the value.
			case css_decl_next:
				if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareOrNext(CT_SPACE))
					break;
				if (buf.compareNext(CT_COLON)) {
					ps.add(CSSType.css_decl_value);
					break;
				}
			case css_decl_value:
				if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}
				if (buf.compareOrNext(CT_SPACE))
					break;
				buf.mark();
				ps.add(CSSType.css_decl_value_next);
				break;
			// Reads the value until '}', ';' or a newline. Quoted strings are skipped whole
			// through css_quot or css_quot1, so those characters inside quotes do not end it.
			case css_decl_value_next:
				if (buf.compareNext(CT_CMT)) {
					ps.push(CSSType.css_comment);
					break;
				}

				if (buf.compareNext(CT_QUOT))
					ps.push(CSSType.css_quot);
				else if (buf.compareNext(CT_QUOT1))
					ps.push(CSSType.css_quot1);
				else if (buf.compareNext(CT_EXCM)) {
					strValue = buf.getMark();
					ps.push(CSSType.css_excm_value);
				} else if (buf.compareNext(CT_RBRC) || buf.compareNext(CT_SEMICOLON)
						|| buf.compareNext(CT_NEWLINE)) {
					if (StringLib.isEmpty(strValue))
						strValue = buf.getMark();
					strName = strName.trim();
					strValue = strValue.replaceAll("(?s)/\\*.*?\\*/", "").trim(); // drop comments
					if (htAttributes == null) {
						htAttributes = new HashMap<String, String>();
						m_alMap.add(htAttributes);
					}
					// For "color: red !important;" the value red was captured at '!' and the flag
					// was set, so the map gets key #color with value red.
					if(bImportant){
						strName = "#" + strName;
					}
					htAttributes.put(strName, strValue);
					ps.add(CSSType.css_decl_name1);
					bImportant = false;
					strName = "";
					strValue = "";
					// Steps back over the delimiter and past it again only if it was ';', so a '}'
					// is read by css_decl_name1 to close the rule and a newline is skipped there
					// as whitespace.
					buf.move(-1);
					if (buf.compare(CT_SEMICOLON))
						buf.move(1);
				} else
					buf.move(1);
				break;
			// Only "important" followed by whitespace, ';' or '}' sets the flag; in every case the
			// state then pops back to the one that pushed it.
			case css_excm_value:
				if (buf.compareOrNext(CT_SPACE))
					break;
				if(buf.compareNext("important")){
					if(buf.compareOr(CT_SPACE) || buf.compare(CT_SEMICOLON) || buf.compare(CT_RBRC)){
						bImportant = true;
					}
				}
				else{
					buf.move(1);
				}
				ps.pop();
				break;
			}
		}

		return strCSSScript;
	}

	/**
	 * Builds one try/catch block per rule: a Hashtable filled with all declarations, then one node
	 * object per simple selector, each given that same table, registered on XFormsStyleSheet. The
	 * catch block discards any error thrown when the script runs.
	 */
	private String makeStyleSheetJavascript(ArrayList<CSSSelector> alLinkage,
			ArrayList<CSSSelector> alTypes, ArrayList<String> alNames,
			ArrayList<CSSAttributeSelector> alAttributeSelector,
			HashMap<String, String> htAttributes, String strDocument) {
		StringBuffer sbStyleSheet = new StringBuffer();

		sbStyleSheet
				.append("\n\t\t\ttry {var htAttribute = new Hashtable();");

		// A null map from an empty block leaves the table empty but still emits the selectors.
		if (htAttributes != null) {
			Iterator<String> it = htAttributes.keySet().iterator();

			while (it.hasNext()) {
				String strKey = it.next();
				String strAttribute = htAttributes.get(strKey);

				sbStyleSheet.append(" htAttribute[\"")
						.append(escapeJavascriptString(strKey.trim())).append("\"] = \"")
						.append(escapeJavascriptString(strAttribute.trim())).append("\";");
			}
		}

		int nCount = alTypes.size();

		for (int i = 0; i < nCount; i++) {
			CSSSelector eLink = alLinkage.get(i);
			CSSSelector eType = alTypes.get(i);
			String strName = alNames.get(i);

			// to support pseudo-classes
			String strPseudo = "";

			boolean bHasAs = false;

			// Text after the first ':' becomes the pseudo-class argument, so the name "a:hover"
			// yields name a and pseudo hover.
			int nColon = strName.indexOf(":");

			if (-1 != nColon) {
				strPseudo = strName.substring(nColon + 1);
				strName = strName.substring(0, nColon);
			}

			CSSAttributeSelector objAs = alAttributeSelector.get(i);

			// AS_NULL and empty strings are passed when the entry has no attribute selector, and
			// the operator is written unquoted, as a script identifier.
			String strAsOperator = "AS_NULL";
			String strAsName = "";
			String strAsValue = "";

			if (objAs != null) {
				bHasAs = true;
				strAsOperator = objAs.getOperatorString();
				strAsName = objAs.getName();
				strAsValue = objAs.getValue();
			}

			sbStyleSheet.append(" var objCSSNode = null; ");

			// Entries of kind node_null or node_dynamic_pseudo match no branch, so objCSSNode
			// stays null and the guard below skips them.
			if (eType == CSSSelector.node_user)
				sbStyleSheet
						.append(" objCSSNode = new CSSNodeUser(\"")
								.append(escapeJavascriptString(strName)).append("\", ")
								.append(getType(eLink)).append(", \"")
								.append(escapeJavascriptString(strPseudo)).append("\", htAttribute, ")
								.append(bHasAs).append(", ")
								.append(strAsOperator).append(", \"")
								.append(escapeJavascriptString(strAsName)).append("\", \"")
								.append(escapeJavascriptString(strAsValue)).append("\");");
			else if (eType == CSSSelector.node_id)
				sbStyleSheet
						.append(" objCSSNode = new CSSNodeID(\"")
								.append(escapeJavascriptString(strName)).append("\", ")
								.append(getType(eLink)).append(", \"")
								.append(escapeJavascriptString(strPseudo)).append("\", htAttribute, ")
								.append(bHasAs).append(", ")
								.append(strAsOperator).append(", \"")
								.append(escapeJavascriptString(strAsName)).append("\", \"")
								.append(escapeJavascriptString(strAsValue)).append("\");");
			else if (eType == CSSSelector.node_type)
				sbStyleSheet
						.append(" objCSSNode = new CSSNodeType(\"")
								.append(escapeJavascriptString(strName)).append("\", ")
								.append(getType(eLink)).append(", \"")
								.append(escapeJavascriptString(strPseudo)).append("\", htAttribute, ")
								.append(bHasAs).append(", ")
								.append(strAsOperator).append(", \"")
								.append(escapeJavascriptString(strAsName)).append("\", \"")
								.append(escapeJavascriptString(strAsValue)).append("\");");
			else if (eType == CSSSelector.node_universal)
				sbStyleSheet
						.append(" objCSSNode = new CSSNodeUniversal(\"")
								.append(escapeJavascriptString(strName)).append("\", ")
								.append(getType(eLink)).append(", \"")
								.append(escapeJavascriptString(strPseudo)).append("\", htAttribute, ")
								.append(bHasAs).append(", ")
								.append(strAsOperator).append(", \"")
								.append(escapeJavascriptString(strAsName)).append("\", \"")
								.append(escapeJavascriptString(strAsValue)).append("\");");

			sbStyleSheet.append(" if (null != objCSSNode) {");

			// descendant selectors are handled like child selectors
			boolean bNormalNode = eLink != CSSSelector.node_child
					&& eLink != CSSSelector.node_descendant;

			if (bNormalNode)
				sbStyleSheet.append(" XFormsStyleSheet.addNode(objCSSNode);");
			else
				sbStyleSheet.append(" XFormsStyleSheet.addNodeForChild(objCSSNode);");

			// Child and descendant entries are collected with addNodeForChild and flushed when a
			// plain entry or the rule's last entry is reached. For "div > p" both entries carry
			// node_child, so the flush happens after p.
			if (bNormalNode || i == nCount - 1)
				sbStyleSheet.append(" XFormsStyleSheet.flushChild();");

			sbStyleSheet.append(" }");
		}

		sbStyleSheet.append("}catch(ex){;}");

		return sbStyleSheet.toString();
	}

	/**
	 * Escapes text for a quoted script string literal. Besides the usual backslash escapes, other
	 * control characters, '<', '>', '&' and the line separators U+2028 and U+2029 become
	 * four-digit hex escapes, for example 003c for '<'. This keeps the output from closing an
	 * enclosing script element or breaking the literal.
	 */
	private static String escapeJavascriptString(String str) {
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&'
						|| c == '\u2028' || c == '\u2029')
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Maps a selector kind or link to the name of the matching script constant;
	 * makeStyleSheetJavascript only passes link values, for example getting CSS_CHILD for
	 * node_child.
	 */
	private String getType(CSSSelector eType) {
		String strType = "CSS_TYPE";

		switch (eType) {
		case node_null:
			strType = "CSS_NULL";
			break;
		case node_first:
			strType = "CSS_FIRST";
			break;
		case node_user:
			strType = "CSS_USER";
			break;
		case node_universal:
			strType = "CSS_UNIVERSAL";
			break;
		case node_type:
			strType = "CSS_TYPE";
			break;
		case node_dynamic_pseudo:
			strType = "CSS_DYNAMIC_PSEUDO";
			break;
		case node_id:
			strType = "CSS_ID";
			break;
		case node_descendant:
			strType = "CSS_DESCENDANT";
			break;
		case node_child:
			strType = "CSS_CHILD";
			break;
		case node_group:
			strType = "CSS_GROUP";
			break;
		}

		return strType;
	}

	/**
	 * 
	 * @hidden
	 *
	 */
	private enum CSSType {
		/**
		 * States of the parser in parse; css_error is only pushed as the bottom entry of the state
		 * stack.
		 */
		css_error, css_quot, css_quot1, css_selector, css_selector_next, css_selector_name1, css_selector_name, css_selector_end, css_rule, css_import_rule, css_ignore_rule,
		css_url, css_url_value, css_comment_line, css_comment, 
		css_decl_name1, css_decl_name, css_decl_next, css_decl_value, css_decl_value_next, css_excm_value
	}

	/**
	 * 
	 * @hidden
	 *
	 */
	private enum CSSSelector {
		/**
		 * Kinds (node_user, node_universal, node_type, node_id) and links (node_first,
		 * node_descendant, node_child, node_group) share this enum, and node_null is the kind
		 * before any selector is read.
		 */
		node_null, node_first, node_user, node_universal, node_type, node_dynamic_pseudo, node_id, node_descendant, node_child, node_group
	}
}
