/*
 * Posts imported phone contacts to the "maillist" module; the reply comes back as a parsed
 * ResponseEntity.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.MaillistRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 * 通讯录手机联系人导入接口
 */
public class MaillistWebApi extends BaseWebApi {
	public MaillistWebApi() {
		super("maillist");
	}

	public ResponseEntity toImport(MaillistRequestEntity requestEntity) {
		// The URL is "maillist/toImport/".
		return request("toImport", requestEntity);
	}

}
