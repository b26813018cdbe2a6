/*
 * Converts between primitives, strings and arbitrary objects without throwing. Object overloads go
 * through toString(Object), which maps null to "", and then reuse the String overload. String
 * parsers return 0 or false for null or unparseable input.
 */
package kr.zenretec.common.library;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TypeLib {
	public static boolean isKindOf(Object object, Class<? extends Object> type) {
		return type.isInstance(object);
	}

	public static boolean toBoolean(int nValue) {
		return 0 != nValue;
	}
	public static boolean toBoolean(Object objValue) {
		return toBoolean(toString(objValue));
	}	
	public static boolean toBoolean(String strValue) {
		// Only "true" in any letter case gives true; null, "" and "1" give false.
		return Boolean.parseBoolean(strValue);
	}
	
	public static double toDouble(Object objValue) {
		return TypeLib.toDouble(TypeLib.toString(objValue));
	}
	public static double toDouble(String strValue) {
		double dResult	= 0;
		
		try {
			// For null or unparseable text, such as "abc", the result is 0.
			dResult	= strValue != null ? Double.parseDouble(strValue) : 0;
		} catch (NumberFormatException e) {
			dResult	= 0;
		}
		
		return dResult;
	}
	
	public static short toShort(boolean bValue) {
		return (short)(bValue ? 1 : 0);
	}
	public static short toShort(byte bValue) {
		return bValue;
	}
	public static short toShort(char cValue) {
		return (short)cValue;
	}
	public static short toShort(double dValue) {
		// The cast goes to int first and then keeps the low 16 bits, so 40000.0 becomes -25536.
		return (short)dValue;
	}
	public static short toShort(float fValue) {
		return (short)fValue;
	}
	public static short toShort(long lValue) {
		return (short)lValue;
	}
	public static short toShort(Object objValue) {
		return TypeLib.toShort(TypeLib.toString(objValue));
	}
	public static short toShort(int nValue) {
		return (short)nValue;
	}
	public static short toShort(String strValue) {
		short nValue;
		
		try {
			// The regex keeps only the text before the first dot, so "12.7" becomes 12 and "-3.9"
			// becomes -3 (truncated, not rounded). The int is then cut to 16 bits: "70000" gives
			// 4464. Null, "" and ".5" all end in the catch and give 0.
			String strInt	= strValue.replaceAll("^([^\\.]*).*", "$1");
	
			nValue	= (short)Integer.parseInt(strInt);
		} catch (Exception e) {
			nValue	= 0;
		}
		
		return nValue;
	}
	
	public static int toInt(boolean bValue) {
		return bValue ? 1 : 0;
	}
	public static int toInt(byte bValue) {
		return bValue;
	}
	public static int toInt(char cValue) {
		return cValue;
	}
	public static int toInt(double dValue) {
		return (int)dValue;
	}
	public static int toInt(float fValue) {
		return (int)fValue;
	}
	public static int toInt(long lValue) {
		return (int)lValue;
	}
	public static int toInt(Object objValue) {
		return TypeLib.toInt(TypeLib.toString(objValue));
	}
	public static int toInt(short sValue) {
		return sValue;
	}
	public static int toInt(String strValue) {
		int nValue;
		
		try {
			// Drops everything from the first dot on, so "42.99" gives 42. Text outside int range,
			// such as "3000000000", fails to parse and gives 0.
			String strInt	= strValue.replaceAll("^([^\\.]*).*", "$1");
	
			nValue			= Integer.parseInt(strInt);
		} catch (Exception e) {
			nValue	= 0;
		}
		
		return nValue;
	}
	
	public static long toLong(String strValue) {
		long lResult	= 0;
		
		try {
			// There is no dot stripping here, so "12.7" gives 0 rather than 12.
			lResult	= strValue != null ? Long.parseLong(strValue) : 0;
		} catch (NumberFormatException e) {
			lResult	= 0;			
		}
		
		return lResult;
	}
	
	public static String toString(double dValue) {
		// Prints at most ten fraction digits with no trailing zeros and no grouping: 2.50 gives
		// "2.5", 3.0 gives "3", 12345.6 gives "12345.6". The decimal separator follows the default
		// locale.
		NumberFormat objNumberFormat = new DecimalFormat("#.##########");
		
		return objNumberFormat.format(dValue);
	}
	public static String toString(int nValue) {
		return String.valueOf(nValue);
	}
	public static String toString(boolean bValue) {
		return String.valueOf(bValue);
	}
	public static String toString(Object objValue) {
		return objValue != null ? String.valueOf(objValue) : "";
	}

}
