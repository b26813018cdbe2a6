package kr.zenretec.common.exception;

/**
 * Exception class that indicates that OS is unverified.
 *
 */
public class UnconfirmedOperatingSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 *
	 */
	public UnconfirmedOperatingSystemException() {
		// Default message used when the caller gives no detail about the operating system that was
		// found.
		super("Current Operating System is still not recognized for TrustForm Soonsu.");
	}

	/**
	 * Constructor
	 * @param strMessage : Exception message
	 */
	public UnconfirmedOperatingSystemException(String strMessage) {
		super(strMessage);
	}
}
