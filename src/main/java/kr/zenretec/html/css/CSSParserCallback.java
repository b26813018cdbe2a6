/*
 * Single-method callback that receives an import string.
 */
package kr.zenretec.html.css;

public interface CSSParserCallback
{
	void onImport( String strImport );
}
