/*
 * Shows a menu screen where most rows open another activity, one row checks for a newer app
 * version, one shows an about dialog, and an exit button logs out after confirmation. Network work
 * goes through startTask: task 1 is logout and task 2 is the version check. runTask sends the
 * request and stores the reply in a field, and notifyTaskCompleted reads the field for the same
 * task type to act on it. A successful logout blanks the stored login and opens the login screen
 * in a cleared task.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CheckNewVersionRequestEntity;
import com.cydatix.hzty.entity.request.ExitAppRequestEntity;
import com.cydatix.hzty.entity.response.AppVersionEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.ApplicationWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;

public class MoreActivity extends BaseActivity implements OnClickListener{
	
	LinearLayout coach_mainPage;
	TextView relay;
	/**
	 * Reply of the logout request, written by runTask for task 1 and read back in
	 * notifyTaskCompleted, because runTask returns only a task code; it is kept apart from
	 * responseEntityForVer so the two tasks never share a slot.
	 */
	ResponseEntity responseEntity;
	ResponseEntity responseEntityForVer;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_more);
		
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, 
				R.drawable.title_btn_selector, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		getTitleActionBar().setAppTopTitle("更多");
		
		findViewById(R.id.more_mycoach).setOnClickListener(this);
		findViewById(R.id.more_task).setOnClickListener(this);
		findViewById(R.id.more_treasure).setOnClickListener(this);
		findViewById(R.id.more_reserve).setOnClickListener(this);
		findViewById(R.id.more_collection).setOnClickListener(this);
		findViewById(R.id.more_coach).setOnClickListener(this);
		findViewById(R.id.more_relate).setOnClickListener(this);
		findViewById(R.id.more_update).setOnClickListener(this);
		findViewById(R.id.more_changepass).setOnClickListener(this);//屏蔽改密码功能
		coach_mainPage = (LinearLayout) findViewById(R.id.more_coach);
		// Unless an isCoach extra is true, the coach entry is made INVISIBLE, which hides it but
		// still keeps its space in the layout, unlike GONE.
		if(!getIntent().getBooleanExtra("isCoach", false))
			coach_mainPage.setVisibility(View.INVISIBLE);
		
		
		findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder ab = new AlertDialog.Builder(MoreActivity.this);
					ab.setTitle("确认退出登录?")
					  .setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {	
							// Only the confirm button starts the logout task; the cancel button
							// just lets the dialog close.
							startTask(1, R.string.loading);
						}
					  }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					  ab.show();
					  
					  
				}
			});
	}
	
	@Override
	public void onClick(View view) {
		// A fresh Intent and Bundle are built per click; branches that break reach the shared
		// startActivity at the end, while the update, change-password and about branches return
		// and never start an activity.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch(view.getId())
		{		
		case R.id.more_mycoach:
			intent.setClass(getApplicationContext(),CoachHomePageActivity.class);
			intent.putExtra("checkCoach",true);//是否检查教练身份
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;	
			
		case R.id.more_task:
			intent.setClass(getApplicationContext(),MyTaskActivity.class);
			break;	
			
		case R.id.more_treasure:
			intent.setClass(getApplicationContext(), ExchangeShopActivity.class);
			break;	
			
		case R.id.more_reserve:
			intent.setClass(getApplicationContext(), MyReserverActivity.class);
			break;	
			
		case R.id.more_collection:
			intent.setClass(getApplicationContext(), CollectActivity.class);
			break;	
			
		case R.id.more_coach:
			intent.setClass(getApplicationContext(), CoachMainPageActivity.class);
			// The flag goes into the bundle, which is copied onto the intent just before
			// startActivity.
			bundle.putBoolean("isCoach", true);
			
			break;	
			
		case R.id.more_update:
			// Task 2 is the version check, started without the loading-string argument that the
			// logout task passes.
			startTask(2);
			return;
			
		case R.id.more_changepass:
			// The tap is consumed with no action, so it neither opens a screen nor reaches
			// startActivity.
			return;
			
		case R.id.more_relate:
			String content = "示例公司版权所有\n地址：示例路1号\n";
			DialogUtils.showMenuDialog(this,"关于软件",content, "确定", null, new DialogUtils.OnClickLeftListener() {
				
				@Override
				public void onClick() {
					
				}
			},
			new DialogUtils.OnClickRightListener() {
				
				@Override
				public void onClick() {
					
				}
			});
			return;	
		}
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	
	@Override
	protected int runTask(int taskType) {
		// Returns 1 after the logout request and 2 after the version check; any other task type is
		// handed to the base class.
		if(taskType == 1)
		{
			UserWebAPi uwa = new UserWebAPi();
			ExitAppRequestEntity request = new ExitAppRequestEntity(getApplicationContext());
			responseEntity = uwa.ext(request);
		}
		else if(taskType == 2)
		{
			ApplicationWebApi apa = new ApplicationWebApi();
			CheckNewVersionRequestEntity request = new CheckNewVersionRequestEntity(getApplicationContext());
			// The installed version code is sent as text, e.g. code 12 becomes "12", together with
			// the fixed platform name.
			request.setVersionCode(""+Utils.getVersionCode(this));
			request.setPlatform("ANDROID");
			responseEntityForVer = apa.getNewVer(request);
			return 2;
		}
		else
			return super.runTask(taskType);
		return 1;
	}
	
	@Override
	protected void notifyTaskCompleted(int taskType) {
		super.notifyTaskCompleted(taskType);
		if(taskType == 1)
		{
			if(responseEntity.getSuccess())
			{
				// The saved config is loaded, its username, password and user id are set to empty
				// strings, and it is saved back, so the stored login is blanked before the login
				// screen opens.
				AppConfigView appView=AppConfigService.LoadConfig(this);
				appView.setUsername("");
				appView.setPassword("");
				appView.setUserid("");
				AppConfigService.SaveConfig(this, appView);
				Intent intetn = new Intent(this,LoginActivity.class);
				// CLEAR_TASK only takes effect together with NEW_TASK; the login screen then
				// starts in a task whose earlier activities are removed, so back does not return
				// to this menu.
				intetn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intetn);
			}
			else 
			{
				// Return code 2 hands the reply data to showDialogsForCompel and 998 calls
				// reLogin; any other failure shows the server message as a toast.
				if(responseEntity.getReturnCode()==2)
					showDialogsForCompel(responseEntity.getData());
				else if(responseEntity.getReturnCode()==998){
					reLogin();
				} else 
					ToastUtil.showToast(getApplicationContext(), responseEntity.getMsg());					
			}
		}
		
		if(taskType == 2)
		{
           if(responseEntityForVer.getSuccess())
           {
        	   
               // Success with null data means there is no newer version, reported as a toast;
               // otherwise the data is parsed as the version info.
               if(responseEntityForVer.getData() != null)
               {
            	   final AppVersionEntity appVersionEntity =  responseEntityForVer.getData(AppVersionEntity.class);
            	   
            	   // The update log arrives with literal backslash-n pairs, which are turned into
            	   // real line breaks; the first flag passed to the dialog is the negation of
            	   // isMust.
            	   DialogUtils.showMenuDialog(this, !appVersionEntity.isMust(), "检测到新版本", appVersionEntity.getUpdateLog().replace("\\n", "\n"), "下载", "取消", new DialogUtils.OnClickLeftListener() {
					
            		   @Override
            		   public void onClick() {
            			   MoreActivity.this.download(appVersionEntity.getDownloadUrl());
            			   // For a mandatory update the app exits right after the download link
            			   // has been opened.
            			   if(appVersionEntity.isMust() == true)
                           {
                               getMyApplication().exit();
                           }
            		   }
				}, new DialogUtils.OnClickRightListener() {
					
					@Override
					public void onClick() {						
					}
				});
               }
               else
               {
            	   ToastUtil.showToast(this, "已经是最新版本");
               }
           }
           else
           {
        	   // As in the logout branch, code 2 shows the compel dialog and 998 triggers reLogin.
        	   if(responseEntityForVer.getReturnCode()==2)
					showDialogsForCompel(responseEntityForVer.getData());
				else if(responseEntityForVer.getReturnCode()==998){
					reLogin();
				}
           }
		}
	}
	
	public void download(String path)
	{
		if(path != null)
		{
			// Html.fromHtml turns entities such as &amp; back into plain characters before the
			// text is parsed as a Uri. A null path does nothing.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Html.fromHtml(path).toString()));
			startActivity(intent);
		}
	}
}
