/*
 * Serializable holder for two byte arrays, a string and two ints, set once by the constructor and
 * returned unchanged by the getters.
 */
package kr.zenretec.common.param;

import java.io.Serializable;

public class ADParam implements Serializable
{
	private static final long serialVersionUID = 1L;

	private byte[] m_arL;
    private byte[] m_arM;
    private String m_strM;
    private int m_nE;
    private int m_nC;
    
	
	/**
	 * The arguments come in a different order from the fields: the int first, then arM before arL.
	 */
	public ADParam( int nE, byte[] arM, byte[] arL, String strM, int nC ) 
	{
		m_nE = nE;
		m_arL = arL;
		m_arM = arM;
		m_strM = strM;
		m_nC = nC;
	}
	

	

	public byte[] getL()
	{
		return m_arL;
	}

	public byte[] getM()
	{
		return m_arM;
	}

	public String getOM()
	{
		return m_strM;
	}

	public int getE()
	{
		return m_nE;
	}
	
	public int getC()
	{
		return m_nC;
	}
	
}
