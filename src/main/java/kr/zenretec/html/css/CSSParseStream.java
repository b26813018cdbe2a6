package kr.zenretec.html.css;

/**
 * Cursor over a fixed string. move() does no bounds check, so the index can leave the string.
 */
public class CSSParseStream
{
	private String  m_strToken;
	private int     m_nLength;
	private int     m_nIndex;
	private int     m_nMark;

	public CSSParseStream( String strToken )
	{
		m_strToken = strToken;
		m_nLength = m_strToken.length();
		m_nIndex = 0;
		m_nMark = 0;
	}

	/**
	 * Returns (char)0 for any index outside the string, so 0 serves as the end marker.
	 */
	public char get()
	{
		if ( 0 > m_nIndex || m_nIndex >= m_nLength )
			return (char)0;

		return m_strToken.charAt( m_nIndex );
	}

	public int index()
	{
		return m_nIndex;
	}

	public void move( int nOffset )
	{
		m_nIndex += nOffset;
	}

	/**
	 * On success the index lands just past the found character, as find(String) lands just past
	 * the match. On failure the index stays where it was.
	 */
	public boolean find( char ch )
	{
		int nIndex = m_strToken.indexOf( ch, m_nIndex );
		if ( -1 != nIndex )
		{
			m_nIndex = nIndex + 1;
			return true;
		}

		return false;
	}

	public boolean find( String str )
	{
		int nIndex = m_strToken.indexOf( str, m_nIndex );
		if ( -1 != nIndex )
		{
			m_nIndex = nIndex + str.length();
			return true;
		}

		return false;
	}

	/**
	 * Returns the text from the index up to ch and lands just past ch. Without ch, it returns ""
	 * and the index stays, as in find.
	 */
	public String findGet( char ch )
	{
		mark();
		return find( ch ) ? getMark() : "";
	}

	/**
	 * Reads charAt directly, so at or past the end it throws instead of returning 0.
	 */
	public boolean compare( char ch )
	{
		if ( m_strToken.charAt( m_nIndex ) == ch )
			return true;

		return false;
	}

	public boolean compareNext( char ch )
	{
		if ( compare( ch ) )
		{
			++m_nIndex;
			return true;
		}

		return false;
	}

	public boolean compare( String str )
	{
		return m_strToken.startsWith( str, m_nIndex );
	}

	public boolean compareNext( String str )
	{
		boolean bResult = m_strToken.startsWith( str, m_nIndex );
		if ( bResult )
			m_nIndex += str.length();

		return bResult;
	}

	public boolean compareOr( String strTokens )
	{
		char ch = get();
		if ( -1 != strTokens.indexOf( ch ) )
			return true;

		return false;
	}

	public boolean compareOrNext( String strTokens )
	{
		if ( compareOr( strTokens ) )
		{
			++m_nIndex;
			return true;
		}

		return false;
	}

	public void mark()
	{
		m_nMark = m_nIndex;
	}

	/**
	 * Ends one before the current index. For example, mark 2 and index 6 yield indices 2 to 4.
	 */
	public String getMark()
	{
		return m_strToken.substring( m_nMark, m_nIndex - 1 );
	}
};
