/*
 * Serializable holder for a customer's name, license and comment strings, set by the constructor
 * and read back unchanged through the getters.
 */
package kr.zenretec.common.param;

import java.io.Serializable;

public class CustomerParam implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * These fields have package access, so classes in the same package can read or change them
	 * directly.
	 */
	String m_strName;
	String m_strLicense;
	String m_strComment;

    public CustomerParam( String strName, String strLicense, String strComment )
    {
		m_strName = strName;
		m_strLicense = strLicense;
		m_strComment = strComment;
    }
	
	
	public String getName()
	{
		return m_strName;
	}

	public String getLicense()
	{
		return m_strLicense;
	}
	

	public String getComment()
	{
		return m_strComment;
	}
}
