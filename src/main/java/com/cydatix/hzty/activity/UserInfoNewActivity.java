/*
 * Shows the signed-in user's profile (avatar, nickname, signature, idol, bound phone, invite code,
 * favourite sports, coach status) and lets the user edit each item on a child screen. onCreate
 * fills the views from the user held by the application. onActivityResult applies what the child
 * screens return and also runs the avatar chain: gallery or camera, then the system crop screen,
 * then a saved JPEG. The title-bar save button runs task 1 in runTask, which uploads the new
 * avatar and sends the profile update. notifyTaskCompleted then merges the server's reply into the
 * stored user, saves it, and closes the screen; task 0 logs out.
 */
package com.cydatix.hzty.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.android.SystemUtils;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.ExitAppRequestEntity;
import com.cydatix.hzty.entity.request.UserInfoUpdateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ImageTools;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.util.UtilsFile;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 修改人信息界面
 * 1.更换头像
 * 2.编辑签名
 * 3.偶像
 * 4.佣金绑定
 * 5.接受推荐邀请
 * 6.选择爱好运动
 * 
 */
public class UserInfoNewActivity extends BaseActivity {

	private LinearLayout profilell, signll, idolll, bindingll, invitell, myloveSportll;
	
	private Button loginOutBtn;
	
	private CircleImageView headIv;
	private LinearLayout loveSportll;
	
	private TextView nickNameTv;
	
	private ImageView bindingiv, inviteiv;
	
	/**
	 * Stays null until the sport selection screen returns with result code 100. While it is
	 * non-empty, runTask sends these ids instead of the user's stored sports.
	 */
	private List<SportsTypeEntity> typeEntities;
	/**
	 * Ids of the currently shown favourite sports, passed to the selection screen as "loadSports"
	 * so it can preselect them.
	 */
	private ArrayList<Integer> listReload;
	/**
	 * User from the application, used as the source of most fields in the update request. It is
	 * refreshed when the profile screen returns with result code 101.
	 */
	private PersonEntity person;
	/**
	 * User object that the views are filled from and that the save and coach results are written
	 * back into before UserTableDao persists it.
	 */
	private PersonEntity personDaoData;
	
	/**
	 * True after the gallery option and false after the camera option. On phones with the checked
	 * model prefix, it decides how a request-code-10 result is read.
	 */
	private boolean isPicture = false;
	private TextView sport_sign, sport_idol, binding_number, invite_person, sportnumber;
	/**
	 * Path of the last saved avatar JPEG. An empty value means no new avatar, so runTask skips the
	 * upload.
	 */
	private String topPath = "";
	/**
	 * Output file of the current camera shot, handed to the crop screen.
	 */
	private String cameraPath = "";
	private Bitmap bmp;
	/**
	 * Divisor for the direct gallery shrink: a 4000x3000 image becomes 800x600.
	 */
	private final int SCALE = 5;//照片缩小比例
	private LinearLayout coachll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfonew);
		
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Saving is done in the background through task 1, and its outcome is handled in
		// notifyTaskCompleted.
		getTitleActionBar().setAppTitleRightButton1("保存", R.drawable.title_btn_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				startTask(1, R.string.loading);
			}
		});
		
		getTitleActionBar().getAppTopTitle().setText("个人信息");
		
		profilell = (LinearLayout) findViewById(R.id.ll_userinf_new_prefile);
		signll = (LinearLayout) findViewById(R.id.ll_userinfo_new_sign);
		idolll = (LinearLayout) findViewById(R.id.ll_userinfo_new_idol);
		bindingll = (LinearLayout) findViewById(R.id.ll_userinfo_new_binding);
		invitell = (LinearLayout) findViewById(R.id.ll_userinfo_new_invitefriend);
		myloveSportll = (LinearLayout) findViewById(R.id.ll_userinfo_new_mylovesport);
		
		loginOutBtn = (Button) findViewById(R.id.btn_userinfo_new_loginout);
		
		headIv = (CircleImageView) findViewById(R.id.user_head_userinfonew);
		loveSportll = (LinearLayout) findViewById(R.id.ll_userinfo_new_love_sport);
		//获取nickname信息
		nickNameTv = (TextView) findViewById(R.id.tv_userinfo_new_nickname);
		
		bindingiv = (ImageView) findViewById(R.id.iv_userinfo_new_2);
		inviteiv = (ImageView) findViewById(R.id.iv_userinfo_new_3);
		
		coachll = (LinearLayout) findViewById(R.id.ll_coach);
		
		// Seeds listReload with the user's current sport ids so the selection screen opens with
		// them checked.
		person = getMyApplication().getUserView();
		listReload = new ArrayList<Integer>();

		for(int j=0;person.getLikesports()!=null&&person.getLikesports().size()>0 && j<person.getLikesports().size();j++)
		{
			listReload.add((int) person.getLikesports().get(j).getId());
		}
		
		//若是第一次注册的用户  则退出登录按钮隐藏
		if(getIntent().getBooleanExtra("isfirst", false)){
			
			loginOutBtn.setVisibility(View.GONE);
		}
		sport_sign = (TextView) findViewById(R.id.sport_sign);
		sport_idol = (TextView) findViewById(R.id.sport_idol);
		binding_number = (TextView) findViewById(R.id.binding_number);
		invite_person = (TextView) findViewById(R.id.invite_person);
		
		sportnumber = (TextView) findViewById(R.id.sportnumber);
		
		profilell.setOnClickListener(new ButtonClickListener());
		signll.setOnClickListener(new ButtonClickListener());
		idolll.setOnClickListener(new ButtonClickListener());
		bindingll.setOnClickListener(new ButtonClickListener());
		invitell.setOnClickListener(new ButtonClickListener());
		myloveSportll.setOnClickListener(new ButtonClickListener());
		loginOutBtn.setOnClickListener(new ButtonClickListener());
		headIv.setOnClickListener(new ButtonClickListener());
		loveSportll.setOnClickListener(new ButtonClickListener());
		coachll.setOnClickListener(new ButtonClickListener());
		MyApplication mya = (MyApplication) getApplication();
		// personDaoData is what the rest of onCreate reads to fill the views.
		personDaoData= mya.getUserView();
		
		if (TextUtils.isEmpty(personDaoData.getNickname())) {
			nickNameTv.setVisibility(View.GONE);
		}else{
			nickNameTv.setVisibility(View.VISIBLE);
			nickNameTv.setText(personDaoData.getNickname());
		}
		
		// The relative avatar URL is prefixed with the app server base path before ImageLoader
		// loads it into the round view.
		if(personDaoData.getHeadimg()!=null&&personDaoData.getHeadimg().getOrgUrl()!=null)
			ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+personDaoData.getHeadimg().getOrgUrl(), headIv);
		sport_sign.setText(personDaoData.getSignature());
		
		sportnumber.setText("趣运动号:"+personDaoData.getSportsNumber());
		
		if(personDaoData.getIdol()!=null)
		{
			sport_idol.setText(personDaoData.getIdol().getNane());	
		}
		// Once a recommend code is set, the invite row is shown greyed and made unclickable, and
		// its arrow is hidden, so it can be entered only once.
		if(!TextUtils.isEmpty(personDaoData.getRecommendCode())){
			invite_person.setText(personDaoData.getRecommendCode());
			invite_person.setTextColor(Color.GRAY);
			invitell.setClickable(false);
			inviteiv.setVisibility(View.GONE);
		}
		
		
		// Accounts of other types show the bound phone only if one exists. For the named type, the
		// account's own number is always shown masked, and the binding row is locked.
		if(!personDaoData.getAccountType().equals("QUYUNDONG_ACCOUNT_TYPE"))
		{
			if(personDaoData.getBindingPhone()!=null&&!TextUtils.isEmpty(personDaoData.getBindingPhone()))
			{
				String phone_number = personDaoData.getBindingPhone();
				// The number is masked to its first three and last four of eleven characters, so
				// "13812345678" shows as "138****5678". It expects at least 11 characters.
				String numberString = phone_number.substring(0, 3)+"****"+phone_number.substring(7, 11);
				binding_number.setText(numberString);
				binding_number.setTextColor(Color.GRAY);
				binding_number.setClickable(false);
				bindingll.setClickable(false);
				bindingiv.setVisibility(View.GONE);
			}
		}else
		{
			String phone_number = personDaoData.getTelephone();
			// If the telephone field is empty, the account string is masked in its place.
			if(phone_number.equals(""))
			{
				phone_number = personDaoData.getAccount();
			}
			
			String numberString = phone_number.substring(0, 3)+"****"+phone_number.substring(7, 11);
			binding_number.setText(numberString);
			binding_number.setTextColor(Color.GRAY);
			binding_number.setClickable(false);
			bindingll.setClickable(false);
			bindingiv.setVisibility(View.GONE);
		}
		
		// Each favourite sport is shown as an icon whose drawable is named "sporttype_" followed
		// by the sport id.
		loveSportll.removeAllViews();
		
		for(int i = 0; personDaoData.getLikesports()!=null&&i<personDaoData.getLikesports().size(); i++)
		{
			try {
				Field field;
				int intColor;
				// The drawable resource id is read by reflection from the static R.drawable field.
				// If no field matches the id, the exception is caught and that sport simply gets
				// no icon.
				field = R.drawable.class.getDeclaredField("sporttype_"+personDaoData.getLikesports().get(i).getId());
				Object color = field.get(null);
				intColor = Integer.parseInt(color.toString());
				
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(intColor);
				loveSportll.addView(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch is keyed on the result code that each child screen sets, not on the request
		// code used to start it. The avatar steps below are keyed on RESULT_OK plus the request
		// code.
		switch(resultCode){
		// Result code 1 comes back from the coach application. A successful apply is written to
		// the stored user at once.
		case 1:
			if(data!=null){
				boolean applySucuess = data.getBooleanExtra("applySucuess", false);
				if(applySucuess){
					
					//修改教练申请状态
					personDaoData.setCoach(applySucuess);
					UserTableDao userDao = new UserTableDao(this);
					userDao.insertSysUser(personDaoData);
				}
			}
			break;
		// Result code 100 carries the newly chosen sports. The icon row and listReload are rebuilt
		// from the list, and typeEntities is kept for the next save.
		case 100:
			if(data!=null){
				typeEntities = (List<SportsTypeEntity>) data.getSerializableExtra("selcetSport");
				loveSportll.removeAllViews();
				listReload.clear();
				//加载爱好运动
				for(int i = 0; typeEntities !=null&&i<typeEntities.size(); i++)
				{
					listReload.add((int) typeEntities.get(i).getId());
					try {
						Field field;
						int intColor;
						field = R.drawable.class.getDeclaredField("sporttype_"+typeEntities.get(i).getId());
						Object color = field.get(null);
						intColor = Integer.parseInt(color.toString());
						
						ImageView imageView = new ImageView(this);
						imageView.setBackgroundResource(intColor);
						loveSportll.addView(imageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			break;
		// The profile screen has already updated the application's user, so person is re-read to
		// pick up those fields for the next save.
		case 101:
			if(data!=null){
				person=getMyApplication().getUserView();
				
				String nickname = data.getStringExtra("nickname");
				if (nickname.equals("")) {
					nickNameTv.setVisibility(View.GONE);
				}else{
					nickNameTv.setVisibility(View.VISIBLE);
					nickNameTv.setText(nickname);
				}
			}
			break;
		// The phone is shown with the same 3 + "****" + 4 masking as in onCreate.
		case 202:
			if(data!=null)
			{
				String number = data.getStringExtra("number");
				String numberString = number.substring(0, 3)+"****"+number.substring(7, 11);
				binding_number.setText(numberString);
				binding_number.setTextColor(Color.GRAY);
				bindingll.setClickable(false);
			}
			break;
		case 204:
			if(data!=null)
			{
				String recommend = data.getStringExtra("recommend");
				invite_person.setText(recommend);
				invite_person.setTextColor(Color.GRAY);
				invitell.setClickable(false);
				inviteiv.setVisibility(View.GONE);
			}
			break;
		case 205:
			if(data!=null)
			{
				String idol = data.getStringExtra("idol");
				sport_idol.setText(idol);
			}
			break;
		case 300:
			if(data!=null)
			{
				String sign = data.getStringExtra("sign");
				sport_sign.setText(sign);
			}
			break;
		}
		
		// Avatar chain: requests 13 (gallery) and 12 (camera) both hand their image to the crop
		// screen, which comes back here as request 10.
		if(resultCode==RESULT_OK)
		{
			if(requestCode==13)
			{
				android.net.Uri selectedImage = data.getData();
				saveImages(selectedImage);
			}
			
			// The camera wrote its photo to cameraPath, so the Uri is built from that file, not
			// from the result intent.
			if(requestCode==12)
			{
				Uri selectedImage = Uri.fromFile(new File(cameraPath));
				saveImages(selectedImage);
			}
			else if(requestCode==10){
				// On phones whose model starts with this six-character prefix, the gallery is
				// started directly with request 10, skipping the crop step.
				if(SystemUtils.getPhoneModel().length()>=6
						&&SystemUtils.getPhoneModel().substring(0, 6).equals("HUAWEI")){
					
					// The gallery result comes with isPicture true: the full image is decoded from
					// its Uri and shrunk instead of using a cropped thumbnail.
					if(isPicture){
						if (data != null) {
							//huawei不通过crop截取图片区域，直接缩小相册图片
							
							ContentResolver resolver = getContentResolver();

							Uri originalUri = data.getData();

							try {
								bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
								if(bmp != null){
									int height=bmp.getHeight();
									int width=bmp.getWidth();

									// Each side is divided by SCALE, so 3000x2000 becomes 600x400.
									int wScale = width/SCALE;
									int hScale = height/SCALE;

									Bitmap bitmap2=ImageTools.zoomBitmap(bmp, wScale, hScale);
									// The full-size bitmap is released once the scaled copy
									// exists; only bitmap2 is saved and shown.
									bmp.recycle();
									topPath=saveBitmap(bitmap2);
									headIv.setBackgroundResource(0);
									headIv.setImageBitmap(bitmap2);

								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					else{
						// Here the camera photo has passed through the crop screen, which returns
						// the cropped bitmap in the "data" extra.
						bmp = (Bitmap) data.getParcelableExtra("data");
						topPath = saveBitmap(bmp);
						headIv.setBackgroundResource(0);
						headIv.setImageBitmap(bmp);
					}
				}
				else{
					// On other phones, request 10 always comes from the crop screen, whose "data"
					// extra holds the 100x100 bitmap.
					bmp = (Bitmap) data.getParcelableExtra("data");
					topPath = saveBitmap(bmp);
					headIv.setBackgroundResource(0);
					headIv.setImageBitmap(bmp);
				}
			}
		}
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 90 into the app directory, named by the current
	 * millisecond time. It returns the file path, or null if writing fails, in which case topPath
	 * becomes null.
	 */
	public String saveBitmap(Bitmap bitmap){
		String Path = null;
		String fileName=System.currentTimeMillis()+".jpg";
		File parentFile = new File(FileManager.getAppPath()+"/");
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}
		File f = new File(parentFile,fileName);

		// A file with the same millisecond name is replaced, not appended to.
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			
			out.flush();
			out.close();
			
			Path = f.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on the exception path too.
			UtilsFile.closeQuietly(out);
		}
		return Path;
	}
	
	/**
	 * Starts the system crop screen on the picked image, asking for a square 100x100 result. The
	 * result comes back to onActivityResult as request 10.
	 */
	private void saveImages(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);// 输出图片大小
		intent.putExtra("outputY", 100);
		// return-data asks for the cropped bitmap inline in the "data" extra, which the request-10
		// branches read.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10);
	}
	
	/**
	 * Routes each row or button tap to its child screen, the coach flow, or logout.
	 */
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent_ = new Intent();
			switch (v.getId()) {
			case R.id.ll_userinf_new_prefile:
				//个人资料
				Intent intent = new Intent(UserInfoNewActivity.this, UserPrefileActivity.class);
				
				// The isHomeUser flag is passed on to the profile screen only when this screen was
				// given it.
				if(getIntent().hasExtra("isHomeUser")){
					intent.putExtra("isHomeUser", getIntent().getBooleanExtra("isHomeUser", false));
				}
				startActivityForResult(intent, 200);
				break;
			case R.id.user_head_userinfonew:
				// The dialog's entry order must match the positions in listener: 0 is the album
				// and 1 is the camera.
				List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
				Map<String, Object> m1 = new HashMap<String, Object>();
				Map<String, Object> m2 = new HashMap<String, Object>();
				m1.put("key1", R.drawable.icon_album);
				m2.put("key1", R.drawable.icon_camera);
				
				m1.put("key2", "从相册选取");
				m2.put("key2", "拍摄头像");
				list.add(m1);
				list.add(m2);
				
				DialogUtils.showListDialog(UserInfoNewActivity.this, "更换头像", list, listener);
				break;
				
			case R.id.ll_userinfo_new_sign:
				intent_.setClass(getApplicationContext(), AddSignatrueActivity.class);
				startActivityForResult(intent_, 201);
				break;
				
			case R.id.ll_userinfo_new_idol:
				intent_.setClass(getApplicationContext(), AddIdolActivity.class);
				startActivityForResult(intent_, 202);
				break;
				
			case R.id.ll_userinfo_new_binding:
				intent_.setClass(getApplicationContext(), AddPhoneNumberActivity.class);
				startActivityForResult(intent_, 203);
				break;
				
			case R.id.ll_userinfo_new_invitefriend:
				intent_.setClass(getApplicationContext(), AddRecommendPersonActivity.class);
				startActivityForResult(intent_, 204);
				break;
				
			case R.id.ll_userinfo_new_mylovesport:
			{
				Intent intent2 = new Intent(UserInfoNewActivity.this, SelectLoveSportActivity.class);
				// Both sport rows open the same selection screen, seeded with listReload.
				intent2.putIntegerArrayListExtra("loadSports", listReload);
				startActivityForResult(intent2, 100);
			}
				break;
			case R.id.ll_userinfo_new_love_sport:
			{
				Intent intent2 = new Intent(UserInfoNewActivity.this, SelectLoveSportActivity.class);
				intent2.putIntegerArrayListExtra("loadSports", listReload);
				startActivityForResult(intent2, 100);
			}
				break;
				
			case R.id.ll_coach:
				// Only a non-zero coach id with check status 1 opens the coach details. Statuses 2
				// and 3 only show a toast, and any other state offers to apply.
				if(personDaoData.getCoachID()!=0&&personDaoData.getCoachCheckStatus()==1){	//是教练且申请成功
					Intent cintent = new Intent(UserInfoNewActivity.this,CoachDetailActivity.class);
					cintent.putExtra("isOther", false);
					cintent.putExtra("theCoachID", (long) personDaoData.getCoachID());
					startActivity(cintent);
					
				}else if(personDaoData.getCoachCheckStatus()==2){//正在申请中
					ToastUtil.showToast(UserInfoNewActivity.this, "教练申请审核中...");
				}else if(personDaoData.getCoachCheckStatus()==3){//拒绝申请
					ToastUtil.showToast(UserInfoNewActivity.this, "教练申请被拒绝");
				}else{//未申请
					DialogUtils.showMenuDialog(UserInfoNewActivity.this,
							true,
							"提示",
							"您还不是教练，先申请个吧~",
							"去申请",
							"取消",
							new DialogUtils.OnClickLeftListener(){

								@Override
								public void onClick() {
									Intent intent = new Intent(UserInfoNewActivity.this, CoachApplyActivity.class);
									// The apply screen is started with request 1, and its success
									// comes back as result code 1.
									startActivityForResult(intent,1);
								}
								
							},
							new DialogUtils.OnClickRightListener(){

								@Override
								public void onClick() {
									
								}
						
					});
				}
				break;
			case R.id.btn_userinfo_new_loginout:
				//退出登录
				startTask(0);
				break;
			}
		}
		
	}
	
	/**
	 * Handles the avatar source dialog.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				//相册
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				
				// Models with this prefix send the gallery result straight to request 10 with
				// isPicture true. Other models go through request 13 and then the crop.
				if(SystemUtils.getPhoneModel().length()>=6
						&&SystemUtils.getPhoneModel().substring(0, 6).equals("HUAWEI")){
					
					startActivityForResult(intent, 10);
				}
				else{
					
					startActivityForResult(intent, 13);
				}
				// isPicture is set here, before any result can arrive, so the request-10 branch
				// sees the right source.
				isPicture = true;
				break;
				
			case 1:
				//相机
				String fileName=System.currentTimeMillis()+".jpg";
				File parentFile = new File(FileManager.getAppPath()+"/");
				if(!parentFile.exists()){
					parentFile.mkdirs();
				}
				File f = new File(parentFile,fileName);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				
				// The camera saves to this file, and request 12 reads it back from cameraPath.
				cameraPath = f.toString();
				isPicture = false;
				startActivityForResult(it, 12);
				break;
			}
		}
	};

	@Override
	protected ResponseEntity runTask(int taskType, ResponseEntity resp) {
		// Runs off the UI thread for task 0 (logout) and task 1 (save). Its response goes to
		// notifyTaskCompleted.
		UserWebAPi api = new UserWebAPi();
		switch (taskType) {
		case 0:
			ExitAppRequestEntity exitentity = new ExitAppRequestEntity(getApplicationContext());
			resp=api.ext(exitentity);
			break;
		case 1:	
				// If there is no new avatar, or the upload fails or throws, the request is sent
				// with an empty head image path.
				String filePath = "";
				try{
					if(!TextUtils.isEmpty(topPath)){
						//上传头像
						ResponseEntity response = UploadUtils.uploadFile(topPath, "upload");
						if(response.getSuccess()){
							FileView fileView = response.getData(FileView.class);
							//获得真实路径
							filePath = fileView.getRealUrl();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				UserInfoUpdateRequestEntity requestEntity = new UserInfoUpdateRequestEntity(this);
				requestEntity.setHeadImg(filePath);//头像真实路径
				
				//带进去真实电话号码
				requestEntity.setTelephone(person.getTelephone());
				requestEntity.setNickName(person.getNickname());
				requestEntity.setAge(person.getAge());
				requestEntity.setSex(person.getSex());
				requestEntity.setSports_age(person.getSportsAge());
				requestEntity.setHeight(person.getHeight());
				requestEntity.setWeight(person.getWeight());
				requestEntity.setIdealWeight(person.getIdealWeight());
				requestEntity.setSpelling(person.getSpelling());
				requestEntity.setLogogram(person.getLogogram());
				
				//修改过运动类型时传新选的运动类型
				if(typeEntities != null && typeEntities.size()>0)
				{
					// Newly chosen sports take priority. Otherwise the user's stored sports are
					// copied into an id array, and if both are empty no sport list is set.
					int[] listType = new int[typeEntities.size()];
					for(int i=0;i<typeEntities.size();i++)
					{
						listType[i] = (int) typeEntities.get(i).getId();
					}
					requestEntity.setListType(listType);
				}else if(person.getLikesports()!=null&&person.getLikesports().size()>0){
					//没有修改运动类型时把原来的运动类型拷贝一份传过去
					List<SportsTypeEntity> listType = person.getLikesports();
					int[] sports = new int[listType.size()];
					for(int i=0;i<listType.size();i++){
						sports[i] = (int) listType.get(i).getId();
					}
					requestEntity.setListType(sports);
				}
				
				// The signature is taken from the on-screen text and is sent only when it is
				// non-empty.
				if(!TextUtils.isEmpty(sport_sign.getText().toString()))
				requestEntity.setSignature(sport_sign.getText().toString());
				
				resp = api.updateUserInfo(requestEntity);
			break;
		
		default:
			break;
		}
		// The response from the web API is passed through the base class's runTask before it is
		// returned.
		return super.runTask(taskType, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskType, ResponseEntity resp) {
		// The base class handles the response first, then each task's own outcome is applied.
		super.notifyTaskCompleted(taskType, resp);
		switch (taskType) {
		case 0:
			//退出登录后回到登录界面
			if(resp.getSuccess())
			{
				// 清除保存的账号密码（同 MoreActivity 的退出），下次启动不再自动登录
				AppConfigView appView = AppConfigService.LoadConfig(this);
				// The stored username, password and user id are cleared so the next launch does
				// not log in on its own.
				appView.setUsername("");
				appView.setPassword("");
				appView.setUserid("");
				AppConfigService.SaveConfig(this, appView);
				Intent intetn =new Intent(this,LoginActivity.class);
				// CLEAR_TASK together with NEW_TASK empties the back stack, so returning from the
				// login screen cannot reach this screen again.
				intetn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intetn);
				
			}else{
				// Return code 2 shows the forced-notice dialog with the response data, and 998
				// triggers a re-login. Any other failure shows the server message.
				if(resp.getReturnCode()==2)
					showDialogsForCompel(resp.getData());
				else if(resp.getReturnCode()==998)
					reLogin();
				else ToastUtil.showToast(getApplicationContext(), resp.getMsg());
			}
			break;
		case 1:
				if(resp.getSuccess()){
					//保存用户资料
					ToastUtil.showToast(getApplicationContext(), "修改成功");
					
					// This local person is the server's reply and hides the field of the same
					// name. Head image and sports are copied only when present; the other fields
					// are copied as returned.
					PersonEntity person = resp.getData(PersonEntity.class);
					UserTableDao dao = new UserTableDao(getApplicationContext());
					//更新头像
					if(person.getHeadimg()!=null&&person.getHeadimg().getOrgUrl()!=null)
						personDaoData.setHeadimg(person.getHeadimg());
					//更新爱好运动
					if(person.getLikesports()!=null&&person.getLikesports().size()>0)
						personDaoData.setLikesports(person.getLikesports());
					//更新签名信息，取自界面输入
					personDaoData.setSignature(sport_sign.getText().toString());
					//更新偶像
					personDaoData.setIdol(person.getIdol());
					//更新个人资料
					personDaoData.setNickname(person.getNickname());
					personDaoData.setSex(person.getSex());
					personDaoData.setAge(person.getAge());
					personDaoData.setSportsAge(person.getSportsAge());
					personDaoData.setWeight(person.getWeight());
					personDaoData.setHeight(person.getHeight());
					personDaoData.setIdealWeight(person.getIdealWeight());
					//推荐码
					personDaoData.setRecommendCode(person.getRecommendCode());
					//佣金绑定
					personDaoData.setBindingPhone(person.getBindingPhone());
					//从后台获取绑定状态
					personDaoData.setBindingStatus(person.getBindingStatus());
					
					//保存数据库
					dao.insertSysUser(personDaoData);
					// The screen closes only after a successful save. On failure it stays open
					// with a toast.
					finish();
				}else{
					ToastUtil.showToast(getApplicationContext(), "修改失败");
				}
			break;
		
		}
	}
}
