/*
 * Converts and reads text for the rest of the library: null-or-empty checks, file-extension
 * handling, reading a whole stream or file into a String, parsing "#RRGGBB" colours, and escaping
 * text for quoted script strings. The file readers open a FileInputStream, hand it to the matching
 * stream reader, and close it themselves. The stream readers never close the stream they are
 * given. Failures are printed, not thrown, so callers get an empty or partial string instead of an
 * exception.
 */
package kr.zenretec.common.library;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class StringLib {
	public static boolean isEmpty(String strValue) {
		return strValue == null || strValue.length() == 0;
	}
	
	public static String changeExtension(String strFileName, String strOldExtension, String strNewExtension) {
		int nPosition		= strFileName.lastIndexOf('.');
			
		// lastIndexOf returns -1 when there is no dot, and 0 for a name such as ".txt"; both fail
		// this test, so the name comes back unchanged.
		if (0 < nPosition && nPosition < strFileName.length()) {
			// The match is exact and case-sensitive: changeExtension("report.txt", "txt", "csv")
			// gives "report.csv", but "report.TXT" is left as is.
			if (strOldExtension.equals(strFileName.substring(nPosition + 1))) {
				strFileName	= strFileName.substring(0, nPosition);
				strFileName	= strFileName + "." + strNewExtension;
			}
		}
	
		return strFileName;
	}
	
	public static String getExtension(String strPath) {
		String strExtension = null;
		if (strPath != null && !StringLib.isEmpty(strPath)) {
			StringTokenizer objTokens = new StringTokenizer(strPath, ".");
			// With "a.tar.gz" there are three tokens and "gz" is returned; "readme" and ".bashrc"
			// each give one token, so the result is null.
			int nCountToken	= objTokens.countTokens();
			// Only a path with a dot yields an extension; the last token is it
			while (1 < nCountToken && objTokens.hasMoreElements()) {
				strExtension = objTokens.nextToken();
			}
		}
		
		return strExtension;
	}
	
	/**
	 * The caller owns objStream and must close it. An unknown charset name raises
	 * UnsupportedEncodingException, which is an IOException, so the result is then "".
	 */
	public static String getStringFromStream(InputStream objStream, String strCharsetName) {
		StringBuffer objBuffer	= new StringBuffer();
		char[] arChar			= new char[1024];
		
		try {
			int nCount;
			// One reader for the whole stream keeps a character split between reads whole.
			InputStreamReader objReader	= new InputStreamReader(objStream, strCharsetName);
	            
			while ((nCount = objReader.read(arChar)) != -1) {
				objBuffer.append(arChar, 0, nCount);
			}
		} catch (IOException e) {
			// Text read before the failure is kept and returned.
			e.printStackTrace();
		}
		return objBuffer.toString();
	}
	
	public static String getStringFromFile(File objFile, String strCharsetName) {
		String strContent	= "";
		
		// A missing file, or one that cannot be opened, yields "" rather than null.
		if (objFile.exists() == true) {
			FileInputStream objStream	= null;
			
			try {
				objStream	= new FileInputStream(objFile);
				strContent	= StringLib.getStringFromStream(objStream, strCharsetName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (objStream != null) {
					try {
						objStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
			}
		}
		
		return strContent;
	}

	/**
	 * Same as the charset overload, but decodes with the platform default charset.
	 */
	public static String getStringFromStream(InputStream objStream) {
		StringBuffer objBuffer	= new StringBuffer();
		char[] arChar			= new char[1024];
		
		try {
			int nCount;
			InputStreamReader objReader	= new InputStreamReader(objStream);
	            
			while ((nCount = objReader.read(arChar)) != -1) {
				objBuffer.append(arChar, 0, nCount);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return objBuffer.toString();
	}
	
	public static String getStringFromFile(File objFile) {
		String strContent	= "";
		
		if (objFile.exists() == true) {
			FileInputStream objStream	= null;
			
			try {
				objStream	= new FileInputStream(objFile);
				strContent	= StringLib.getStringFromStream(objStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (objStream != null) {
					try {
						objStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
			}
		}
		
		return strContent;
	}

	public static Color getColorFromHexString(String strHex) {
		Color objColor	= null;
		
		// The '#' may be anywhere, and every '#' is removed before parsing. A hex value that
		// Integer.parseInt cannot handle throws NumberFormatException to the caller.
		if (strHex != null && !StringLib.isEmpty(strHex) && -1 < strHex.indexOf("#")) {
			strHex	= strHex.replace("#", "");
			
			// OR-ing in 0xFF000000 makes the colour opaque. For example, "#FF8000" parses to
			// 0xFF8000 and gives red 255, green 128, blue 0, alpha 255.
			objColor	= new Color(0xFF000000 | Integer.parseInt(strHex, 16));
		}
		
		return objColor;
	}

	/**
	 * Escapes text for a double-quoted script string: backslashes first, then double quotes and
	 * line breaks. For example, Say "hi" becomes Say \"hi\".
	 */
	public static String scriptStringEscape(String strText) {
		return strText.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public static String htmlStringTagConvert(String strText) {

		// Backslash sequences written as two characters become placeholder tokens first, so the
		// backslash doubling below does not touch them. Real control characters get different
		// tokens, which keeps the two kinds apart.
		strText	= strText.replace("\\n", "__TF_STR_N");
		strText	= strText.replace("\\t", "__TF_STR_T");
		strText	= strText.replace("\\r", "__TF_STR_R");
		
		strText	= strText.replace("\n", "__TF_N");
		strText	= strText.replace("\t", "__TF_T");
		strText	= strText.replace("\r", "__TF_R");
		
		// Backslashes must be doubled before quotes are escaped; otherwise the backslash added to
		// each quote would be doubled too.
		strText	= strText.replace("\\", "\\\\");
		strText	= strText.replace("\"", "\\\"");
		
		return strText;
	}
}
