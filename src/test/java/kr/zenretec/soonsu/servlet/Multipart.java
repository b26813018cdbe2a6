/*
 * Builds a multipart/form-data body by appending parts to one StringBuilder, using the fixed
 * boundary BND that TYPE announces. field and file return this, so calls can be chained, and bytes
 * closes the body and encodes it as UTF-8.
 */
package kr.zenretec.soonsu.servlet;

import java.io.UnsupportedEncodingException;

/** A multipart/form-data body written by hand: field(name, value) and file(name, fileName, content). */
public class Multipart
{
	/**
	 * This must be sent as the Content-Type with every body from bytes, because the parts are
	 * separated by BND.
	 */
	public static final String TYPE = "multipart/form-data; boundary=BND";
	private final StringBuilder m_sbBody = new StringBuilder();

	public Multipart field(String strName, String strValue)
	{
		// Names and values are written exactly as given, with no quoting or escaping.
		m_sbBody.append("--BND\r\nContent-Disposition: form-data; name=\"" + strName + "\"\r\n\r\n" + strValue + "\r\n");
		return this;
	}

	public Multipart file(String strName, String strFileName, String strContent)
	{
		m_sbBody.append("--BND\r\nContent-Disposition: form-data; name=\"" + strName + "\"; filename=\"" + strFileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + strContent + "\r\n");
		return this;
	}

	public byte[] bytes() throws UnsupportedEncodingException
	{
		// The closing --BND-- is added to a new string, not to the builder. So bytes can be called
		// again, and more parts can still be appended afterwards.
		return (m_sbBody + "--BND--\r\n").getBytes("UTF-8");
	}
}
