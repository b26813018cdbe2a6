/*
 * Reads two files from a fixed folder under the user's home directory, checks them against this
 * machine's network hardware address, and reports the result over HTTP. ch is the entry point: it
 * uses the exist flag set by the constructor, runs verify, stores a status code and then calls
 * send. verify uses the license file as the AES key to decrypt the ad file, and compares the
 * result with the first MAC address that getSV parses from a system command. send posts the
 * status, the raw bytes of both files, the MAC address and the processor count.
 */
package kr.zenretec.common.ad;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.zenretec.common.cipher.AESCipherLib;
import kr.zenretec.common.exception.UnconfirmedOperatingSystemException;
import kr.zenretec.common.http.URLClient;
import kr.zenretec.common.library.FileLib;
import kr.zenretec.common.param.ADParam;

public class AD
{
	/**
	 * License file. Its bytes are the AES key in verify, and send uploads them with every status
	 * except 4.
	 */
	private File lifile = null;
	private File adfile = null;	
	/**
	 * Set only in the constructor, from whether both files existed then. It is not checked again,
	 * so a file created later is not seen by ch.
	 */
	private boolean exist = false;
	/**
	 * Code that send reports: 1 means the values match, 2 means they differ, 3 means verification
	 * failed, 4 means the files are missing. ch overwrites it before each send.
	 */
	private int status = 1;

	public AD()
	{		
		String lifilepath = System.getProperty("user.home") + File.separator + "tfconfig" + File.separator + "license";
		String adfilepath = System.getProperty("user.home") + File.separator + "tfconfig" + File.separator + "ad";			
		
		this.lifile = new File(lifilepath);
		this.adfile = new File(adfilepath);

		if ( null != lifile && null != adfile )
		{
			this.exist =  ( lifile.exists() && adfile.exists() );
		}
	}
	
	/**
	 * Each branch ends in send. A runtime failure inside send while in the try block is caught
	 * too, so the report can go out a second time with status 3.
	 */
	public void ch()
	{
		boolean nu = false;
		if(exist)
		{				
			try 
			{
				nu = verify();
				
				if(nu)
				{
					status = 1;	//일치(사용가능)
					send();
				}
				else
				{
					status = 2;	//불일치(사용불가능)			
					send();
				}
			}
			catch (Exception e)
			{
				status = 3;	//검증 중 오류
				send();
				
				e.printStackTrace();
			}
		}
		else
		{
			status = 4;	//라이선스 파일 없음
			send();
		}
	}
	
	/**
	 * If the OS is not recognised, the MAC lookup leaves the address empty and the report is still
	 * built and sent.
	 */
	private void send()
	{
		String macAddress = "";				
		try
		{
			macAddress = getSV();
		}
		catch (UnconfirmedOperatingSystemException e)
		{			
			e.printStackTrace();
		}
				
		ADParam param;
		// The files are read only for statuses 1 to 3, because status 4 means at least one of them
		// was missing.
		if(4 == status)
			param = new ADParam(status, null, null, macAddress, Runtime.getRuntime().availableProcessors());
		else
			param = new ADParam(status, FileLib.getBytes(adfile), FileLib.getBytes(lifile), macAddress, Runtime.getRuntime().availableProcessors());
							
		URLClient client = new URLClient( "http://activation.example/?service=AD", "PUT", "application/octet-stream");
		client.connect(param);
	}
	
	/**
	 * The license bytes are the key and the ad bytes are the ciphertext. The decrypted bytes are
	 * turned into text with the platform default charset and must equal the exact MAC text from
	 * getSV. A cipher exception, such as a padding error from a wrong key, propagates to ch, which
	 * turns it into status 3.
	 */
	private boolean verify() throws Exception
	{
		byte[] adBytes = FileLib.getBytes(adfile);
		byte[] licenseBytes = FileLib.getBytes(lifile);
		
		String adValue = new String (AESCipherLib.decrypt(licenseBytes, adBytes));
		String macAddress = getSV();
				
		return adValue.equals(macAddress);
	}

	/**
	 * Chooses a command and a MAC regex by matching os.name exactly. It runs the command and
	 * returns the first match in its output, or an empty string if nothing matches or the output
	 * can't be read. Windows output uses dash-separated pairs, most Unix variants use
	 * colon-separated pairs, and HP-UX uses 12 hex digits with no separators. For example, an
	 * ifconfig line containing 00:1a:2b:3c:4d:5e returns that text, in the case it was printed.
	 */
	public static String getSV() throws UnconfirmedOperatingSystemException
	{
		String macAddress = "";
		String command = "";
		String patternString = "";
		String os = System.getProperty("os.name");

		if ("Linux".equals(os))
		{
			command = "ifconfig -a";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows NT".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows 2000".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows XP".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows 2003".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows Vista".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Windows 7".equals(os))
		{
			command = "ipconfig /all";
			patternString = "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Solaris".equals(os))
		{
			command = "ifconfig -a";
			// Each group may have one hex digit, so output such as 8:0:20:a1:b2:c3 also matches.
			patternString = "((\\p{XDigit}?\\p{XDigit}:){5}\\p{XDigit}?\\p{XDigit})";
		}
		else if ("SunOs".equals(os))
		{
			command = "ifconfig -a";
			patternString = "((\\p{XDigit}?\\p{XDigit}:){5}\\p{XDigit}?\\p{XDigit})";
		}
		else if ("HP-UX".equals(os))
		{
			command = "lanscan";
			patternString = "((\\p{XDigit}){12})";
		}
		else if ("AIX".equals(os))
		{
			command = "netstat -ia";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("FreeBSD".equals(os))
		{
			command = "ifconfig -a";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("NetBSD".equals(os))
		{
			command = "ifconfig -a";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("OpenBSD".equals(os))
		{
			command = "netstat -in";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else if ("Irix".equals(os))
		{
			command = "netstat -ia";
			patternString = "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		}
		else
		{
			// An os.name that is not listed word for word, such as "Mac OS X", ends up here.
			// Through verify this becomes status 3, and in send it gives an empty MAC.
			throw new UnconfirmedOperatingSystemException();
		}

		if (command != null && command.length() != 0)
		{
			try
			{
				// Only the process's standard output is read.
				BufferedReader reader = new BufferedReader(new InputStreamReader(new DataInputStream(Runtime.getRuntime().exec(command).getInputStream())));
				Pattern pattern = Pattern.compile(patternString);
				boolean found = false; 				
				String line;
				
				// Reading stops at the first line that matches. On a machine with several
				// interfaces, the address returned depends on the order in which the command
				// prints them.
				while ((line = reader.readLine()) != null && !found)
				{
					Matcher aMatcherMac = pattern.matcher(line);				
					
					if (aMatcherMac.find())
					{
						macAddress = aMatcherMac.group(0);
						found = true;
					}
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		return macAddress;
	}

}
