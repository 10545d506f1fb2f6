/*
 * Mail list upload request carrying a list of MailListParam entries with the session fields; the
 * list is kept as given, and it is null until setDatas is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

import com.cydatix.hzty.entity.response.MailListParam;

import java.util.List;

public class MaillistRequestEntity extends BaseRequestEntity {

	public MaillistRequestEntity(Context context) {
		super(context);
	}

	private List<MailListParam> datas;

	public List<MailListParam> getDatas() {
		return datas;
	}

	public void setDatas(List<MailListParam> datas) {
		this.datas = datas;
	}

}
