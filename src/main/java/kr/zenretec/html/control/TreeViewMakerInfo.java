package kr.zenretec.html.control;

/**
 * A plain mutable holder of tree-view settings. Nothing is validated, so null strings and any int
 * pass through unchanged.
 */
public class TreeViewMakerInfo {
	private int	m_nItemLength;
	private boolean	m_bItemSet;
	private String	m_strNodeSet;
	private String	m_strLabelRef;
	private String	m_strValueRef;
	private String	m_strNodeSetName;
	/**
	 * The item height is kept as a String, not a number, so any format the caller supplies is
	 * preserved.
	 */
	private String	m_strItemHeight;
	private String	m_strDepthRef;
	private String	m_strImageRef;
	private String	m_strExpandedImageRef;
	private String	m_strSelectedImageRef;
	
	/**
	 * The parameter order differs from the field order: depthRef comes before nodeSetName and
	 * itemHeight, and the three image refs come last. Because most arguments are Strings, callers
	 * that swap them still compile.
	 */
	public TreeViewMakerInfo(int nItemLength, boolean bItemSet, String strNodeSet, String strLabelRef, 
							String strValueRef, String strDepthRef, String strNodeSetName, String strItemHeight,
							String strImageRef, String strExpandedImageRef, String strSelectedImageRef)
	{
		// Each argument is stored as passed, without copying or defaults.
		m_nItemLength = nItemLength;
		m_bItemSet = bItemSet;
		m_strNodeSet = strNodeSet;
		m_strLabelRef = strLabelRef;
		m_strValueRef = strValueRef;
		m_strDepthRef = strDepthRef;
		m_strNodeSetName = strNodeSetName;
		m_strItemHeight = strItemHeight;
		m_strImageRef = strImageRef;
		m_strExpandedImageRef = strExpandedImageRef;
		m_strSelectedImageRef = strSelectedImageRef;		
	}

	/**
	 * @return the itemLength
	 */
	public int getItemLength() {
		return m_nItemLength;
	}

	/**
	 * @param nItemLength the itemLength to set
	 */
	public void setItemLength(int nItemLength) {
		m_nItemLength = nItemLength;
	}

	/**
	 * @return the itemSet
	 */
	public boolean isItemSet() {
		return m_bItemSet;
	}

	/**
	 * @param bItemSet the itemSet to set
	 */
	public void setItemSet(boolean bItemSet) {
		m_bItemSet = bItemSet;
	}

	/**
	 * @return the strNodeSet
	 */
	public String getNodeSet() {
		return m_strNodeSet;
	}

	/**
	 * @param strNodeSet the strNodeSet to set
	 */
	public void setNodeSet(String strNodeSet) {
		m_strNodeSet = strNodeSet;
	}

	/**
	 * @return the strLabelRef
	 */
	public String getLabelRef() {
		return m_strLabelRef;
	}

	/**
	 * @param strLabelRef the strLabelRef to set
	 */
	public void setLabelRef(String strLabelRef) {
		m_strLabelRef = strLabelRef;
	}

	/**
	 * @return the strValueRef
	 */
	public String getValueRef() {
		return m_strValueRef;
	}

	/**
	 * @param strValueRef the strValueRef to set
	 */
	public void setValueRef(String strValueRef) {
		m_strValueRef = strValueRef;
	}

	/**
	 * @return the strNodeSetName
	 */
	public String getNodeSetName() {
		return m_strNodeSetName;
	}

	/**
	 * @param strNodeSetName the strNodeSetName to set
	 */
	public void setNodeSetName(String strNodeSetName) {
		m_strNodeSetName = strNodeSetName;
	}

	/**
	 * @return the strItemHeight
	 */
	public String getItemHeight() {
		return m_strItemHeight;
	}

	/**
	 * @param strItemHeight the strItemHeight to set
	 */
	public void setItemHeight(String strItemHeight) {
		m_strItemHeight = strItemHeight;
	}

	/**
	 * @return the strDepthRef
	 */
	public String getDepthRef() {
		return m_strDepthRef;
	}

	/**
	 * @param strDepthRef the strDepthRef to set
	 */
	public void setDepthRef(String strDepthRef) {
		m_strDepthRef = strDepthRef;
	}

	/**
	 * @return the strImageRef
	 */
	public String getImageRef() {
		return m_strImageRef;
	}

	/**
	 * @param strImageRef the strImageRef to set
	 */
	public void setImageRef(String strImageRef) {
		m_strImageRef = strImageRef;
	}

	/**
	 * @return the strExpandedImageRef
	 */
	public String getExpandedImageRef() {
		return m_strExpandedImageRef;
	}

	/**
	 * @param strExpandedImageRef the strExpandedImageRef to set
	 */
	public void setExpandedImageRef(String strExpandedImageRef) {
		m_strExpandedImageRef = strExpandedImageRef;
	}

	/**
	 * @return the strSelectedImageRef
	 */
	public String getSelectedImageRef() {
		return m_strSelectedImageRef;
	}

	/**
	 * @param strSelectedImageRef the strSelectedImageRef to set
	 */
	public void setSelectedImageRef(String strSelectedImageRef) {
		m_strSelectedImageRef = strSelectedImageRef;
	}


}
