package kr.zenretec.common.library;

/**
 * Class providing byte array functions
 *
 */
public class ByteLib {

	/**
	 * Returns the bytes of a string of two-digit numbers in the given radix
	 * @param strDigits : ex) "96c781d2" (radix 16)
	 * @param nRadix : Radix of the numbers
	 * @return : One byte for every two digits
	 */
	public static byte[] toBytes(String strDigits, int nRadix) {
		byte[] arBytes = new byte[strDigits.length() / 2];

		for(int i = 0; i < arBytes.length; i++) {
			arBytes[i] = (byte) Integer.parseInt(strDigits.substring(i * 2, i * 2 + 2), nRadix);
		}

		return arBytes;
	}
}
