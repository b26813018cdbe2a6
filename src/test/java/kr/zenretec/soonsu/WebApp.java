/*
 * Starts the web app once per JVM in an embedded Jetty and gives tests a small HTTP client. start
 * must run before any Browser request or configFile call, since it sets the base URL and the
 * temporary home those use. The public context lets tests stop and restart the app.
 */
package kr.zenretec.soonsu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: the web app in an embedded Jetty 9.4 on 127.0.0.1 and a free port, at context "/",
 * from a copy of src/main/webapp with its web.xml, user.home in a temporary folder.
 * One server for the whole test run.
 */
public class WebApp
{
	public static File s_home;
	public static File s_root;
	public static WebAppContext s_context;
	/**
	 * Null until start finishes, so it doubles as the started flag.
	 */
	private static String s_strBase;

	public static synchronized void start() throws Exception
	{
		// Synchronized, so concurrent callers start one server; later calls return here.
		if (s_strBase != null)
			return;
		s_home = Files.createTempDirectory("tfhome").toFile();
		// Set before the server starts, so the app looks for its config under the temporary home.
		System.setProperty("user.home", s_home.getPath());
		s_root = Files.createTempDirectory("tfroot").toFile();
		// The app runs from a copy, so files it writes leave src/main/webapp untouched.
		copy(Paths.get("src/main/webapp"), s_root.toPath());

		Server objServer = new Server();
		ServerConnector objConnector = new ServerConnector(objServer);
		objConnector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back after start.
		objConnector.setPort(0);
		objServer.addConnector(objConnector);

		s_context = new WebAppContext(s_root.getPath(), "/");
		// Classes on the test classpath load from the parent loader first, so tests and app share
		// the same classes and their static state.
		s_context.setParentLoaderPriority(true);
		s_context.setOverrideDescriptor("src/test/resources/override-web.xml");
		// Registers the Jasper initializer, with an instance manager and the starter bean, so JSPs
		// can be compiled and served.
		s_context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		s_context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		s_context.addBean(new ServletContainerInitializersStarter(s_context), true);
		objServer.setHandler(s_context);
		objServer.start();
		s_strBase = "http://127.0.0.1:" + objConnector.getLocalPort();
	}

	private static void copy(Path objFrom, Path objTo) throws IOException
	{
		try (Stream<Path> objPaths = Files.walk(objFrom))
		{
			// Files.walk lists each folder before its contents, so the folder exists before its
			// files are copied.
			for (Path objPath : (Iterable<Path>) objPaths::iterator)
			{
				Path objTarget = objTo.resolve(objFrom.relativize(objPath).toString());
				if (Files.isDirectory(objPath))
					Files.createDirectories(objTarget);
				else
					Files.copy(objPath, objTarget, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** The admin config file the admin servlets read: ~/tfconfig/ROOT.xml */
	public static File configFile()
	{
		return new File(s_home, "tfconfig/ROOT.xml");
	}

	/** A browser: keeps the session cookie between requests. */
	public static class Browser
	{
		/**
		 * The name=value pair from the latest response that set a cookie, e.g. "JSESSIONID=x" from
		 * "JSESSIONID=x; Path=/".
		 */
		private String m_strCookie;

		public Response get(String strPath) throws IOException
		{
			return send("GET", strPath, null, null);
		}

		public Response post(String strPath, String strContentType, byte[] arBody) throws IOException
		{
			return send("POST", strPath, strContentType, arBody);
		}

		public Response postForm(String strPath, String strForm) throws IOException
		{
			return post(strPath, "application/x-www-form-urlencoded", strForm.getBytes("UTF-8"));
		}

		private Response send(String strMethod, String strPath, String strContentType, byte[] arBody) throws IOException
		{
			HttpURLConnection objConnection = (HttpURLConnection) new URL(s_strBase + strPath).openConnection();
			// Redirects are not followed, so tests see the 3xx status and its Location header.
			objConnection.setInstanceFollowRedirects(false);
			objConnection.setRequestMethod(strMethod);
			if (m_strCookie != null)
				objConnection.setRequestProperty("Cookie", m_strCookie);
			if (arBody != null)
			{
				objConnection.setDoOutput(true);
				objConnection.setRequestProperty("Content-Type", strContentType);
				try (OutputStream objOut = objConnection.getOutputStream())
				{
					objOut.write(arBody);
				}
			}
			Response objResponse = new Response();
			// Asking for the status sends the request and reads the response head.
			objResponse.status = objConnection.getResponseCode();
			objResponse.connection = objConnection;
			String strSetCookie = objConnection.getHeaderField("Set-Cookie");
			if (strSetCookie != null)
				m_strCookie = strSetCookie.split(";")[0];
			// For a status of 400 or more getInputStream would throw, so the error stream is read;
			// it can be null, which leaves an empty body.
			InputStream objIn = objResponse.status < 400 ? objConnection.getInputStream() : objConnection.getErrorStream();
			ByteArrayOutputStream objBody = new ByteArrayOutputStream();
			if (objIn != null)
			{
				byte[] arBuffer = new byte[4096];
				for (int n; (n = objIn.read(arBuffer)) != -1;)
					objBody.write(arBuffer, 0, n);
				objIn.close();
			}
			objResponse.body = objBody.toByteArray();
			return objResponse;
		}
	}

	public static class Response
	{
		public int status;
		public byte[] body;
		public HttpURLConnection connection;

		public String text() throws IOException
		{
			return new String(body, "UTF-8");
		}

		public String header(String strName)
		{
			return connection.getHeaderField(strName);
		}
	}
}
