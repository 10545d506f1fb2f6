/*
 * Sends local files to the app server as multipart POST requests and turns the JSON reply into
 * ResponseEntity objects. Every public overload builds a URL from FileManager.getAppServerPath()
 * plus an endpoint and a query string. It then passes that URL with the file paths to the private
 * upload method, which writes the body, reads the whole reply as text and closes the connection.
 * JsonTools then parses that text into one entity or a list. uploadNewFile differs: it sends one
 * request per file, and it returns relative paths as already-stored server files without
 * contacting the server.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.parse.JsonTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadUtils {
	/**
	 * 文件上传
	 * 
	 * @param uploadFile
	 *            上传文件路径
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @return
	 * @throws Exception
	 */
	public static ResponseEntity uploadFile(final String uploadFile, final String uploadPath) throws Exception {
		return uploadFile(uploadFile, uploadPath, false);
	}

	/**
	 * 文件上传
	 * 
	 * @param uploadFile
	 *            上传文件路径
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @return
	 * @throws Exception
	 */
	public static ResponseEntity uploadFile(final String uploadFile, final String uploadPath, boolean insertDB) throws Exception {
		// Takes only the first parsed result; an empty list from the server makes get(0) throw
		// IndexOutOfBoundsException.
		List<ResponseEntity> list = uploadFile(new String[] { uploadFile }, uploadPath, insertDB);
		return list.get(0);
	}

	/**
	 * 可多文件上传
	 * 
	 * @param uploadFiles
	 *            上传多个文件路径
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @return 上传结果数组
	 * @throws Exception
	 */
	public static List<ResponseEntity> uploadFile(final String[] uploadFiles, final String uploadPath) throws Exception {
		return uploadFile(uploadFiles, uploadPath, false);
	}

	/**
	 * 可多文件上传
	 * 
	 * @param uploadFiles
	 *            上传多个文件路径
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @return 上传结果数组
	 * @throws Exception
	 */
	public static List<ResponseEntity> uploadFile(final String[] uploadFiles, final String uploadPath, boolean insertDB) throws Exception {
		// uploadPath is encoded once, as in uploadNewFile below.
		String jsonString = upload(uploadFiles, FileManager.getAppServerPath() + "uploadm/upload?path=/" + URLEncoder.encode(uploadPath, "UTF-8"));
		// All files go in one request, and the reply is parsed as a JSON array.
		return JsonTools.getBeanList(jsonString, ResponseEntity.class);
	}

	/**
	 * 带类型的文件上传
	 * 
	 * @param uploadFile
	 *            上传文件路径
	 * @param type
	 *            用于标识上传的文件的类型
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @return 上传结果
	 * @throws Exception
	 */
	public static ResponseEntity uploadFile(final String uploadFile, final String type, final String uploadPath) throws Exception {
		// uploadPath is URL-encoded twice with the platform-charset encoder, so "/" becomes "%2F"
		// and then "%252F".
		String url = FileManager.getAppServerPath() + "/swoa/ResourcesFile/uploadFiles.do?type=" + type + "&filePath="
				+ URLEncoder.encode(URLEncoder.encode(uploadPath));
		String jsonString = upload(new String[] { uploadFile }, url);
		// Unlike the list overloads, this reply is parsed as a single JSON object.
		return JsonTools.getBean(jsonString, ResponseEntity.class);
	}

	/**
	 * 新版多文件上传，文件归属到业务对象
	 * 
	 * @param uploadFiles
	 *            上传多个文件路径；相对路径（如 upload/...）是已在服务器上的图片（修改教练资料时带入的），不上传，原样作为服务器路径返回
	 * @param uploadPath
	 *            上传到的路径相对路径
	 * @param id
	 *            所属对象id（教练id、分享id），为null时不传
	 * @param type
	 *            文件类型，如 COACH_IDCARD、SPORTS_TRACK
	 * @param insertDB
	 *            是否写入数据库，"true"/"false"
	 * @return 上传结果数组，每个文件一条
	 * @throws Exception
	 */
	public static List<ResponseEntity> uploadNewFile(final String[] uploadFiles, final String uploadPath, final String id,
			final String type, final String insertDB) throws Exception {
		// insertDB goes into the query exactly as given; id is added only when it is non-null.
		String url = FileManager.getAppServerPath() + "uploadnew/upload?path=/" + URLEncoder.encode(uploadPath, "UTF-8")
				+ "&type=" + URLEncoder.encode(type, "UTF-8") + "&insertDB=" + insertDB;
		if (id != null) {
			url += "&id=" + URLEncoder.encode(id, "UTF-8");
		}
		List<ResponseEntity> list = new ArrayList<ResponseEntity>();
		for (String uploadFile : uploadFiles) {
			// Only absolute paths are uploaded, one request each; any other path is treated as a
			// file already on the server.
			if (new File(uploadFile).isAbsolute()) {
				list.addAll(JsonTools.getBeanList(upload(new String[] { uploadFile }, url), ResponseEntity.class));
			} else {
				// The built result mimics a success reply, with code 200 and data as a JSON object
				// whose originalUrl is the path, so the results keep the input order.
				ResponseEntity kept = new ResponseEntity();
				kept.setReturnCode(200);
				kept.setData(JsonTools.getJsonString(Collections.singletonMap("originalUrl", uploadFile)));
				list.add(kept);
			}
		}
		return list;
	}

	private static String upload(final String[] uploadFiles, final String uploadPath) throws Exception {
		String result = "";
		String end = "\r\n";
		String twoHyphens = "--";
		// Each part opens with "--*****", and the body ends with "--*****--".
		String boundary = "*****";
		URL url = new URL(uploadPath);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		try {
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			// The body must be fully written and the stream closed before getInputStream, which
			// sends the request and returns the reply; an HTTP error status makes that call throw
			// IOException.
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			try {
				for (int i = 0; i < uploadFiles.length; i++) {
					String uploadFile = uploadFiles[i];
					// The filename is the text after the last '/', and the form fields are named
					// file0, file1 and so on, by position.
					String filename = uploadFile.substring(uploadFile.lastIndexOf("/") + 1);
					ds.writeBytes(twoHyphens + boundary + end);
					// write with getBytes keeps non-ASCII filenames as platform-charset bytes,
					// whereas writeBytes would keep only the low byte of each char.
					ds.write(("Content-Disposition: form-data; " + "name=\"file" + i + "\";filename=\"" + filename + "\"" + end).getBytes());
					ds.writeBytes(end);
					FileInputStream fStream = new FileInputStream(uploadFile);
					try {
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];
						int length = -1;
						while ((length = fStream.read(buffer)) != -1) {
							ds.write(buffer, 0, length);
						}
						// A CRLF ends each file's bytes before the next boundary.
						ds.writeBytes(end);
					} finally {
						fStream.close();
					}
				}
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				ds.flush();
			} finally {
				ds.close();
			}
			InputStream is = con.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			try {
				String line = bufferedReader.readLine();
				StringBuffer b = new StringBuffer();
				while (line != null) {
					// Every line, including the last, is followed by a CRLF.
					b.append(line).append(end);
					line = bufferedReader.readLine();
				}
				result = b.toString();
			} finally {
				bufferedReader.close();
			}
			// Re-encodes with the platform charset and decodes as UTF-8; with a UTF-8 default, as
			// on Android, the text is unchanged.
			result = new String(result.getBytes(), "utf-8");
			return result;
		} finally {
			// Runs whether the upload succeeds or throws, so the connection is released either
			// way.
			con.disconnect();
		}
	}
}
