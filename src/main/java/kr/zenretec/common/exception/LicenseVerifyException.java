package kr.zenretec.common.exception;

/**
 * Exception class that indicates that Trust form license is not true.
 *
 */
public class LicenseVerifyException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 *
	 */
	public LicenseVerifyException()	{
		// Default message used when the caller gives no specific reason for the failed check.
		super("TrustForm Soonsu license is incorrect.");
	}

	/**
	 * Constructor
	 * @param strMessage : Exception message
	 */
	public LicenseVerifyException(String strMessage) {
		super(strMessage);
	}
}
