/*
 * First registration step. The user enters a nickname, which can be typed or drawn at random from
 * a string array, an 11-character phone number and an optional invitation code. Each time the
 * phone field reaches 11 trimmed characters, task 1 asks the server whether the account is free,
 * and notifyTaskCompleted sets phoneIsValid from the answer. The register button only moves on
 * when doCheackName passes and phoneIsValid is true. It then hands a UserEntity and the trimmed
 * invitation code to RegistrationCodeActivity. The responseEntity field carries the server reply
 * from runTask to notifyTaskCompleted.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.UserEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.TitleActionBar;
import com.cydatix.hzty.webapi.RegisterWebApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册第一步
 */
public class RegistrationUserActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText nickName;
	/**
	 * Candidate nicknames, loaded from R.array.nickname in onCreate; getRandom picks one of them.
	 */
	private String [] nickname;
	private EditText userName;
	private EditText invitation_code;
	
	private LinearLayout line_user,line_code;
	private LinearLayout line_pass;
	private LinearLayout userProLl;
	private Button bt_get_code;
	
	private TextView userAgree;
	
	private Button btn_login;
	
	private TextView error_msg;
	
	private TextView suiji;
	
	/**
	 * Set to true only by a successful verify reply with an ordinary return code. It is cleared
	 * whenever the phone text leaves 11 characters or the server reports the number taken, so an
	 * edited number needs a new check.
	 */
	private boolean phoneIsValid = false;
	
	/**
	 * Written by runTask and read by notifyTaskCompleted for the same task id.
	 */
	ResponseEntity responseEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_registration);
		
		getTitleActionBar().setAppTopTitle("快速注册");
		
		error_msg =(TextView) findViewById(R.id.error_msg);
		nickname = getResources().getStringArray(R.array.nickname);
		nickName =(EditText) findViewById(R.id.et_nickname);
		userName =(EditText) findViewById(R.id.et_phone);
		line_user =(LinearLayout) findViewById(R.id.line_name);
		line_code =(LinearLayout)findViewById(R.id.line_code);
		line_pass =(LinearLayout)findViewById(R.id.line_pass);
		userProLl =(LinearLayout) findViewById(R.id.ll_userpro);
		userAgree = (TextView) this.findViewById(R.id.user_agreement);
		invitation_code = (EditText) findViewById(R.id.et_invitation_code);
		suiji =(TextView) findViewById(R.id.suiji);
		bt_get_code =(Button) findViewById(R.id.bt_get_code);
		bt_get_code.setOnClickListener(this);
		suiji.setOnClickListener(this);
		btn_login =(Button) findViewById(R.id.bt_registration);
		btn_login.setOnClickListener(this);
		userAgree.setOnClickListener(this);
		initView();
		userName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            	// Verification runs when the edit leaves 11 trimmed characters, typed or pasted.
            	if((userName.getText().toString().trim()).length()==11){
            		  startTask(1);
            	}else{
            		// Any other length drops an earlier verification and removes the right-hand
            		// icon, since resId 0 clears it.
            		phoneIsValid = false;
            		addErrorIcon(userName,0);
            	}
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
		
		// The left title button opens LoginActivity and finishes this screen, instead of only
		// closing it.
		TitleActionBar tab = new TitleActionBar(getWindow());
    	tab.setAppTitleLeftButtonVisible();
    	ImageButton app_title_left_button = (ImageButton) this.findViewById(R.id.app_title_left_button);
    	app_title_left_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistrationUserActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
    	});
    	
    	TextIsFilledUtil.checkTextIsFilled(nickName, userName, btn_login,this);
	}
	/**
	 * Puts the form in its first-step state: the name, agreement and invitation rows are shown,
	 * the code and password rows are hidden, and the register button gets the empty colour.
	 */
	public void initView(){
		btn_login.setBackgroundColor(getResources().getColor(R.color.login_empty));
		line_user.setVisibility(View.VISIBLE);
		line_code.setVisibility(View.GONE);
		line_pass.setVisibility(View.GONE);
		userProLl.setVisibility(View.VISIBLE);
		invitation_code.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected int runTask(int taskId) {
		int runTaskId = 1;
		RegisterWebApi service = new RegisterWebApi();
		// Only task 1 is handled here and it reports id 1; the account is sent untrimmed, as
		// typed.
		if(taskId == 1){
			RegisterVerifyAccountRequestEntity request = new RegisterVerifyAccountRequestEntity();
			request.setAccount(userName.getText().toString());
			responseEntity = service.verifyAccount(request);
		}else{
			runTaskId = super.runTask(taskId);
		}
		return runTaskId;
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if(taskId == 1){
			// Failure is checked first, so return codes 2 and 998 are only examined on a
			// successful reply, and any other successful code marks the phone valid.
			if(!responseEntity.getSuccess()){
				addErrorIcon(userName,R.drawable.add_member_error);
				error_msg.setText("已被注册");
				phoneIsValid = false;
			}else if (responseEntity.getReturnCode() == 2){
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				reLogin();
			}else{
				phoneIsValid = true;
				error_msg.setText("");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_registration:
			// Both the local format check and the earlier server check must pass. With a valid
			// format but a verify reply still pending, the tap does nothing.
			if(doCheackName()  && phoneIsValid){
				Intent intent = new Intent(this,RegistrationCodeActivity.class);
				String theNickName = nickName.getText().toString();
				String theUserName = userName.getText().toString();
				UserEntity ue = new UserEntity(theUserName,theNickName);
				intent.putExtra("user", ue);
				intent.putExtra("invitation", invitation_code.getText().toString().trim());
				startActivity(intent);
				finish();
			}
			break;
		case R.id.suiji:
			nickName.setText(getRandom());
			break;
		case R.id.user_agreement:
			// Opens the agreement page in WebViewActivity, passing its address under the extra key
			// user_agreement.
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("user_agreement", "http://app-host.example/user/agreement");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public String getRandom(){
		// Math.random() lies in [0, 1), so the truncated index runs from 0 to length-1. For
		// example, with 8 names and 0.99 the product 7.92 gives index 7. The array must hold at
		// least one entry, or index 0 is out of range.
		int index = (int) (Math.random() * nickname.length); 
		return nickname[index];
	}
	/**
	 * Only the right-hand slot gets the drawable. The left, top and bottom slots are set to null,
	 * and resId 0 clears the right one too.
	 */
	private void addErrorIcon(EditText input, int resId) {
		input.setCompoundDrawablesWithIntrinsicBounds(null, null,
				resId == 0 ? null : this.getResources().getDrawable(resId),
				null);
	}
	/**
	 * 判断手机号码是否符合要求
	 */
	public static boolean isMobileNO(String mobiles){  
		// The number is a 3-digit prefix from 13x to 19x plus exactly 8 digits, 11 in total. For
		// example, 13812345678 and 17712345678 match, while 12812345678 fails.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");  
		Matcher m = p.matcher(mobiles);  
		return m.matches();
		}  
	
	/**
	 * 验证昵称和手机号是否已经填写，手机号是否正确
	 */
	public boolean doCheackName(){
		// Checks run in order and only the first failing one shows a toast; the result is true
		// only when all pass. The phone text is not trimmed here, so surrounding spaces make
		// isMobileNO fail.
		boolean isTrue = false;
		if (nickName.getText().toString().equals("")) {
			ToastUtil.showToast(this, "昵称不能为空...");
		}else if (userName.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请输入手机号码...");
		}
		else if (!isMobileNO(userName.getText().toString())) {
			ToastUtil.showToast(this, "请输入正确的手机号码...");
		}
		else {
			isTrue = true;
		}
		return isTrue;
	}
}
