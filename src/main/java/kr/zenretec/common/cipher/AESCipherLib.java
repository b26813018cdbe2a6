/*
 * AES-CBC with PKCS5 padding, used with a 16-byte key built from any key bytes and one fixed IV.
 * encrypt and decrypt normalise the key the same way and use the same IV, so ciphertext from one
 * opens with the other when the key bytes are the same.
 */
package kr.zenretec.common.cipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.zenretec.common.library.ByteLib;

public class AESCipherLib
{
	/**
	 * A single IV shared by both directions. The same key and plaintext therefore always give the
	 * same ciphertext.
	 */
	private static byte[] m_iv = ByteLib.toBytes("96c781d26c142dbea3b82f3e8f90480a", 16);

	/**
	 * The key is cut to its first 16 bytes, or repeated to fill 16 bytes. A 5-byte key k0 to k4
	 * becomes k0 k1 k2 k3 k4 k0 k1 k2 k3 k4 k0 k1 k2 k3 k4 k0. An empty key throws
	 * ArithmeticException from the modulo.
	 */
	public static byte[] encrypt(byte[] arKey, byte[] arPlain)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException
	{

		int nLength = arKey.length;
		byte[] arkeyBytes = new byte[16];

		if (nLength < 16)
		{
			System.arraycopy(arKey, 0, arkeyBytes, 0, nLength);

			for (int i = 0; i < (16 - nLength); i++)
			{
				arkeyBytes[nLength + i] = arKey[i % nLength];
			}
		}
		else
		{
			System.arraycopy(arKey, 0, arkeyBytes, 0, 16);
		}

		Key key = generateKey(arkeyBytes);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(m_iv));

		byte[] arEncrypt = cipher.doFinal(arPlain);

		return arEncrypt;
	}

	/**
	 * Uses the same key rule and IV as encrypt. A wrong key usually shows up as
	 * BadPaddingException, and a ciphertext that is not a multiple of 16 bytes gives
	 * IllegalBlockSizeException.
	 */
	public static byte[] decrypt(byte[] arKey, byte[] arEncrypt)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException
	{

		int nLength = arKey.length;
		byte[] arkeyBytes = new byte[16];

		if (nLength < 16)
		{
			System.arraycopy(arKey, 0, arkeyBytes, 0, nLength);

			for (int i = 0; i < (16 - nLength); i++)
			{
				arkeyBytes[nLength + i] = arKey[i % nLength];
			}
		}
		else
		{

			System.arraycopy(arKey, 0, arkeyBytes, 0, 16);
		}

		Key key = generateKey(arkeyBytes);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(m_iv));
		byte[] arDecrypt = cipher.doFinal(arEncrypt);

		return arDecrypt;
	}

	/**
	 * Only wraps the bytes as an AES key spec. The 16 bytes passed in by encrypt and decrypt make
	 * it AES-128.
	 */
	public static Key generateKey(byte[] arKey)
			throws NoSuchAlgorithmException, InvalidKeyException,
			InvalidKeySpecException
	{
		SecretKeySpec objKeySpec = new SecretKeySpec(arKey, "AES");

		return objKeySpec;
	}
}
