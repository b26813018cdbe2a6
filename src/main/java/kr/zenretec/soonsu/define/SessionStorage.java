/*
 * A String-to-String HashMap type, plus the string names used for the storage itself and for its
 * info key and value entries.
 */
package kr.zenretec.soonsu.define;

import java.util.HashMap;

public class SessionStorage extends HashMap<String, String>
{
	private static final long serialVersionUID = 1L;

	//Key &  Value
	public static final String TRUSTFORM_SSESSION_STORAGE = "TrustFormSessionStorage";
	public static final String TRUSTFORM_SSESSION_INFO_KEY = "TrustFormSessionInfoKey";
	public static final String TRUSTFORM_SSESSION_INFO_VALUE = "TrustFormSessionInfoValue";
}
