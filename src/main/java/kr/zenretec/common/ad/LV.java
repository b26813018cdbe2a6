/*
 * Checks that a license string carries four valid check digits, either from the license file or
 * from a string that is passed in.
 */
package kr.zenretec.common.ad;

import java.io.File;

import kr.zenretec.common.library.FileLib;

public class LV
{
	private final static int HEX = 16;

	public static boolean ch()
	{		
		String strPath = System.getProperty("user.home") + File.separator + "tfconfig" + File.separator + "license";
		File fileLicense = new File(strPath);
		if ( fileLicense.exists() )
		{
			String strLicense = FileLib.getString(fileLicense);
			return LV.ch(strLicense);
		}

		return false;
	}

	/**
	 * The text must be 24 characters long. For i from 0 to 3, the check digit is
	 * |hex(c[i])+hex(c[i+5]) − hex(c[i+10])−hex(c[i+15])| mod 16. For example, 'A','3','1','2'
	 * gives |13−3| = 10, which is "a" and becomes "A". The four digits must equal characters 20 to
	 * 23 exactly, so those must be uppercase. Characters 4, 9, 14 and 19 are never read.
	 */
	public static boolean ch(String licenseText)
	{
		if(24 == licenseText.length())
		{
			String result = "";
			for(int i = 0 ; i < 4 ; ++i)
			{									
				int start1 = Character.digit(licenseText.charAt(i), LV.HEX) + Character.digit(licenseText.charAt(i + 5), LV.HEX);
				int start2 = Character.digit(licenseText.charAt(i + 10), LV.HEX) + Character.digit(licenseText.charAt(i + 15), LV.HEX);
				int digit = 0;

				if ( start1 > start2 )
					digit = (start1 - start2) % LV.HEX;
				else
					digit = (start2 - start1) % LV.HEX;

				result += Integer.toHexString(digit);				
			}

			return result.toUpperCase().equals(licenseText.substring(20));
		}

		return false;
	}
}
