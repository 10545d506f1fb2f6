package com.cydatix.hzty.entity.response;

import android.text.TextUtils;

import com.cydatix.hzty.parse.JsonTools;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper for a server reply. data holds the raw JSON text and msg the message; the typed getters
 * below decode data on demand.
 */
public class ResponseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String data; //请求数据
	private String msg; //消息
	private int returnCode;
	
	//**************以上为共公属性********************//
	private Boolean success; //请求状态
	private int requestId;
	public ResponseEntity(){
		
	}
	
	public ResponseEntity(int requestId){
		this.requestId=requestId;
	}
	
	
	
	/**
	 * Success comes from returnCode alone. The stored success field is never read, so setSuccess
	 * does not change this result.
	 */
	public Boolean getSuccess() {
		//返回码200为请求成功
		return returnCode == 200;
	}
	
	
	 /**
	  * Returns null without parsing when the request failed or data is null or empty.
	  */
	 public <T> T getData(Class<T> clazz){
		 return getSuccess() && !TextUtils.isEmpty(data)?JsonTools.getBean(data,clazz):null;
	 }
	 
	 /**
	  * Whether this answer is a page other than pageno, as when a pull to refresh (pageno back at
	  * 1) overtook a page load. A failed answer, or one without a page, is not.
	  */
	 public boolean isPageOtherThan(int pageno){
		 Page<Object> page = getPageData(Object.class);
		 return page != null && page.getPageNum() != pageno;
	 }

	 public <T> List<T> getArrayData(Class<T> clazz){
		 return getSuccess() && !TextUtils.isEmpty(data)?JsonTools.getBeanList(data,clazz):null;
	 }


	public <T> Page<T> getPageData(Class<T> clazz){
		return getSuccess() && !TextUtils.isEmpty(data)?JsonTools.getPageList(data,clazz):null;
	}


	public void setSuccess(Boolean success) {
		this.success = success;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
}
