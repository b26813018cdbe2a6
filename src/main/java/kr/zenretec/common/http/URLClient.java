package kr.zenretec.common.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class related to server communication
 *
 */
public class URLClient {

	private String m_strAction = "";
	private String m_strMethod = "";
	private String m_strContentType = "";

	/**
	 * URLClient Constructor
	 * @param strAction : Client request URL
	 * @param strRequestMethod : Client request method(Get or Post)
	 * @param strContentType : Client request content type
	 */
	public URLClient(String strAction, String strRequestMethod, String strContentType) {
		m_strAction = strAction;
		m_strMethod = strRequestMethod;
		m_strContentType = strContentType;
	}

	/**
	 * Connecting to server
	 * @param objRequestData : Requested object(Data to be sent to the server)
	 * @return : Return server response(InputStream type)
	 */
	public InputStream connect(Object objRequestData) {
		InputStream inputstreamResponse = null;
		URLConnection objConnection = null;

		objConnection = getConnection();
		if(objConnection != null) {
			// Sending request data
			if(objRequestData != null) {
				// The request body must be written before getInputStream is called, because an
				// HttpURLConnection accepts no more output once the response is being read.
				sendRequestData(objConnection, objRequestData);
			}

			try {
				inputstreamResponse = objConnection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// This is null when the URL is malformed or the response cannot be read. Errors are only
		// printed, never thrown to the caller.
		return inputstreamResponse;
	}

	/**
	 * Returns URLConnection structure for specified URL
	 * @return : URLConnection
	 */
	private URLConnection getConnection() {
		URLConnection objConnection = null;
		URL objURL = null;

		try {
			objURL = new URL(m_strAction);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if(objURL != null) {
			try {
				objConnection = objURL.openConnection();
				if(objConnection instanceof HttpURLConnection) {
					// Only HTTP connections take a request method. Other URL schemes skip this
					// step and keep their default.
					try {
						((HttpURLConnection)objConnection).setRequestMethod(m_strMethod);
					} catch (ProtocolException e) {
						e.printStackTrace();
					}
				}
				// These settings must be made before connect(), since URLConnection rejects them
				// once it is connected.
				objConnection.setUseCaches(false);
				objConnection.setDefaultUseCaches(false);
				objConnection.setDoInput(true);
				objConnection.setDoOutput(true);
				objConnection.setRequestProperty("Content-type", m_strContentType);
				objConnection.connect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return objConnection;
	}

	/**
	 * Transfers the specified request object to the server.
	 * @param objConnection : Connection
	 * @param objRequest : Requested object
	 */
	private void sendRequestData(URLConnection objConnection, Object objRequest) {
		ObjectOutputStream objOutputStream = null;

		try {
			objOutputStream = new ObjectOutputStream(new BufferedOutputStream(objConnection.getOutputStream()));
			// The body is the Java serialization of the object, so the receiving side must read it
			// with ObjectInputStream.
			objOutputStream.writeObject(objRequest);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing flushes the buffered stream; without it the serialized bytes may never reach
			// the connection.
			if(objOutputStream != null) {
				try {
					objOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
