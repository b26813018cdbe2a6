package kr.zenretec.common.library;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Class providing File I/O functions
 *
 */
public class FileLib {

	/**
	 * Create specified file
	 * @param objFile : File
	 */
	public static void create(File objFile) {
		// An existing file is left untouched. Parent directories are made first because
		// createNewFile fails when they are missing.
		if(!objFile.exists()) {
			String strParent = objFile.getParent();
			if(strParent != null) {
				File objParent = new File(strParent);
				if(!objParent.exists())
					objParent.mkdirs();
			}

			try {
				objFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copy the specified source file to the specified target file
	 * @param objSource : Source file
	 * @param objTarget : Target file
	 */
	public static void copy(File objSource, File objTarget) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(objSource);
			if(!objTarget.exists())
				create(objTarget);
			// FileOutputStream truncates an existing target, so the copy replaces its earlier
			// contents.
			out = new FileOutputStream(objTarget);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
				}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the extension of the given file name
	 * @param objFile : File
	 * @return : Extension of file name(Ignore the dot)
	 */
	public static String getExtension(File objFile) {
		String strExtension = null;

		// A null or nonexistent file gives null, even when its name contains a dot.
		if(objFile != null && objFile.exists()) {
			String strFileName = objFile.getName();
			StringTokenizer objTokens = new StringTokenizer(strFileName, ".");
			// StringTokenizer skips empty tokens. So "a.tar.gz" gives "gz", while "README",
			// ".bashrc" and "a." each give one token and return null.
			int nCountToken = objTokens.countTokens();
			// Keeps the last token when the name has at least one dot-separated part
			while(1 < nCountToken && objTokens.hasMoreElements()) {
				strExtension = objTokens.nextToken();
			}
		}

		return strExtension;
	}

	/**
	 * Returns a byte list of specified files
	 * @param objFile : File that you want to read.
	 * @return : Byte list
	 */
	public static byte[] getBytes(File objFile) {
		byte[] arBytes = null;
		// The result is null for a null or missing file, and also when reading fails.
		if(objFile != null && objFile.exists()) {
			ByteArrayOutputStream objOutputStream = null;
			BufferedInputStream objInputStream = null;

			try {
				objOutputStream = new ByteArrayOutputStream();
				objInputStream = new BufferedInputStream(new FileInputStream (objFile));
				byte[] arBuffer = new byte[1024];
				int nLength=-1;
				while(-1 != (nLength = objInputStream.read(arBuffer))) {
					objOutputStream.write(arBuffer, 0, nLength);
				}
				arBytes = objOutputStream.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(objOutputStream != null)
						objOutputStream.close();
					if(objInputStream != null)
						objInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return arBytes;
	}

	/**
	 * Writing a byte list to a specified file(original byte is lost)
	 * @param objTarget : Target file
	 * @param arFile : Byte List
	 */
	public static void saveFile(File objTarget, byte[] arFile) {
		if(!objTarget.exists())
			create(objTarget);

		FileOutputStream objFileOutputStream = null;
		BufferedInputStream objInputStream = null;

		try {
			// Opening with FileOutputStream truncates the file, so the old bytes are replaced
			// rather than appended to.
			objFileOutputStream = new FileOutputStream(objTarget);
			objInputStream = new BufferedInputStream(new ByteArrayInputStream(arFile));

			int nLength=0;
			byte[] arBuffer = new byte[1024];
			while(-1 != (nLength = objInputStream.read(arBuffer))) {
				objFileOutputStream.write(arBuffer, 0, nLength);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(objFileOutputStream != null)
					objFileOutputStream.close();
				if(objInputStream != null)
					objInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the String list of a specified file
	 * @param objFile File that you want to read.
	 * @return String list
	 */
	public static String getString(File objFile) {
		// Decodes with the platform default charset. When getBytes returns null, the String
		// constructor throws NullPointerException.
		return new String(getBytes(objFile));
	}

	/**
	 * Returns the String list of a specified file
	 * @param objFile File that you want to read.
	 * @param strCharset Type of Character Encoding that you want to return.
	 * @return String list
	 * @throws UnsupportedEncodingException
	 */
	public static String getString(File objFile, String strCharset) throws UnsupportedEncodingException {
		return new String(getBytes(objFile), strCharset);
	}

	/**
	 * Write String list to specified file(original data deleted)
	 * @param objTarget Target file
	 * @param strContents Text to write
	 */
	public static void saveFile(File objTarget, String strContents) {
		if(!objTarget.exists())
			create(objTarget);

		OutputStreamWriter objWriter = null;

		try {
			// Text is always written as UTF-8, whatever the platform charset, so reading it back
			// with getString(File) can differ.
			objWriter = new OutputStreamWriter(new FileOutputStream(objTarget), "utf-8");
			int nStart = 0;
			int nEnd = 1024;
			boolean bContinue = true;
			StringBuffer sbHtml = new StringBuffer(strContents);

			// Writes in slices of 1024 chars. For 2500 chars it writes 0-1024, 1024-2048, then
			// 2048-2500 and stops. An empty string writes one empty slice.
			while(bContinue) {
				if(nEnd > sbHtml.length()) {
					nEnd = sbHtml.length();
					bContinue = false;
				}

				String strContent = sbHtml.substring(nStart, nEnd);
				objWriter.write(strContent);
				nStart = nEnd;
				nEnd = nStart + 1024;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(objWriter != null)
					objWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delete all files from specified directory
	 * @param objFile Directory to delete
	 * @return Success / failure
	 */
	public static boolean deleteDirectory(File objFile) {
		// Children are deleted depth first, so each directory is empty before its own delete. For
		// a plain file, listFiles returns null and only the final delete runs.
		if(objFile.exists()){
			File[]arFile = objFile.listFiles();
			if(arFile != null) {
				for(int i=0; i<arFile.length; i++){
					if(arFile[i].isDirectory()) {
						deleteDirectory(arFile[i]);
					} else {
						arFile[i].delete();
						}
					}
				}
			}

		// Only the top-level delete decides the result; failures while deleting children are not
		// reported.
		return objFile.delete();
	}
}
