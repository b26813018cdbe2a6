/*
 * Holds one attribute selector as a mutable bean: an operator, an attribute name and a value.
 * getOperatorString gives a fixed upper-case label for the operator.
 */
package kr.zenretec.html.css;

public class CSSAttributeSelector
{
	public enum AttributeOperator
	{
		as_null,
		as_exist,
		as_equal
	};

	private AttributeOperator   m_eOperator = null;
	private String              m_strName;
	private String              m_strValue;

	/**
	 * The operator starts at as_null, so getOperatorString works before setOperator is called.
	 * Name and value stay null until they are set.
	 */
	public CSSAttributeSelector()
	{
		m_eOperator = AttributeOperator.as_null;
	}

	public String getOperatorString()
	{
		switch ( m_eOperator )
		{
			// default shares the AS_NULL branch, so every path through the switch returns a label.
			default:
			case as_null:
			{
				return "AS_NULL";
			}
			case as_exist:
			{
				return "AS_EXIST";
			}
			case as_equal:
			{
				return "AS_EQUAL";
			}
		}
	}

	public AttributeOperator getOperator()
	{
		return m_eOperator;
	}
	public void setOperator( AttributeOperator eOperator )
	{
		m_eOperator = eOperator;
	}

	public String getName()
	{
		return m_strName;
	}
	public void setName( String strName )
	{
		m_strName = strName;
	}

	public String getValue()
	{
		return m_strValue;
	}
	public void setValue( String strValue )
	{
		m_strValue = strValue;
	}
};
