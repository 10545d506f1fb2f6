/*
 * Serves two modes, chosen by whether the intent carries a createPK extra. One creates a sports
 * circle from a name, a sport type and picked friends. The other shows an existing circle's
 * members and lets the user add more or quit. Work runs as numbered tasks: 1 creates, 2 quits and
 * 3 loads members, each storing the server reply in responseEntity for notifyTaskCompleted to act
 * on. Friends picked in FriendActivity are merged into totalList, which the inner adapter renders
 * as name and avatar rows, and successful create and quit calls broadcast actions whose names end
 * with a type number.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CreatePkringRequestEntity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PkringAndAllFriendEntity;
import com.cydatix.hzty.entity.response.SportAssistantRanking2Entity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.PKCircleWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新建Pk
 */
public class CreatePKActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True when the intent has a createPK extra of any value; fixes the mode for the activity's
     * lifetime.
     */
    private boolean isNew;
    private EditText pk_act_name;
    private ImageView pk_act_type;
    private TextView pk_name_sure;
    private TextView add_pk_member;
    /**
     * Friends returned by the last FriendActivity pick; those already in totalList are removed
     * from it before the rest are appended as rows.
     */
    private List<PersonEntity> memberList = new ArrayList<PersonEntity>();
    /**
     * Rows shown by the adapter: existing members loaded by task 3 plus newly picked friends.
     */
    private List<SportAssistantRanking2Entity> totalList = new ArrayList<SportAssistantRanking2Entity>();
    private PullToRefreshListView listView1;
    private PkringAndAllFriendEntity allPerson;
    private CreatePKAdapter adapter;
    private ResponseEntity responseEntity;
    /**
     * Member id strings from the picker, sent as they are with the create request; stays null if
     * no friends were picked.
     */
    private String[] members;
    /**
     * Dialog labels; their index order maps to motionType 3, 1 and 2 in checkPKTypeDialog.
     */
    private String[] items = {"健步", "跑步", "骑行"};
    /**
     * Sport type sent on create and appended to the create broadcast action; the default 3 matches
     * the first dialog entry.
     */
    private int motionType = 3;
    /**
     * Circle id and type come from the pkID and pkCircletype extras, are used only in view mode,
     * and both default to 0.
     */
    private long PkId;
    private int PkType;

    /**
     * Created on the main thread, so runTask can post code 2333 here and the emoji toast shows on
     * that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2333:
                    ToastUtil.showToast(getApplicationContext(), "暂时不支持表情功能o(╯□╰)o");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_create);

        isNew = getIntent().hasExtra("createPK");
        pk_act_name = (EditText) findViewById(R.id.pk_name);
        pk_act_type = (ImageView) findViewById(R.id.pk_type);
        add_pk_member = (TextView) findViewById(R.id.add_pk_member);
        listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
        pk_name_sure = (TextView) findViewById(R.id.pk_name_sure);


        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Create mode: the name field and type icon are editable, and the confirm button validates
        // with check before starting task 1.
        if (isNew) {
            pk_act_type.setClickable(true);
            pk_act_name.setClickable(true);
            pk_act_name.setVisibility(View.VISIBLE);
            pk_name_sure.setVisibility(View.GONE);

            getTitleActionBar().setAppTopTitle("新建圈");
            getTitleActionBar().setAppTitleRightButton1("确定", R.drawable.title_btn_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check())
                        startTask(1, R.string.loading);

                }
            });
        } else if (!isNew) {
            pk_act_type.setClickable(false);
            pk_act_name.setClickable(false);
            pk_act_name.setVisibility(View.GONE);
            pk_name_sure.setVisibility(View.VISIBLE);

            getTitleActionBar().setAppTopTitle("圈友");

            getTitleActionBar().setAppTitleRightButton1("退出圈", R.drawable.title_btn_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(CreatePKActivity.this)
                            .setTitle("提示")
                            .setMessage("确认退出该圈？")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startTask(2);
                                }
                            }).setPositiveButton("取消", null).show();
                }
            });


            PkId = getIntent().getLongExtra("pkID", 0);
            PkType = getIntent().getIntExtra("pkCircletype", 0);
            startTask(3);
        }

        add_pk_member.setOnClickListener(this);
        // The type icon gets a listener in both modes, but onClick opens the sport dialog only
        // when isNew.
        pk_act_type.setOnClickListener(this);

    }


    @Override
    protected int runTask(int taskId) {
        PKCircleWebApi pkapi = new PKCircleWebApi();
        if (taskId == 1) {
            CreatePkringRequestEntity create = new CreatePkringRequestEntity(getApplicationContext());
            // An emoji name aborts task 1 with -1 before any request, leaving responseEntity
            // unchanged.
            if (Utils.isContainEmoji(pk_act_name.getText().toString())) {
                handler.sendEmptyMessage(2333);
                return -1;
            }
            create.setName(pk_act_name.getText().toString());
            create.setSportsId(motionType);
            create.setMembers(members);

            responseEntity = pkapi.create(create);
        } else if (taskId == 2) {
            CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
            req.setId(PkId);
            responseEntity = pkapi.quit(req);
        } else if (taskId == 3) {
            CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
            req.setId(PkId);
            responseEntity = pkapi.members(req);
        }
        // All three tasks return whatever super.runTask returns for their id.
        return super.runTask(taskId);
    }


    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                // On success the broadcast action is pkcircle plus motionType, for example
                // pkcircle1 after choosing running, and it carries the reply data as a
                // MyPkringEntity.
                ToastUtil.showToast(getApplicationContext(), "创建成功");
                // The newer circle lists (MyPKCricle*Fragment) add the new circle of their sport.
                sendBroadcast(new Intent("pkcircle" + motionType).putExtra("createPkringEntity", responseEntity.getData(MyPkringEntity.class)));
                finish();
            } else if (responseEntity.getMsg().equals("此PK圈已经存在")) {
                ToastUtil.showToast(getApplicationContext(), responseEntity.getMsg());
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "退出成功");
                // Broadcasts pkcriclequit plus the circle type, for example pkcriclequit0 when
                // pkCircletype was absent, and returns result code 11 to the caller.
                sendBroadcast(new Intent("pkcriclequit" + PkType));
                setResult(11);
                finish();
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        } else if (taskId == 3) {

            if (responseEntity.getSuccess()) {
                // The circle's friend list is appended to totalList rather than replacing it, and
                // the circle name fills the read-only label.
                allPerson = responseEntity.getData(PkringAndAllFriendEntity.class);
                for (int i = 0; i < allPerson.getPkringFriendList().size(); i++) {
                    totalList.add(allPerson.getPkringFriendList().get(i));
                }
                pk_name_sure.setText(allPerson.getName());
                //头部信息
                if(PkType == MotionAssistActivity.SPOTY_TYPE_JOGGING)
                    pk_act_type.setImageResource(R.drawable.icon_pk_jogging_c);
                else if(PkType == MotionAssistActivity.SPOTY_TYPE_RIDE)
                    pk_act_type.setImageResource(R.drawable.icon_pk_ride_c);
                else if(PkType == MotionAssistActivity.SPOTY_TYPE_WALK)
                    pk_act_type.setImageResource(R.drawable.icon_pk_walk_c);

                // The adapter starts with a null list and receives totalList through
                // updateALLData, the same pattern onActivityResult uses.
                adapter = new CreatePKAdapter(getApplicationContext(), null, listView1.getRefreshableView());
                adapter.updateALLData(totalList);

                //设置Adpter
                listView1.getRefreshableView().setAdapter(adapter);


            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        }


    }


    /**
     * Renders each SportAssistantRanking2Entity as a nickname and avatar in list_item_pk_create
     * rows.
     */
    public class CreatePKAdapter extends AbsBaseAdapter<SportAssistantRanking2Entity> {
        protected CreatePKAdapter(Context context, List<SportAssistantRanking2Entity> list, AbsListView absListView) {

            super(context, list, R.layout.list_item_pk_create, absListView);
        }

        @Override
        protected View newView(View convertView, SportAssistantRanking2Entity t, int position) {
            // The holder is looked up from the view tag and built from the row's views when the
            // tag is empty.
            ViewHolder viewHodler = (ViewHolder) convertView.getTag();
            if (viewHodler == null) {
                viewHodler = new ViewHolder();
                viewHodler.pk_name = (TextView) convertView.findViewById(R.id.pk_name);
                viewHodler.pk_head = (ImageView) convertView.findViewById(R.id.pk_head);

            }
            //持有Item里面的控件
            viewHodler.pk_name.setText(t.getNickname() + "");
            // Relative head paths are prefixed with the app server path; null or empty ones fall
            // back to the default head drawable.
            if (t.getHeadPath() != null && !TextUtils.isEmpty(t.getHeadPath())) {
                String headPath = FileManager.getAppServerPath() + t.getHeadPath();
                ImageLoader.getInstance().displayImage(headPath, viewHodler.pk_head, options);
            } else {
                viewHodler.pk_head.setImageResource(R.drawable.icon_default_head_girl);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView pk_name;
            private ImageView pk_head;
        }

        /**
         * Image options shared by all rows: the default head serves as placeholder, for empty URIs
         * and on failure, with memory and disk caching and RGB_565 decoding.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default_head_girl)
                .showImageForEmptyUri(R.drawable.icon_default_head_girl)
                .showImageOnFail(R.drawable.icon_default_head_girl)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_type:
                if (isNew) {
                    checkPKTypeDialog(items);
                }
                break;

            case R.id.add_pk_member:

                // Opens FriendActivity with request code 10; create mode passes createPK, view
                // mode passes the circle id under add.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), FriendActivity.class);
                if (isNew) {
                    intent.putExtra("createPK", true);
                } else {
                    intent.putExtra("add", PkId);
                }
                startActivityForResult(intent, 10);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 is handled, whatever the request code; it carries member id strings
        // and PersonEntity details.
        if (resultCode == 11) {
            members = data.getStringArrayExtra("members");
            memberList = (List<PersonEntity>) data.getSerializableExtra("memberDetail");
            // In create mode each pick replaces the previous list; in view mode picks are added to
            // the loaded members.
            if(isNew){
                totalList.clear();
            }
            // Drops picked friends already listed, matched by id: for each existing row the first
            // matching pick is removed. Example: rows 5 and 7 with picks 7 and 9 leave picks [9].
            if (memberList.size() > 0 && totalList.size() > 0) {
                int oldLength = totalList.size();
                for (int i = 0; i < oldLength; i++) {
                    int addLength = memberList.size();
                    for (int j = 0; j < addLength; j++) {
                        if (totalList.get(i).getPerId() == memberList.get(j).getId()) {
                            memberList.remove(j);
                            break;
                        }
                    }
                }
            }
            // Each remaining pick becomes a row with nickname, id and the head image's original
            // URL when that URL is non-empty.
            if (memberList.size() > 0) {
                for (int i = 0; i < memberList.size(); i++) {
                    SportAssistantRanking2Entity entity = new SportAssistantRanking2Entity();
                    if (memberList.get(i).getHeadimg() != null && memberList.get(i).getHeadimg().getOrgUrl() != null) {
                        if (!TextUtils.isEmpty(memberList.get(i).getHeadimg().getOrgUrl())) {
                            entity.setHeadPath(memberList.get(i).getHeadimg().getOrgUrl());
                        }
                    }
                    entity.setNickname(memberList.get(i).getNickname());
                    entity.setPerId(memberList.get(i).getId());
                    totalList.add(entity);
                }
            }
            // In create mode no adapter exists yet, because only task 3 builds one.
            if (adapter == null) {
                adapter = new CreatePKAdapter(getApplicationContext(), null, listView1.getRefreshableView());
            }
            adapter.updateALLData(totalList);
            listView1.getRefreshableView().setAdapter(adapter);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /*
      选择运动类型
     */
    private void checkPKTypeDialog(final String[] item) {
        ArrayList<String> operate = new ArrayList<String>();
        for (int i = 0; i < item.length; i++) {
            operate.add(item[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps dialog index to sport type and icon: 0 walking gives 3, 1 running gives 1,
                // 2 riding gives 2.
                if (which == 0) {
                    pk_act_type.setImageResource(R.drawable.icon_pk_walk_c);
                    motionType = 3;
                } else if (which == 1) {
                    pk_act_type.setImageResource(R.drawable.icon_pk_jogging_c);
                    motionType = 1;
                } else if (which == 2) {
                    pk_act_type.setImageResource(R.drawable.icon_pk_ride_c);
                    motionType = 2;
                }
            }
        });
        builder.show();
    }


    /**
     * Validates create input: an empty name or a motionType of 0 shows a toast and returns false;
     * otherwise returns true.
     */
    public boolean check() {
        boolean check = false;
        if (TextUtils.isEmpty(pk_act_name.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请输入圈名");
        } else if (motionType == 0) {
            ToastUtil.showToast(getApplicationContext(), "请选择类型");
        } else {
            check = true;
        }

        return check;
    }
}
