/*
 * Pairs an uploaded file's original name with its absolute path. Both fields are set only by the
 * constructor.
 */
package kr.zenretec.soonsu.define;

public class UploadFileInfo 
{
	private String m_strOriginFileName;
	private String m_strAbsoluteFilePath;
	
	public UploadFileInfo(String strOriginFileName, String strAbsoluteFilePath)
	{
		// These empty defaults are overwritten at once, so a null argument leaves its field null.
		m_strOriginFileName = "";
		m_strAbsoluteFilePath = "";
		
		this.m_strOriginFileName = strOriginFileName;
		this.m_strAbsoluteFilePath = strAbsoluteFilePath;
	}
	
	public String getOriginFileName()
	{
		return this.m_strOriginFileName;
	}
	
	public String getAbsoluteFilePath()
	{
		return this.m_strAbsoluteFilePath;
	}
}
