/*
 * Keeps a folder tree on external storage (xmpp/ with image/, txt/ and video/ subfolders), builds
 * file paths inside it, saves bitmaps there, and sorts files by extension into MIME strings, type
 * tags and open intents. getIn builds one shared instance; its constructor checks the mount state
 * and, while init is false, creates the subfolders, setting init only once a root path was
 * available. Each path getter looks up the root again through getSdcardPath, recreates the needed
 * folders, then passes to getFilePath, which adds ".jpg" to names without a dot and creates an
 * empty file. The static helpers for size text, MIME strings, intents and closing streams use no
 * instance state.
 */
package com.cydatix.hzty.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilsFile {
	/**
	 * Shared across the process and set only by init() after the subfolders were requested; while
	 * true the constructor skips storage setup.
	 */
	public static boolean init = false;
	/**是否有外部内存**/
	public static boolean noCard=false;
	/**单例**/
	public static UtilsFile fielUtils=null;
	/**
	 * Folder names end in "/" so they join straight onto a root that also ends in "/", e.g. root +
	 * "xmpp/" + "image/".
	 */
	public static final String xmppDir="xmpp/";
	public static final String image="image/";
	public static final String txt="txt/";
	public static final String video="video/";
	/**获取实例
	 * @return
	 */
	public static UtilsFile getIn(){
		// Created on the first call; later calls return the same object.
		if(fielUtils==null){
			fielUtils=new UtilsFile();
		}
		return fielUtils;
	}

	/**
	 * @return 是否有SD卡
	 */
	public static boolean isSDCARDMounted(){  
		String status = Environment.getExternalStorageState();  
		if(status.equals(Environment.MEDIA_MOUNTED))  
			return true;  
		return false;  
	} 

	/**根据路径创建文件夹
	 * @param directoryPath
	 * @return
	 */
	public static File mkDir(String directoryPath){
		File dir=null;
		// When storage is not mounted the result is null and nothing is created; the mkdirs result
		// is ignored, so a returned File may still not exist.
		if(isSDCARDMounted()){
			try 
			{
				dir=new File(directoryPath);
				if (!dir.exists()){
					dir.mkdirs();
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
				dir=null;
			}
		}
		return dir;
	}

	private UtilsFile() {
		if (!init) {
			isSdcard();
			init();
		}else{
			noCard=false;
		}
	}

	/**初始化掌心会信息文件存储
	 */
	private void init() {
		// A null root means storage is not mounted; init then stays false.
		String xmppRootDir = getXmppRootDir();
		if (xmppRootDir == null) {
			return;
		}
		createDir(xmppRootDir+image);
		createDir(xmppRootDir+txt);
		createDir(xmppRootDir+video);
		init=true;
	}
	/**是否有sd卡
	 * @return
	 */
	public static boolean isSdcard(){
		noCard=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return noCard;
	}
	/**获取sd卡路径
	 * @return
	 */
	public static  String getSdcardPath(){
		if(isSdcard()){
			// The trailing "/" lets callers append folder names such as xmppDir directly.
			return Environment.getExternalStorageDirectory().getPath() + "/";
		}
		return null;
	}
	/**获取根目录
	 * @return
	 */
	public String getXmppRootDir(){
		String absoluteFilePath = getSdcardPath();
		// isEmpty also covers the null returned when storage is unmounted.
		if(TextUtils.isEmpty(absoluteFilePath)){
			return null;
		}
		absoluteFilePath+=xmppDir;
		// Runs on every call, so the root folder is recreated if it was removed.
		createDir(absoluteFilePath);
		return absoluteFilePath;
	}
	/**完整文件路径
	 * @param path
	 * @return
	 */
	public String getFilePath(String path,String filename){
		// path is expected to end with a separator: "/root/xmpp/image/" plus "123" gives
		// "/root/xmpp/image/123.jpg".
		String absfilePath = path+filename;  
		// 没有扩展名时默认为.jpg
		if(!filename.contains(".")) {
			absfilePath += ".jpg";
		}
		File file = new File(absfilePath);
		// Creates an empty file so the path exists before use; an IOException yields null, and an
		// existing file is left as it is.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				absfilePath = null;
			}
		}
		return absfilePath;
	}
	/**视频文件路径
	 * @param filename
	 * @return
	 */
	public String getVideoFilePath(String filename){
		String rootDir = getXmppRootDir();
		if (rootDir == null) {
			return null;
		}
		// createDir returns its argument, so it both ensures the folder and supplies the path.
		return getFilePath(createDir(rootDir+video), filename);
	}
	/**文档文件路径
	 * @param filename
	 * @return
	 */
	public String getTxtFilePath(String filename){
		String rootDir = getXmppRootDir();
		if (rootDir == null) {
			return null;
		}
		return getFilePath(createDir(rootDir+txt), filename);
	}
	/**图片文件路径
	 * @param filename
	 * @return
	 */
	public String getImageFilePath(String filename){
		String rootDir = getXmppRootDir();
		if (rootDir == null) {
			return null;
		}
		String picPath = createDir(rootDir+image);
		return getFilePath(picPath, filename);
	}
	/**
	 * 创建目录
	 * @param path
	 * @return
	 */
	public String createDir(String path){
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		return path;
	}
	/**获取Mime
	 * @param file
	 * @param open
	 * @return
	 */
	public static String getMIMEType(File file,boolean open) {
		String fName = file.getName();
		return getMIMEType(fName, open);
	}
	/**将图片保存并返回文件路径
	 * @param bitmap
	 * @return
	 */
	public String saveBitMap(Bitmap bitmap){
		// The millisecond timestamp has no dot, so getFilePath gives the file a ".jpg" name, while
		// the data written below is PNG.
		String path=getImageFilePath(String.valueOf(System.currentTimeMillis()));
		if (path == null) {
			return null;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}finally{
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	public static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are multiplied as doubles so the byte count is not limited to int range;
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, 3906.25 MB, truncated to 3906.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize())/ 1048576;
		return (int) sdFreeMB;
	}
	/**MIME
	 * @param fName
	 * @param open
	 * @return
	 */
	public static String getMIMEType(String fName,boolean open) {
		String type = "";
		// With no dot, lastIndexOf gives -1 and +1 gives 0, so the whole name is used as the
		// extension; "song.mp3" yields "MP3".
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toUpperCase();			
		if (end.equals("MP3") || end.equals("MID") ||
				end.equals("XMF") || end.equals("OGG") || end.equals("WAV")) {
			type = "AUDIO";// 音频		
		} else if (end.equals("3GP") || end.equals("MP4")) {
			type = "VIDEO";// 视频			
		} else if (end.equals("JPG") || end.equals("GIF") || end.equals("PNG") ||
				end.equals("JPEG") || end.equals("BMP")) {
			type = "IMAGE";// 图片		
		} else if (end.equals("DOC")||end.equals("DOCX")) {
			type = "WORD";
		} else if (end.equals("PPT")) {
			type = "PPT";
		} else if (end.equals("XLS")||end.equals("XLSX")) {
			type = "EXCEL";
		} else if (end.equals("TXT")||end.equals("LOG")) {
			type = "TXT";// text		
		} else if (end.equals("TIF")||end.equals("TIFF")) {
			type = "TIF";
		} else if (end.equals("APK")) {
			type = "APK";
		}
		if(open){
			if(type.equals("WORD")||type.equals("EXCEL")||type.equals("TXT")|| type.equals("TIF")){
				type="*/*";
			}else{
				type+="/*";// *号代表任意后缀名的意思 
			}
		}
		return type;
	}
	/**open file
	 * @param filePath
	 * @return
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		Intent intent = null;
		// Missing files and directories return null before the extension is read.
		if (file == null || !file.exists() || file.isDirectory())
			return null;
		/* 取得扩展名 */
		String end = file
				.getName()
				.substring(file.getName().lastIndexOf(".") + 1,
						file.getName().length()).toLowerCase();
		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
				end.equals("xmf") || end.equals("ogg") ||
				end.equals("wav")) {
			// Extensions are lowercased first; each group goes to its own UtilsIntent factory, and
			// anything unmatched goes to getAllIntent.
			intent = UtilsIntent.getAudioFileIntent(filePath);
		} else if (end.equals("3gp") || end.equals("mp4")) {
			intent = UtilsIntent.getVideoFileIntent(filePath);
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
				end.equals("jpeg") || end.equals("bmp")) {
			intent = UtilsIntent.getImageFileIntent(filePath);
		} else if (end.equals("apk")) {
			intent = UtilsIntent.getApkFileIntent(filePath);
		} else if (end.equals("ppt")) {
			intent = UtilsIntent.getPptFileIntent(filePath);
		} else if (end.equals("xls")) {
			intent = UtilsIntent.getExcelFileIntent(filePath);
		} else if (end.equals("doc")||end.equals("docx")) {
			intent = UtilsIntent.getWordFileIntent(filePath);
		} else if (end.equals("pdf")) {
			intent = UtilsIntent.getPdfFileIntent(filePath);
		} else if (end.equals("chm")) {
			intent = UtilsIntent.getChmFileIntent(filePath);
		} else if (end.equals("txt")) {
			intent = UtilsIntent.getTextFileIntent(filePath, false);
		} else {
			intent = UtilsIntent.getAllIntent(filePath);
		}
		return intent;
	}

	/** 将文件大小换算成友好的大小格式 */
	public static String calculationFileSize(long filesize) {
		String strUnit = "Bytes";
		String strAfterComma = "";
		int intDivisor = 1;
		// 1048576 and above uses MB, 1024 and above KB, anything smaller stays in bytes.
		if (filesize >= 1024 * 1024) { // 如果当前Byte的值大于等于1048576(即1MB)
			strUnit = "MB"; // 设置单位为MB
			intDivisor = 1024 * 1024; // 设置除数为1048576
		} else if (filesize >= 1024) { // 如果当前Byte的值大于等于1024(即1KB)
			strUnit = "KB"; // 设置单位为KB
			intDivisor = 1024; // 设置除数为1024
		}
		if (intDivisor == 1) { // 如果为1则不用计算大小和余数
			// Values below 1024 get no fraction: 500 gives "500 Bytes".
			return filesize + " " + strUnit;
		}else{		
			// The fraction is the truncated hundredths of the remainder, zero-padded to two
			// digits: 1536 gives remainder 512, 100*512/1024 = 50, so "1.50 KB"; 1034 gives
			// 1000/1024 = 0, so "1.00 KB".
			strAfterComma = (100 * (filesize % intDivisor) / intDivisor < 10 ? "0" : "") + 100 * (filesize % intDivisor) / intDivisor;
			if (strAfterComma == "") { // 如果余数为空
				strAfterComma = ".0";
			}
			return filesize / intDivisor + "." + strAfterComma + " " + strUnit;	
		}
	}

	/** 根据文件的后缀名获取文件类型 */
	public static String getFileSuffix(String fileName) {
		// 图片类后缀
		if (fileName.endsWith(".jpeg") 
				|| fileName.endsWith(".jpg")
				|| fileName.endsWith(".png") 
				|| fileName.endsWith("bmp")
				|| fileName.endsWith("tiff")
				|| fileName.endsWith("gif")
				|| fileName.endsWith("pcx") 
				|| fileName.endsWith("exif")
				|| fileName.endsWith("fpx")
				|| fileName.endsWith("svg")
				|| fileName.endsWith("psd")
				|| fileName.endsWith("pcd")
				|| fileName.endsWith("dxf")
				|| fileName.endsWith("ufo")
				|| fileName.endsWith("eps")
				|| fileName.endsWith("ai") 
				|| fileName.endsWith("raw")
				) 
		{
			// Groups are tested in order and the first match wins; endsWith is case-sensitive, so
			// "PHOTO.JPG" falls through to type_unknown.
			return "type_pic";
		} else if
			// 安装文件
		(fileName.endsWith(".apk")) 
		{
			return "type_apk";
		} else if
			// 压缩文件
		(fileName.endsWith(".cab") 
				|| fileName.endsWith(".uue")
				|| fileName.endsWith(".iso")
				|| fileName.endsWith(".z") 
				|| fileName.endsWith(".ace") 
				|| fileName.endsWith(".lzh") 
				|| fileName.endsWith(".gzip") 
				|| fileName.endsWith(".bz2") 			
				|| fileName.endsWith(".tar") 
				|| fileName.endsWith(".rar")
				|| fileName.endsWith(".zip") 
				|| fileName.endsWith(".7-zip") 			
				) 
		{
			return "type_zip";
		} else if
			// Word文件
		( 
				fileName.endsWith(".doc") 
				|| fileName.endsWith(".docx")
		) 
		{
			return "type_doc";
		} else if
			// PPT文件
		(
				fileName.endsWith(".ppt") 
				|| fileName.endsWith(".pptx")
				) 
		{
			return "type_ppt";
		} else if
			// XLS文件
		(
				fileName.endsWith(".xls") 
				|| fileName.endsWith(".xlsx") 
		) 
		{
			return "type_xls";
		} else if
			// 视频文件
		( 
				fileName.endsWith(".wmv") 
				|| fileName.endsWith(".asf")  
				|| fileName.endsWith(".asx")  
				|| fileName.endsWith(".rm")  
				|| fileName.endsWith(".rmvb") 
				|| fileName.endsWith(".mpeg") 
				|| fileName.endsWith(".mpg") 
				|| fileName.endsWith(".mpe")  
				|| fileName.endsWith(".3gp") 
				|| fileName.endsWith(".mov")  
				|| fileName.endsWith(".m4p")  
				|| fileName.endsWith(".m4v") 
				|| fileName.endsWith(".avi") 
				|| fileName.endsWith(".dat")  
				|| fileName.endsWith(".mkv") 
				|| fileName.endsWith(".vob") 
				|| fileName.endsWith(".flv")   
				) 
		{
			// ".asf" also appears in the audio list below, but this branch is reached first, so it
			// returns type_video.
			return "type_video";
		} else if
			// 音频文件
		( 
				fileName.endsWith(".mp3") 
				|| fileName.endsWith(".wma") 
				|| fileName.endsWith(".wav") 
				|| fileName.endsWith(".mod") 
				|| fileName.endsWith(".ra") 
				|| fileName.endsWith(".cd") 
				|| fileName.endsWith(".md") 
				|| fileName.endsWith(".asf") 
				|| fileName.endsWith(".aac") 
				|| fileName.endsWith(".mp3pro") 
				|| fileName.endsWith(".vqf") 
				|| fileName.endsWith(".flac") 
				|| fileName.endsWith(".ape") 
				|| fileName.endsWith(".mid") 
				|| fileName.endsWith(".m4a") 
				|| fileName.endsWith(".ogg") 
				) 
		{
			return "type_music";
		} else if
			// 文本文件
		(
				fileName.endsWith(".txt")
				) 
		{
			return "type_txt";
		} else if
			// PDF文件
		(
				fileName.endsWith(".pdf")
				) 
		{
			return "type_pdf";
		} else {	return "type_unknown";

		}
	}

	/**关闭流：null 不处理，关闭失败只打印
	 * @param stream
	 */
	public static void closeQuietly(Closeable stream) {
		// A null stream is ignored and a failing close is only printed, so callers can use this
		// from finally blocks without extra handling.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
