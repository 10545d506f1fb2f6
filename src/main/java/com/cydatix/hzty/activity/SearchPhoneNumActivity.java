/*
 * Reads the device contacts on a background thread, uploads their names and numbers to the server,
 * and lists the people the server returns so the user can send them friend requests.
 * GetContactsAsyncTask fills phones through getContactInfos. Its onPostExecute then attaches the
 * adapter and starts task 1, which sends phones to the import API. notifyTaskCompleted fills the
 * adapter with the returned people, leaving out the signed-in account. Tapping a row's checkbox
 * stores that row's position and person id in location and friendId, then starts task 2, which
 * posts the friend request and, on success, marks the row APPLYING.
 */
package com.cydatix.hzty.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.MaillistRequestEntity;
import com.cydatix.hzty.entity.response.MailListParam;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.MaillistWebApi;
import com.cydatix.view.sortlist.BaseSortListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPhoneNumActivity extends BaseActivity {
	private PullToRefreshListView refreshListView;
	private FriendsPhoneBookAdapter friendAdapter;
	/**
	 * Filled by getContactInfos on the background thread and read by task 1 to build the import
	 * request, so task 1 must start only after the contacts are read.
	 */
	private List<MailListParam> phones;
	private PersonEntity userView;
	/**
	 * Written by the checkbox click just before task 2 starts; runTask sends it as the id of the
	 * person to add.
	 */
	private long friendId;
	/**
	 * Adapter position of the row whose checkbox was tapped; task 2's completion uses it to update
	 * that row's status.
	 */
	private int location;
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend_phone_num);
		getTitleActionBar().setAppTopTitle("通讯录好友");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ToastUtil.showToast(getApplicationContext(), "正在读取通讯录...");
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		// Signed-in user; its telephone is skipped while reading contacts and its account is
		// filtered out of the server's results.
		userView = ((MyApplication) getApplication()).getUserView();
		friendAdapter = new FriendsPhoneBookAdapter(this, refreshListView.getRefreshableView());
		// Contacts are read off the main thread; the adapter is attached only in onPostExecute,
		// once phones is filled.
		new GetContactsAsyncTask().execute();
	}
 
	/**
	 * Adds one entry per raw contact, taking the name from raw_contacts and the number from that
	 * contact's phone rows in the data table. A later phone row overwrites an earlier one, so a
	 * contact with two numbers keeps the last. Reaching the user's own number stops the scan and
	 * keeps whatever was set before it. Contacts with no phone rows are still added, with no
	 * telephone set. The result is also stored in phones for task 1.
	 */
	public List<MailListParam> getContactInfos() {
		ContentResolver resolver = getContentResolver();
		List<MailListParam> infos = new ArrayList<MailListParam>();
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		Uri datauri = Uri.parse("content://com.android.contacts/data");
 
		Cursor cursor = resolver.query(uri, null, null, null, null);
		while (cursor.moveToNext()) {
			MailListParam info = new MailListParam();
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			info.setName(name);
	 
			Cursor datacursor = resolver.query(datauri, null, "raw_contact_id=?", new String[] { id }, null);
			while (datacursor.moveToNext()) {
				String type = datacursor.getString(datacursor.getColumnIndex("mimetype"));
				// Only phone-number rows count; rows of any other mimetype, such as email or name
				// rows, are skipped.
				if (!"vnd.android.cursor.item/phone_v2".equals(type)) {
					continue;
				}
				String number = datacursor.getString(datacursor.getColumnIndex("data1"));
				// Example: for a contact whose numbers are A, then the user's own number, then B,
				// the scan stops at the own number and the contact keeps A.
				if(number.equals(userView.getTelephone())){
					break;
				}
				info.setTelephone(number);
			}
			datacursor.close();
			infos.add(info);
		}
		cursor.close();
		this.phones = infos;
		return infos;
	}
	
	private class GetContactsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getContactInfos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list is bound only after the contacts are read; task 1 then uploads them and
			// fills this adapter.
			refreshListView.getRefreshableView().setAdapter(friendAdapter);
			startTask(1, R.string.loading);
		}
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity res) {
		switch (taskId) {
		case 1:
			MaillistWebApi webApi = new MaillistWebApi();
			MaillistRequestEntity requestEntity = new MaillistRequestEntity(this);
			requestEntity.setDatas(this.phones);
			res = webApi.toImport(requestEntity);
			break;
		case 2:
			FriendWebApi friendWebApi = new FriendWebApi();
			CommonIDRequestEntity applyRequestEntity = new CommonIDRequestEntity(getApplicationContext(), friendId);
			applyRequestEntity.setVersion("NEW");
			res = friendWebApi.add(applyRequestEntity);
			break;
		}
		return super.runTask(taskId, res);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity res) {
		super.notifyTaskCompleted(taskId, res);
		switch (taskId) {
		case 1:
			if (res.getSuccess()) {
				// The old rows are cleared before refilling, so the list shows only the latest
				// server result.
				friendAdapter.clearDate();
				refreshListView.onRefreshComplete();
				List<PersonEntity> listDate = res.getArrayData(PersonEntity.class);
				List<PersonEntity> temp = new ArrayList<PersonEntity>();
				// Keeps every person whose account differs from the signed-in user's. Example: a
				// result of [self, A, B] becomes [A, B].
				for(int i=0;i<listDate.size();i++){
					if(!userView.getAccount().equals(listDate.get(i).getAccount())){
						temp.add(listDate.get(i));
					}
				}
				friendAdapter.updateALLData(temp);
			} else {
				// Return code 2 shows a dialog with the response data; any other failure of task 1
				// shows nothing.
				if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				}

			}
			break;
		case 2:
			if (res.getSuccess()) {
				// Re-binds the tapped row and switches its controls right away. The status is then
				// set to APPLYING and the list redrawn, so later binds hide the checkbox for that
				// person.
				View newView = friendAdapter.getView(location, view, null);
				newView.findViewById(R.id.friend_other).setVisibility(View.VISIBLE);
				newView.findViewById(R.id.checkbox).setVisibility(View.GONE);
				ToastUtil.showToast(this, "申请添加好友");
				friendAdapter.getList().get(location).setFriendStatus("APPLYING");
				friendAdapter.notifyDataSetChanged();
			} else {
				if (res.getReturnCode() == 2) {
					showDialogsForCompel(res.getData());
				} else {
					ToastUtil.showToast(this, "添加好友失败");
				}
			}
			break;
		}
	}
	
	/**
	 * Binds PersonEntity rows to the adapter_friend_link layout; the data list is held by
	 * BaseSortListAdapter and read through getList and updateALLData.
	 */
	public class FriendsPhoneBookAdapter extends BaseSortListAdapter<PersonEntity> {

		public List<PersonEntity> listValue = new ArrayList<PersonEntity>();
		private Context context;

		public FriendsPhoneBookAdapter(Context context, AbsListView list) {
			super(context, null, R.layout.adapter_friend_link, list);
			this.context = context;
		}

		@Override
		protected View newView(View convertView, final PersonEntity t, final int position) {
			// A recycled row keeps its ViewHolder as the view tag, so the child lookups run once
			// per row view.
			ViewHolder viewHodler = (ViewHolder) convertView.getTag();
			if (viewHodler == null) {
				viewHodler = new ViewHolder();
				viewHodler.friendName = (TextView) convertView.findViewById(R.id.friend_name);
				viewHodler.friend_other = (TextView) convertView.findViewById(R.id.friend_other);
				viewHodler.friendSex = (ImageView) convertView.findViewById(R.id.friend_sex);
				viewHodler.friendHead = (ImageView) convertView.findViewById(R.id.friend_head);
				convertView.findViewById(R.id.friend_other);
				viewHodler.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
				convertView.setTag(viewHodler);
			}
			PersonEntity personEntity = t;
			String nickname = personEntity.getNickname();
			int sex = personEntity.getSex();
			
			// The avatar uses the server image when headimg has a non-empty orgUrl, with
			// FileManager.getAppServerPath() as prefix. Otherwise a default image is chosen by
			// sex: 1 gives the boy image, any other value the girl image.
			if (personEntity.getHeadimg() != null && !TextUtils.isEmpty(personEntity.getHeadimg().getOrgUrl())) {
				String url = new StringBuilder().append(FileManager.getAppServerPath()).append(personEntity.getHeadimg().getOrgUrl()).toString();
				mImageFetcher.display(url, viewHodler.friendHead, R.drawable.icon_default_head_girl);
			} else if(personEntity.getSex() == 1){
				viewHodler.friendHead.setImageResource(R.drawable.icon_default_head_boy);
			} else {
				viewHodler.friendHead.setImageResource(R.drawable.icon_default_head_girl);
			}
			viewHodler.friendName.setText(nickname);
			if (sex == 1) {
				viewHodler.friendSex.setImageResource(R.drawable.icon_btn_boy);
			} else {
				viewHodler.friendSex.setImageResource(R.drawable.icon_btn_girl);
			}
			// A null status, or any status other than PASSED or APPLYING, shows the add checkbox;
			// PASSED or APPLYING hides it. friend_other is hidden in all three cases.
			if (t.getFriendStatus() == null) {
				viewHodler.friend_other.setVisibility(View.GONE);
				viewHodler.checkbox.setVisibility(View.VISIBLE);
			} else {
				if (t.getFriendStatus().equals("PASSED") || t.getFriendStatus().equals("APPLYING")) {
					viewHodler.friend_other.setVisibility(View.GONE);
					viewHodler.checkbox.setVisibility(View.GONE);
				} else {
					viewHodler.friend_other.setVisibility(View.GONE);
					viewHodler.checkbox.setVisibility(View.VISIBLE);
				}
			}
			// The listener is set on every bind, so a recycled row captures its current position
			// and person rather than those of the row it last showed.
			viewHodler.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					location = position;
					friendId = t.getId();
					startTask(2, R.string.loading);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			private TextView friendName;
			private TextView friend_other;
			private ImageView friendHead;
			private ImageView friendSex;
			private TextView checkbox;
		}
	}
	
}
