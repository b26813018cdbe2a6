/*
 * Drives SessionStorage.tfs through one Browser. The service name goes in the query string, and
 * the key or "key#&value" goes in the body. The test checks that the SessionId reply appears in
 * the Set-Cookie header. It then sets, reads, deletes and resets a property, expecting empty text
 * once the key is gone.
 */
package kr.zenretec.soonsu.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.zenretec.soonsu.WebApp;

import org.junit.Test;

/** SessionStorage.tfs: the service name in the query string, the key or key#&value in the body, one session. */
public class SessionStorageTest
{
	private static final String URL = "/SessionStorage.tfs?Soonsu_ServiceName=";

	@Test(timeout = 30000)
	public void storesPropertiesOfOneSession() throws Exception
	{
		WebApp.start();
		WebApp.Browser objBrowser = new WebApp.Browser();
		WebApp.Response objResponse = objBrowser.get(URL + "SessionId");
		// The session id text must appear in the cookie that the same response sets.
		assertTrue(objResponse.header("Set-Cookie").contains(objResponse.text()));
		// #& separates the key k from the value v in the body.
		objBrowser.post(URL + "SetProperty", "text/plain", "k#&v".getBytes("UTF-8"));
		assertEquals("v", objBrowser.post(URL + "GetProperty", "text/plain", "k".getBytes("UTF-8")).text());
		objBrowser.post(URL + "DeleteProperty", "text/plain", "k".getBytes("UTF-8"));
		assertEquals("", objBrowser.post(URL + "GetProperty", "text/plain", "k".getBytes("UTF-8")).text());
		objBrowser.post(URL + "SetProperty", "text/plain", "k#&w".getBytes("UTF-8"));
		// ResetProperty takes an empty body and clears k, which was set to w just before.
		objBrowser.post(URL + "ResetProperty", "text/plain", new byte[0]);
		assertEquals("", objBrowser.post(URL + "GetProperty", "text/plain", "k".getBytes("UTF-8")).text());
	}
}
