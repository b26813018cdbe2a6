/*
 * Returns date and weekday label text for one of three locales, chosen by a system property on
 * each call.
 */
package kr.zenretec.common.define;

public class Language
{
	/**
	 * The Korean and Japanese year labels end with a space. The month and day labels have none.
	 */
	public final static String KR_YEAR = "년 ";
	public final static String KR_MONTH = "월";
	public final static String KR_DAY = "일";  
	public final static String KR_MONDAY = "월";
	public final static String KR_TUESDAY = "화";
	public final static String KR_WEDNESDAY = "수";
	public final static String KR_THURSDAY = "목";
	public final static String KR_FRIDAY = "금";
	public final static String KR_SATURDAY = "토";
	public final static String KR_SUNDAY = "일";
	
	public final static String JP_YEAR = "年 ";
	public final static String JP_MONTH = "月";
	public final static String JP_DAY = "日";  
	public final static String JP_MONDAY = "月";
	public final static String JP_TUESDAY = "火";
	public final static String JP_WEDNESDAY = "水";
	public final static String JP_THURSDAY = "木";
	public final static String JP_FRIDAY = "\uf90a";
	public final static String JP_SATURDAY = "土";
	public final static String JP_SUNDAY = "日";
	
	public final static String US_YEAR = ".";
	public final static String US_MONTH = "";
	public final static String US_DAY = "";  
	public final static String US_MONDAY = "Mon";
	public final static String US_TUESDAY = "Tue";
	public final static String US_WEDNESDAY = "Wed";
	public final static String US_THURSDAY = "Thu";
	public final static String US_FRIDAY = "Fri";
	public final static String US_SATURDAY = "Sat";
	public final static String US_SUNDAY = "Sun";	
	
	/**
	 * The property is read on every call, so changing it at runtime takes effect straight away.
	 * "jp" and "us" select those sets, and any other value or no value selects the Korean set.
	 * Keys are lowercase English words and must match exactly. For example,
	 * getLanguageText("Friday") returns "" in every locale, because the key is case-sensitive.
	 */
	public static String getLanguageText(String strType)
	{	
		String strLanguage = System.getProperty("SoonsuLanguage");
		
		if( "jp".equals(strLanguage) )
		{
			// An unknown key leaves this chain and falls through to the empty return at the end.
			if ( "year".equals(strType) )
				return JP_YEAR;
			else if ( "month".equals(strType) )
				return JP_MONTH;
			else if ( "day".equals(strType) )
				return JP_DAY;
			else if ( "monday".equals(strType) )
				return JP_MONDAY;
			else if ( "tuesday".equals(strType) )
				return JP_TUESDAY;
			else if ( "wednesday".equals(strType) )
				return JP_WEDNESDAY;
			else if ( "thursday".equals(strType) )
				return JP_THURSDAY;
			else if ( "friday".equals(strType) )
				return JP_FRIDAY;
			else if ( "saturday".equals(strType) )
				return JP_SATURDAY;
			else if ( "sunday".equals(strType) )
				return JP_SUNDAY;
		}
		else if( "us".equals(strLanguage) )
		{
			// The US year label is a period, and the month and day labels hold no text.
			if ( "year".equals(strType) )
				return US_YEAR;
			else if ( "month".equals(strType) )
				return US_MONTH;
			else if ( "day".equals(strType) )
				return US_DAY;
			else if ( "monday".equals(strType) )
				return US_MONDAY;
			else if ( "tuesday".equals(strType) )
				return US_TUESDAY;
			else if ( "wednesday".equals(strType) )
				return US_WEDNESDAY;
			else if ( "thursday".equals(strType) )
				return US_THURSDAY;
			else if ( "friday".equals(strType) )
				return US_FRIDAY;
			else if ( "saturday".equals(strType) )
				return US_SATURDAY;
			else if ( "sunday".equals(strType) )
				return US_SUNDAY;
		}
		else
		{
			// In the Korean set the month and Monday labels share the same text, and so do the day
			// and Sunday labels. The result alone does not show which key was asked for.
			if ( "year".equals(strType) )
				return KR_YEAR;
			else if ( "month".equals(strType) )
				return KR_MONTH;
			else if ( "day".equals(strType) )
				return KR_DAY;
			else if ( "monday".equals(strType) )
				return KR_MONDAY;
			else if ( "tuesday".equals(strType) )
				return KR_TUESDAY;
			else if ( "wednesday".equals(strType) )
				return KR_WEDNESDAY;
			else if ( "thursday".equals(strType) )
				return KR_THURSDAY;
			else if ( "friday".equals(strType) )
				return KR_FRIDAY;
			else if ( "saturday".equals(strType) )
				return KR_SATURDAY;
			else if ( "sunday".equals(strType) )
				return KR_SUNDAY;			
		}
		// Reached for any key that is not recognised, in every locale.
		return "";
	}
}
