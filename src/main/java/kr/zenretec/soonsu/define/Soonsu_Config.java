package kr.zenretec.soonsu.define;

public class Soonsu_Config 
{
	/**
	 * Some flags are the strings "true"/"false" rather than booleans, so they must be compared as
	 * text.
	 */
	public static final String USEJSMIN 		= "false";
    public static final boolean USEINTERNET 	= false;		//내부,외부 통신 구분
	/**
	 * AdminMessage does not read this. It uses its own LANGUAGE.
	 */
	public static final String LANGUAGE 		= "kr";			//Language : kr, jp, en
	public static final String TRIALDATE		= "";			//Trial Limit Date
	public static final boolean ISTRIAL			= false;		//Trial Version 인지 여부 true - Trial, false - Certified
	public static final String USECHROMEFRAME	= "false";
	public static final boolean ISCONTENTTYPE	= true;

	/* binding type */
	public static final String USEBINDING		= "false";
}
