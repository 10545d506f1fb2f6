/*
 * Part of the server stand-in: file uploads (multipart/form-data, parts file0, file1, ...). Each
 * file is kept in memory under upload/<n>/<name> and served back by that path; the reply is a JSON
 * list of replies, one per file, whose data is the FileView of the stored file.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class FileModule {
	static synchronized String upload(StandInServer s, String contentType, byte[] body) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		JSONArray replies = new JSONArray();
		int at = text.indexOf(boundary);
		while (at >= 0) {
			int headEnd = text.indexOf("\r\n\r\n", at);
			int next = text.indexOf("\r\n" + boundary, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(Arrays.copyOfRange(body, at, headEnd), StandardCharsets.UTF_8);
			int name = head.indexOf("filename=\"");
			String fileName = name < 0 ? "file" : head.substring(name + 10, head.indexOf('"', name + 10));
			String path = "upload/" + (s.db.files.size() + 1) + "/" + fileName;
			s.db.files.put(path, Arrays.copyOfRange(body, headEnd + 4, next));
			JSONObject file = new JSONObject();
			file.put("realUrl", path);
			file.put("originalUrl", path);
			file.put("fileName", fileName);
			JSONObject reply = new JSONObject();
			reply.put("returnCode", 200);
			reply.put("msg", "上传成功");
			reply.put("data", file);
			replies.add(reply);
			at = next + 2;
			if (text.startsWith(boundary + "--", at)) {
				break;
			}
		}
		return JSON.toJSONString(replies);
	}
}
