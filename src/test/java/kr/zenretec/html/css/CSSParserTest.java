/*
 * Feeds style sheets to CSSParser and checks the script it emits for each rule: the attribute
 * table it fills, the selector node class with its attribute condition, and the addNode call. Each
 * case carries a timeout, so a parse that never ends fails.
 */
package kr.zenretec.html.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CSSParserTest
{
	/**
	 * Constructor tail of a selector with no attribute condition.
	 */
	private static final String NO_AS = ", htAttribute, false, AS_NULL, \"\", \"\");";
	/**
	 * Start of a rule's script; followed by one declaration and "; var ", it proves that
	 * declaration is the only one.
	 */
	private static final String ONLY = "var htAttribute = new Hashtable(); htAttribute";

	/** Parses the sheet and returns the script of each rule, in order. */
	private static String[] parse( String strCss, int nRules )
	{
		// The script is split at each "try {", so piece 0 is the text before the first rule and n
		// rules give n + 1 pieces.
		String[] arRule = new CSSParser().parse( strCss, "" ).split( "try \\{" );
		assertEquals( "rules in " + strCss, nRules + 1, arRule.length );
		return arRule;
	}

	private static void assertHas( String strRule, String... arPart )
	{
		for ( String strPart : arPart )
			assertTrue( strPart + " in " + strRule, strRule.contains( strPart ) );
	}

	@Test( timeout = 5000 )
	public void testStyleSheet()
	{
		// The @import and the comment yield no rule, so four rules remain.
		String[] arRule = parse( "@import url(\"base.css\");\n"
				+ "/* site styles */\n"
				+ "body { margin: 0; font-family: \"Malgun Gothic\", sans-serif; }\n"
				+ ".btn { color: white !important; /* brand */ background: #06c; }\n"
				+ "#header { height: 40px; }\n"
				+ "input[type=\"text\"] { border: 1px solid #ccc; }\n", 4 );
		assertHas( arRule[1], "htAttribute[\"margin\"] = \"0\";",
				"htAttribute[\"font-family\"] = \"\\\"Malgun Gothic\\\", sans-serif\";",
				"new CSSNodeType(\"body\", CSS_FIRST, \"\"" + NO_AS, "XFormsStyleSheet.addNode(objCSSNode);" );
		// !important marks the key with '#' and is cut from the value.
		assertHas( arRule[2], "htAttribute[\"#color\"] = \"white\";", "htAttribute[\"background\"] = \"#06c\";",
				"new CSSNodeUser(\"btn\", CSS_FIRST, \"\"" + NO_AS );
		assertHas( arRule[3], "htAttribute[\"height\"] = \"40px\";", "new CSSNodeID(\"header\", CSS_FIRST, \"\"" + NO_AS );
		// The quoted attribute value loses its quotes: type equals text.
		assertHas( arRule[4], "htAttribute[\"border\"] = \"1px solid #ccc\";",
				"new CSSNodeType(\"input\", CSS_FIRST, \"\", htAttribute, true, AS_EQUAL, \"type\", \"text\");" );
	}

	/** An @import url("...") / url('...') threw StringIndexOutOfBoundsException. */
	@Test( timeout = 5000 )
	public void testImportUrl()
	{
		String[] arRule = parse( "@import url(\"a.css\");\np { color: red; }\n"
				+ "@import url('b.css');\nh1 { color: blue; }", 2 );
		// Both @import lines, with either quote, are skipped without a rule.
		assertHas( arRule[1], "new CSSNodeType(\"p\"", "htAttribute[\"color\"] = \"red\";" );
		assertHas( arRule[2], "new CSSNodeType(\"h1\"", "htAttribute[\"color\"] = \"blue\";" );
	}

	/** Attribute selectors lost their last character. */
	@Test( timeout = 5000 )
	public void testAttributeSelector()
	{
		String[] arRule = parse( "input[type=checkbox] { a: b; }\ninput[disabled] { a: b; }\n"
				+ "input[type='text'] { a: b; }", 3 );
		assertHas( arRule[1], "true, AS_EQUAL, \"type\", \"checkbox\");" );
		// An attribute with no value tests only for presence.
		assertHas( arRule[2], "true, AS_EXIST, \"disabled\"," );
		assertHas( arRule[3], "true, AS_EQUAL, \"type\", \"text\");" );
	}

	/** A quoted value ran on to the next quote in the sheet. */
	@Test( timeout = 5000 )
	public void testQuotedValue()
	{
		String[] arRule = parse( "p { font-family: \"Malgun Gothic\"; color: #333; }\n"
				+ "h1 { font-family: \"Dotum\"; }\n"
				+ "div { background-image: url(\"x.gif\"); width: 10px; }", 3 );
		assertHas( arRule[1], "htAttribute[\"font-family\"] = \"\\\"Malgun Gothic\\\"\";", "htAttribute[\"color\"] = \"#333\";" );
		assertHas( arRule[2], "new CSSNodeType(\"h1\"", "htAttribute[\"font-family\"] = \"\\\"Dotum\\\"\";" );
		// Quotes inside a value are backslash-escaped within the script string.
		assertHas( arRule[3], "htAttribute[\"background-image\"] = \"url(\\\"x.gif\\\")\";", "htAttribute[\"width\"] = \"10px\";" );
	}

	/** Comments between declarations, inside a selector and after a value. */
	@Test( timeout = 5000 )
	public void testComments()
	{
		String[] arRule = parse( ".a {\n\t/* primary button */\n\tcolor: red /* highlight */;\n}\n"
				+ ".btn { /* { b } */ color: white; }\nh1/* x */{ margin: 0; }", 3 );
		// Comments inside the body, after a value and between selector and brace are dropped,
		// braces within a comment included.
		assertHas( arRule[1], "new CSSNodeUser(\"a\", CSS_FIRST, \"\"" + NO_AS, ONLY + "[\"color\"] = \"red\"; var " );
		assertHas( arRule[2], "new CSSNodeUser(\"btn\", CSS_FIRST, \"\"" + NO_AS, ONLY + "[\"color\"] = \"white\"; var " );
		assertHas( arRule[3], "new CSSNodeType(\"h1\", CSS_FIRST, \"\"" + NO_AS, ONLY + "[\"margin\"] = \"0\"; var " );
	}

	/** An at-rule with a braced block is skipped whole, nested rules included. */
	@Test( timeout = 5000 )
	public void testAtRuleBlock()
	{
		String[] arRule = parse( "@media print { p { color: red; } }\n"
				+ "@font-face { font-family: x; src: url(a.woff); }\nh1 { margin: 0; }", 1 );
		// The @media block with its nested p rule and the @font-face block are both skipped,
		// leaving h1 as the only rule.
		assertHas( arRule[1], ONLY + "[\"margin\"] = \"0\"; var objCSSNode = null;  objCSSNode = new CSSNodeType(\"h1\", CSS_FIRST, \"\"" + NO_AS );
	}

	/** A quote left open gives an empty text instead of throwing. */
	@Test( timeout = 5000 )
	public void testUnclosedQuote()
	{
		// The open quote of the @import does not swallow the p rule after it.
		assertHas( parse( "@import 'a.css;\np { color: red; }", 1 )[1], "new CSSNodeType(\"p\"", ONLY + "[\"color\"] = \"red\"; var " );
	}
}
