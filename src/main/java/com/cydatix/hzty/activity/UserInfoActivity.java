/*
 * Shows and edits the signed-in user's profile. It fills the form from the PersonEntity held by
 * MyApplication, then refreshes the idol and liked sports from two server lookups. Network work is
 * keyed by task id: startTask(id) leads to runTask(id), which stores the reply in the shared
 * responseEntity field, and notifyTaskCompleted(id) reads that field to update the screen or the
 * user object. A new head picture comes in through request code 13 or 12, usually passes through a
 * crop that returns as code 10, and is written by saveBitmap, which leaves its path in topPath for
 * the save task to upload. Saving (task 1) sends the form to the server, stores the user locally
 * and moves to UserHomeActivity; logging out (task 5) returns to LoginActivity.
 */
package com.cydatix.hzty.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.GridViewAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.android.SystemUtils;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.ExitAppRequestEntity;
import com.cydatix.hzty.entity.request.FriendSearchRequestEntity;
import com.cydatix.hzty.entity.request.IdolEntity;
import com.cydatix.hzty.entity.request.UserInfoUpdateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.DialogUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ImageTools;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.cydatix.view.sortlist.CharacterParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity  extends BaseActivity implements OnClickListener  {

	private EditText idol_name,user_age,user_hight,user_weight,user_idearweight,user_sportName;
	private EditText nickName,user_sign;
	private CheckBox user_sex;
	private CircleImageView user_head;// 用户頭像
	private LinearLayout exit,change;

	private RelativeLayout sportLl;
	private GridView gridView;
	private TextView toSportTv;
	
	/**
	 * Liked sports shown in the grid. The user's own list, the task-3 reply or the selection
	 * screen's result can replace it, and saving turns it into listType ids.
	 */
	private List<SportsTypeEntity> typeEntities;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Sport ids sent with the save request. They are rebuilt only when typeEntities is non-empty;
	 * otherwise the array keeps its earlier value, which is null at first.
	 */
	private int[] listType;
	private TextView queding;

	/**
	 * Profile object from MyApplication.getUserView(). Tasks 3 and 6 and the idol screen write
	 * into it, and a successful save copies the form into it before storing it with UserTableDao.
	 */
	private PersonEntity userView;
	
	/**
	 * Reply of the last network task. Tasks 1, 3, 5 and 6 all overwrite it, and
	 * notifyTaskCompleted reads it for whichever id completes.
	 */
	private ResponseEntity responseEntity;// 公共返回实体

	/**
	 * Stays empty until saveBitmap stores a picture; runTask(1) uploads a head image only when it
	 * is non-empty.
	 */
	private String topPath = "";// 存储头像路径
	private String cameraPath = "";// 拍摄头像路径
	private Bitmap bmp;// 图片二进制流
	private String error = "";
	
	/**
	 * Each side of a picked HUAWEI gallery image is divided by this, so 4000x3000 becomes 800x600.
	 */
	private final int SCALE = 5;// 压缩尺寸

	private ImageFetcher mImageFetcher;
	
	 
	/**
	 * Set to true for a gallery pick and false for the camera. It is read only in the code-10
	 * branch on HUAWEI models, to choose between decoding the picked URI and reading the crop's
	 * data extra.
	 */
	private boolean isPicture = false;// 判断选中的是相册图片还是拍摄图片
		
	
	/**
	 * Every field below is filled from userView, so it is read first. Tasks 6 and 3 are started
	 * here to refresh the idol and liked sports from the server.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		getTitleActionBar().setAppTopTitle("个人资料");
		// The title-bar save button starts task 1, which uploads any new head picture and sends
		// the whole form.
		getTitleActionBar().setAppTitleRightButton1("保存", R.drawable.title_btn_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTask(1, R.string.loading);
			}
		});

		userView = ((MyApplication) getApplication()).getUserView();	
		startTask(6, R.string.loading);
		idol_name = (EditText) findViewById(R.id.idol_name);
		user_head = (CircleImageView) findViewById(R.id.user_head);
		nickName = (EditText) findViewById(R.id.user_nickName);
		user_sex = (CheckBox) findViewById(R.id.user_sex);
		user_age = (EditText) findViewById(R.id.user_age);
		user_sportName = (EditText) findViewById(R.id.user_sportage);
		user_hight = (EditText) findViewById(R.id.user_hight);
		user_weight = (EditText) findViewById(R.id.user_weight);
		user_idearweight = (EditText) findViewById(R.id.user_idear_weight);
		change = (LinearLayout) findViewById(R.id.change);
		exit = (LinearLayout) findViewById(R.id.exit);

		startTask(3);
		
		  user_sign = (EditText) findViewById(R.id.user_sign);
		  
		  queding = (TextView) findViewById(R.id.settlement);
		  queding.setOnClickListener(this);
		  
		  findViewById(R.id.update_password).setOnClickListener(this);
		  user_head.setOnClickListener(this);
		  
		  idol_name.setOnClickListener(this);
		  
		  // A relative orgUrl is joined to the app server path; an empty one shows only the
		  // placeholder icon.
		  if (!TextUtils.isEmpty(userView.getHeadimg().getOrgUrl())) {
				mImageFetcher.display(FileManager.getAppServerPath()
						+ userView.getHeadimg().getOrgUrl(), user_head, R.drawable.icon_head_image);
			}else{
				mImageFetcher.display("", user_head, R.drawable.icon_head_image);
			}
		  
		  // Sex 1 maps to a checked box and any other value to unchecked; saving writes 1 for
		  // checked and 2 for unchecked.
		  if (userView.getSex() == 1) {
			 	user_sex.setChecked(true);
			} else {
				user_sex.setChecked(false);
			}
		  nickName.setText(userView.getNickname() + "");
		  // Zero values are left blank, and runTask(1) skips blank fields, so a zero is never sent
		  // back as a typed value.
		  if(userView.getAge()!=0){
		  user_age.setText(userView.getAge() + "");
		  }
		  if(userView.getSportsAge()!=0){
		  user_sportName.setText(userView.getSportsAge() + "");
		  }
		  
		  if(userView.getHeight()!=0){
		  user_hight.setText(userView.getHeight() + "");
		  }
		  user_sign.setText(userView.getSignature());
		  if(userView.getWeight()!=0){
		  user_weight.setText(userView.getWeight() + "");
		  }
		  if(userView.getIdealWeight()!=0){
		  user_idearweight.setText(userView.getIdealWeight() + "");
		 	}
		  	sportLl=(RelativeLayout) findViewById(R.id.ll_lovesport);
		  	gridView=(GridView) findViewById(R.id.gv_sport);
		  	toSportTv=(TextView) findViewById(R.id.tv_tosport);
		 
		  // When the screen is opened with an isfirst extra, the change and logout rows are hidden
		  // and no back button is added to the title bar.
		  if(getIntent().hasExtra("isfirst")){
			  change.setVisibility(View.GONE);
			  exit.setVisibility(View.GONE);
		  }else{
			  getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		  }
		  
		  
		  // A null or empty list is replaced by a fresh list, so the adapter and the save loop get
		  // a non-null list at this point.
		  if(userView.getLikesports()!=null&&userView.getLikesports().size()>0){
			  typeEntities=userView.getLikesports();
			  gridView.setVisibility(View.VISIBLE);
		  }else{
			  typeEntities=new ArrayList<SportsTypeEntity>();
		  }
		   gridViewAdapter=new GridViewAdapter(this, typeEntities);
			gridView.setAdapter(gridViewAdapter);
		  
		  // The selection screen is started with code 100, but onActivityResult takes its list by
		  // result code 100, not by request code.
		  sportLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserInfoActivity.this,SelectLoveSportActivity.class);
				startActivityForResult(intent, 100);
			}
		});
	}
	 

	 /**
	  * Handles the two rows of the head-picture dialog built in onClick. Position 0 must stay the
	  * album and position 1 the camera, matching the order of m1 and m2 there.
	  */
	 OnItemClickListener listener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:// 从手机相册选取
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// The length check comes first so that substring(0,6) cannot throw on short
					// model names. Only models beginning with HUAWEI use code 10, which skips the
					// crop and decodes the full picture in onActivityResult.
					if (SystemUtils.getPhoneModel().length() < 6) {
						startActivityForResult(intent, 13);
					} else if(SystemUtils.getPhoneModel().substring(0,6).equals("HUAWEI")) {
						startActivityForResult(intent, 10);
					} else {
						startActivityForResult(intent, 13);
					}
					isPicture=true;
					break;
				case 1: {// 拍摄头像
					String path = "";
					// The file is named by the current time in milliseconds under the app
					// directory, and the directory is created on first use.
					String fileName = System.currentTimeMillis() + ".jpg";// 文件名
					File file = new File(FileManager.getAppPath() + "/");		
					if (!file.exists()) {// 判断路径是否存在
						file.mkdirs();
					}
					File f = new File(file, fileName);
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full picture to that file instead of
					// returning it in the intent.
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					path = f.toString();
					// The path is stored before the camera starts because the code-12 result reads
					// the picture from cameraPath, not from the returned intent.
					cameraPath = path;
					isPicture=false;
					startActivityForResult(it, 12);
					break;
				}

				}
			}

		};
	
	 
	/**
	 * Dispatches the four views that register this activity as their listener in onCreate; the
	 * title-bar and sport-row clicks use their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		 
			switch (v.getId()) {
			case R.id.user_head://设置头像
	 
				// Each map holds an icon under key1 and a label under key2 for
				// DialogUtils.showListDialog. List index 0 is the album and index 1 the camera,
				// matching listener.
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> m1 = new HashMap<String, Object>();
				Map<String, Object> m2 = new HashMap<String, Object>();
				m1.put("key1", R.drawable.icon_album);
				m2.put("key1", R.drawable.icon_camera);
				m1.put("key2", "从相册选取");
				m2.put("key2", "拍摄头像");
				list.add(m1);
				list.add(m2);
				DialogUtils.showListDialog(UserInfoActivity.this, "更换头像", list, listener);

				break;
			
			case R.id.settlement://确定退出登录
				
				// Logout runs only after the user confirms; the cancel button does nothing beyond
				// closing the dialog.
				AlertDialog.Builder ab=new AlertDialog.Builder(UserInfoActivity.this);
				ab.setTitle("确认退出登录?").setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startTask(5, R.string.loading);
					}
				}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				
				}
			}	);
				
				ab.show();
				
				
				break;
			case R.id.idol_name:
				Intent intent=new Intent(getApplicationContext(), SportsIdolActivity.class);
				// The profile is passed only when an idol is already set. The idol screen returns
				// its choice under request code 101.
				if(userView.getIdol()!=null){
					intent.putExtra("personEntity", userView);
				}
				startActivityForResult(intent, 101);
							
				break;
			case R.id.update_password:
				Intent update=new Intent(UserInfoActivity.this,RetrieveUserActivity.class);
				update.putExtra("flag", 1);
				startActivity(update);
				break;
			default:
				break;
			}

		}

	
	/**
	 * Runs the network call for a task id and returns the id that is passed on to completion
	 * handling. Ids 1 and 5 return themselves, while 3, 6 and unknown ids return the base class
	 * result.
	 */
	@Override
	protected int runTask(int i) {
		int result = -1;
		UserWebAPi service = new UserWebAPi();
		if (i == 1) {
			String filePath = "";
			try {
				// If the upload fails or throws, filePath stays empty and the request carries an
				// empty head image.
				if (!TextUtils.isEmpty(topPath)) {
				ResponseEntity responseEntity = UploadUtils.uploadFile(topPath, "upload");
					if (responseEntity.getSuccess()) {
						FileView fileView = responseEntity.getData(FileView.class);
						filePath = fileView.getRealUrl();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			UserInfoUpdateRequestEntity request = new UserInfoUpdateRequestEntity(this);
			request.setHeadImg(filePath);
			request.setTelephone(userView.getAccount());
			request.setNickName(nickName.getText().toString());
			// Blank numeric fields are skipped. Non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			if(!TextUtils.isEmpty(user_age.getText().toString()))
				request.setAge(Integer.valueOf(user_age.getText().toString()));
			request.setSex(user_sex.isChecked() ? 1 : 2);
			if(!TextUtils.isEmpty(user_sportName.getText().toString()))
				request.setSports_age(Integer.valueOf(user_sportName.getText().toString()));
			request.setSignature(user_sign.getText().toString());
			if(!TextUtils.isEmpty(user_hight.getText().toString()))
				request.setHeight(Integer.valueOf(user_hight.getText().toString()));
			if(!TextUtils.isEmpty(user_weight.getText().toString()))
			request.setWeight(Integer.valueOf(user_weight.getText().toString()));
			if(!TextUtils.isEmpty(user_idearweight.getText().toString()))
			request.setIdealWeight(Integer.valueOf(user_idearweight.getText().toString()));
			
			// Spelling and logogram both come from getSelling of the nickname; only the logogram
			// uses the trimmed text.
			CharacterParser p = new CharacterParser();
			request.setSpelling(p.getSelling(nickName.getText().toString()));
			//全拼
			request.setLogogram(p.getSelling(nickName.getText().toString().trim()));	
			// Each liked sport's getId() value is cast to int. For example, sports with ids 2, 5
			// and 9 give {2, 5, 9}.
			if (typeEntities != null && typeEntities.size() > 0) {
				listType = new int[typeEntities.size()];
				for (int k = 0; k < typeEntities.size(); k++) {
					listType[k] = (int) typeEntities.get(k).getId();
				}
			}
			request.setListType(listType);
			responseEntity = service.updateUserInfo(request);

			result = 1;
		} else if (i == 3)// 获取资料
		{
			// Task 3 asks for personal data by userView's id, and task 6 searches by account. Both
			// set the idol when they complete.
			CoachWebApi webApi = new CoachWebApi();
			CommonIDRequestEntity entity = new CommonIDRequestEntity(getApplicationContext());
			entity.setId(userView.getId());
			responseEntity = webApi.personalData(entity);
			result = super.runTask(i);
		}else if(i==5){
			UserWebAPi userWebAPi=new UserWebAPi();
			ExitAppRequestEntity request=new ExitAppRequestEntity(getApplicationContext());
			// Task 5 returns 5 directly and does not call the base runTask.
			responseEntity=userWebAPi.ext(request);
			return 5;
		}else if (i==6) {
			FriendWebApi service1 = new FriendWebApi();
			FriendSearchRequestEntity requestEntity = new FriendSearchRequestEntity(this);
			requestEntity.setTelephone(userView.getAccount());
			responseEntity = service1.search(requestEntity);
			result = super.runTask(i);
		} else {
			result = super.runTask(i);
		}
	  
		return result;
	}

	/**
	 * Reads the shared responseEntity written by runTask for the same id, after the base handler
	 * has run.
	 */
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				// On success the form's nickname, age, sex, sports age, signature and spellings
				// are copied into userView. Head image, update time, weight, height, ideal weight
				// and liked sports come from the server's reply, and the merged user is stored
				// with insertSysUser.
				PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
				UserTableDao ds = new UserTableDao(getApplicationContext());
				// 进行更新
				userView.setHeadimg(personEntity.getHeadimg());
				userView.setTelephone(userView.getAccount());
				userView.setNickname(nickName.getText().toString());
				if(!TextUtils.isEmpty(user_age.getText().toString()))
					userView.setAge(Integer.valueOf(user_age.getText().toString()));
				userView.setSex(user_sex.isChecked() ? 1 : 2);
				if(!TextUtils.isEmpty(user_sportName.getText().toString()))
					userView.setSportsAge(Integer.valueOf(user_sportName.getText().toString()));
				userView.setSignature(user_sign.getText().toString());
				
				CharacterParser p = new CharacterParser();
				userView.setSpelling(p.getSelling(nickName.getText().toString()));
				//全拼
				userView.setLogogram(p.getSelling(nickName.getText().toString().trim()));
				userView.setUpdateTime(personEntity.getUpdateTime());
				userView.setWeight(personEntity.getWeight());
				userView.setHeight(personEntity.getHeight());
				userView.setIdealWeight(personEntity.getIdealWeight());
				if(personEntity.getIdol()!=null)
					userView.setIdol(personEntity.getIdol());
				userView.setLikesports(personEntity.getLikesports());
				ds.insertSysUser(userView);
				// With isHomeUser true, the home screen starts in a new, cleared task. Otherwise
				// finishActivity(10) closes any activity still open under code 10, the home screen
				// is started on top, and this activity finishes.
				if(getIntent().getBooleanExtra("isHomeUser",false)){
					Intent intent=new Intent(this, UserHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}else{
				finishActivity(10);
				Intent intent = new Intent(this, UserHomeActivity.class);
				startActivity(intent);
				finish();
				}
				
			}else if (responseEntity.getReturnCode() == 2) {
				// Return code 2 passes the reply's data to showDialogsForCompel and 998 calls
				// reLogin; other task-1 failures show nothing.
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		} else if (taskId == 2) {
			ToastUtil.showToast(this, error);
		}else if(taskId==3 ){
			// The idol is replaced only when the reply carries one, and the liked sports replace
			// the grid only when the reply has a list.
			PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
			if(personEntity!=null&&personEntity.getIdol()!=null){
				userView.setIdol(personEntity.getIdol());
				if(userView!=null&& userView.getIdol()!= null){
					 idol_name.setText(userView.getIdol().getNane());
				}
					
			}
			
			if (null != personEntity&&personEntity.getLikesports()!=null) {
				typeEntities=personEntity.getLikesports();
				gridView.setVisibility(View.VISIBLE);
				gridViewAdapter.setList(typeEntities);
				gridViewAdapter.notifyDataSetChanged();
			}
		}else if(taskId==5){
			
			// A successful logout reloads the app config and starts LoginActivity in a new,
			// cleared task; other failures show the reply's message.
			if(responseEntity.getSuccess()){
				AppConfigService.LoadConfig(UserInfoActivity.this);
				Intent intetn=new Intent(this,LoginActivity.class);
				intetn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intetn);
				
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}else{
				 ToastUtil.showToast(getApplicationContext(), responseEntity.getMsg());
			}
		} else if (taskId == 6) {//根据账号查询用户信息
			PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
			if (personEntity != null&&personEntity.getIdol()!=null) {
				userView.setIdol(personEntity.getIdol());
				idol_name.setText(userView.getIdol().getNane()); 
			}
		}
	}

	/**
	 * Picture, crop and idol results are handled only on RESULT_OK. The liked-sports list is taken
	 * by result code 100, whatever the request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK== resultCode){
				// A gallery pick is not used directly: saveImages sends it to the crop screen,
				// whose result comes back as code 10.
				if (requestCode == 13) {//选择图片
					Uri uri=data.getData();
					saveImages(uri);
				} 
				// The camera result ignores the intent and crops the file saved at cameraPath.
				if(requestCode == 12 && resultCode == Activity.RESULT_OK) {//照相
					File picture = new File(cameraPath);
					Uri uri=Uri.fromFile(picture);
					saveImages(uri);
				} else {//  HUAWEI判断手机型号
					// Code 10 is both the crop result and, on HUAWEI models, the direct gallery
					// result; isPicture tells the two apart.
					if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
						if (SystemUtils.getPhoneModel().length() >= 6) {
							if (SystemUtils.getPhoneModel().substring(0, 6).equals("HUAWEI")) {
								if (isPicture) {
									if (data == null) {
										return;
									}
									ContentResolver contentResolver = getContentResolver();
									Uri originalUri = data.getData(); // 获得图片的uri
									try {
										bmp = MediaStore.Images.Media.getBitmap(contentResolver, originalUri);
										if (bmp != null) {

											// The full picture is shrunk by SCALE on each side
											// before saving. The original is recycled because only
											// the smaller copy is kept.
											Bitmap bitmap = ImageTools.zoomBitmap(bmp, bmp.getWidth()
													/ SCALE, bmp.getHeight() / SCALE);
											bmp.recycle();
											topPath = saveBitmap(bitmap);
											user_head.setBackgroundResource(0);
											user_head.setImageBitmap(bitmap);

										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									// The crop screen returns its 100x100 bitmap in the data extra
									// because saveImages asks for return-data.
									bmp = (Bitmap) data.getParcelableExtra("data");
									topPath = saveBitmap(bmp);
									user_head.setBackgroundResource(0);
									user_head.setImageBitmap(bmp);
								}

							} else {
								bmp = (Bitmap) data.getParcelableExtra("data");
								topPath = saveBitmap(bmp);
								user_head.setBackgroundResource(0);
								user_head.setImageBitmap(bmp);
							}

						} else {
							bmp = (Bitmap) data.getParcelableExtra("data");
							topPath = saveBitmap(bmp);
							user_head.setBackgroundResource(0);
							user_head.setImageBitmap(bmp);
						}
			
					}
				}
				
				// The idol screen's choice is shown at once and set on userView.
				if (requestCode==101) {
					IdolEntity idolEntity=(IdolEntity) data.getSerializableExtra("idolEntity");
					idol_name.setText(idolEntity.getNane()); 
					userView.setIdol(idolEntity);
				}
		}
		if(resultCode==100&&data!=null){
			gridView.setVisibility(View.VISIBLE);
			 
			 typeEntities=(List<SportsTypeEntity>) data.getSerializableExtra("selcetSport");
			 
			
			 gridViewAdapter.setList(typeEntities);
			 gridViewAdapter.notifyDataSetChanged();
			 
		}
	}

	/**
	 * 保存文件到SD卡
	 */
	public String saveBitmap(Bitmap bitmap) {
		// Writes the bitmap as a JPEG at quality 90 to a time-named file in the app directory and
		// returns its path, or null if writing fails. The stream is closed even when compress
		// throws.
		String fileName = System.currentTimeMillis() + ".jpg";// 文件名
		File files = new File(FileManager.getAppPath() + "/");
		if (!files.exists()) {// 判断路径是否存在
			files.mkdirs();
		}
		File f = new File(files, fileName);
		if (f.exists()) {
			f.delete();
		}
		String path = null;
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			path = f.toString();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return path;

	}

	/**
	 * Android裁剪图片
	 */
	private void saveImages(Uri varUri) {
		// Asks a crop activity for a square 100x100 crop of the picture. return-data makes the
		// bitmap come back in the result intent, and code 10 routes it to the same branch as
		// HUAWEI gallery picks.
		Intent intent = new Intent("com.android.camera.action.CROP");
		//varUri 是母版图片的Uri地址
		intent.setDataAndType(varUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);//切图宽同高比例
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);//输出的图片像素大小
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10);
	}
		/**
		 * Downsamples an image file in place. A bounds-only decode reads its size,
		 * calculateInSampleSize picks a factor for a 400x400 target, and the smaller bitmap
		 * overwrites the same path as a JPEG at quality 100.
		 */
		private void getSmallPic(String imagesPath) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagesPath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 400, 400);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeFile(imagesPath, options);
		
		File file = new File(imagesPath);
			try {
				FileOutputStream out = new FileOutputStream(file);

				if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			}
	

	/**
	 * Returns 1 when both sides already fit, and otherwise the smaller of the rounded height and
	 * width ratios. For a 1600-wide, 1200-high image against 400x400, the ratios are round(3.0)=3
	 * and round(4.0)=4, so the result is 3. For 300 wide by 500 high, round(1.25)=1 and
	 * round(0.75)=1, giving 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		
		return inSampleSize;
	}
}
