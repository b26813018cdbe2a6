/*
 * Integer codes that separate request-data build failure (0) from response build failure (1).
 */
package kr.zenretec.soonsu.define;

public class TrustFormServletError 
{
	//Error type
	public static final int CANT_MAKES_REQUEST_DATA = 0;
	public static final int CANT_MAKES_RESPONSE = 1;
}
