/*
 * Shows the signed-in user's own posts in a pull-to-refresh list that loads pages from the server
 * and lets the user praise, comment, reply, delete and share. Every network call goes through
 * startTask with an integer id: runTask builds and sends the request for that id, and
 * notifyTaskCompleted applies the answer to listData and redraws the adapter. Click handlers store
 * the target post id, comment id and list positions in fields before starting a task, and the
 * completion handler reads those same fields. On creation the screen also shows the stored count
 * of new comments and praises once, then resets it to zero.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.db.DBHelper;
import com.cydatix.hzty.entity.JPushNewMessageEntity;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.SquareListRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.util.Constant;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.InputSoftManagerUtils;
import com.cydatix.hzty.util.ReMarkUtils;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的动态
 *
 */
public class MyPublishDynamicActivity extends BaseActivity{
    
    private View foodView;// 底部
    
    private DBHelper dbHelper;
    private TextView mypublishCounttv;
    
    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;
    private ProgressBar loadPb ;
    private TextView nextPagetv ;
    
    private MotionAdapter adapter ;
    
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    
    private PopupWindow popupWindow; 
    private PopupWindow popupWindow2;
    private EditText popeditText ;
    private Button popcommentBtn ;
    private View popview;
    
    /**
     * Result list of the most recently loaded page; on page 1 the same list object becomes
     * listData.
     */
    private List<SportsSquareNewEntity> dynamicEntities ;
    /**
     * Backing list read directly by MotionAdapter, so reassigning it only needs
     * notifyDataSetChanged to take effect.
     */
    private List<SportsSquareNewEntity> listData;
    
    /**
     * Id of the post the next praise, comment or delete-post task acts on.
     */
    private long dyitemid ;
    /**
     * Id of the comment being replied to or deleted; a value of 0 or less makes task 1 send a
     * top-level comment.
     */
    private long commentitemid ;

    private int mPosition ;
    
    /**
     * Index into listData of the post the pending task targets; notifyTaskCompleted uses it to
     * patch that row.
     */
    private int currentPosition ;
    /**
     * Index within that post's comment list of the comment task 5 deletes.
     */
    private int currentComPosition ;
    
    private ImageFetcher mImageFetcher;
    private Page<SportsSquareNewEntity> page ;
    
    private PersonEntity personEntity;
    /**
     * One-based page number sent by task 0; a failed later page steps it back so the same page is
     * requested again.
     */
    private int pageno = 1;
    private int lastItem;
    /**
     * True while a task 0 request is outstanding, so scrolling can't queue a second page load.
     */
    private boolean loading;
    /**
     * Set once no further page is expected, stopping scroll paging until a pull to refresh clears
     * it.
     */
    private boolean lastPage;
    /**
     * Comments shown per expansion step; a post shows up to numComment times its showNum comments.
     */
    private int numComment=5;

    /**
     * Builds the popups and list, wires refresh and scroll paging, starts the first page load,
     * then handles the new-message banner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypublishdynamic);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyPublishDynamicActivity.this.finish();
            	
            }
        });
        getTitleActionBar().getAppTopTitle().setText("运动空间");
        page = new Page<SportsSquareNewEntity>();
        dynamicEntities = new ArrayList<SportsSquareNewEntity>();
        listData = new ArrayList<SportsSquareNewEntity>();
        
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.icon_default_head_girl)			//加载图片时的图片
        .showImageForEmptyUri(R.drawable.icon_default_head_girl)	//没有图片资源时的默认图片
        .showImageOnFail(R.drawable.icon_default_head_girl)		//加载失败时的图片
        .cacheInMemory(true)										//启用内存缓存
        .cacheOnDisc(true)											//启用外存缓存
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        options2 = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.image_deflat_340)			//加载图片时的图片
        .showImageForEmptyUri(R.drawable.image_deflat_340)	//没有图片资源时的默认图片
        .showImageOnFail(R.drawable.image_deflat_340)		//加载失败时的图片
        .cacheInMemory(true)										//启用内存缓存
        .cacheOnDisc(true)											//启用外存缓存
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        // Used only for commenters' head images; post heads and pictures go through ImageLoader
        // with the two options sets above.
        mImageFetcher = new ImageFetcher(this, null);
        
        // The popups are built before the list so popview and popupWindow2 exist when row handlers
        // first show them.
        initPop() ;
        initMorePop();
        
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_mypublishdynamic);
        mListView = pullToRefreshListView.getRefreshableView() ;
        mypublishCounttv = (TextView) findViewById(R.id.tv_mypublish_new_count) ;
        
        // The footer holds the progress bar and status text; it also counts in the list's item
        // count, which the scroll test below relies on.
        View footView = getLayoutInflater().inflate(R.layout.listview_footview,
    			null);
    	loadPb = (ProgressBar) footView.findViewById(R.id.pb_list_footview);
    	nextPagetv = (TextView) footView.findViewById(R.id.tv_list_nextpage);
        mListView.addFooterView(footView);
        
        setAdapter() ;
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
           public void onRefresh() {
                // A refresh restarts from page 1 and clears lastPage so paging can resume after an
                // earlier end of list.
                loadPb.setVisibility(View.VISIBLE);
				nextPagetv.setVisibility(View.VISIBLE);
				nextPagetv.setText("正在加载更多...");
				pageno = 1;
				lastPage = false;
				loading = true;
				startTask(0);
            }
       }) ;
        
        mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last position, the
				// footer, visible. Example: three posts plus the footer give a count of 4, so a
				// last visible position of 3 triggers it, unless a load is running or lastPage is
				// set.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE 
						&&view.getLastVisiblePosition() == view.getCount() - 1
						&& !loading && !lastPage) {
					pageno++;
					loading = true;
					startTask(0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

        // The initial load sets loading itself, so a scroll settling before the answer arrives
        // can't request page 2 early.
        pageno = 1;
        loading = true;
        startTask(0) ;

        dbHelper = new DBHelper(this);
        personEntity = getMyApplication().getUserView();
		JPushNewMessageEntity message = dbHelper.getJPushNewMessageEntityByDB(personEntity.getId()) ;
		if (message != null) {
			int commentCount = message.getCommentCount() ;
			int praiseCount = message.getPraiseCount() ;
			// The banner shows the sum of both counts, for example 2 comments and 3 praises give
			// "5条新消息"; it is hidden when neither is positive.
			if (commentCount <= 0 && praiseCount <= 0) {
				mypublishCounttv.setVisibility(View.GONE);
			}else {
				mypublishCounttv.setVisibility(View.VISIBLE);
				mypublishCounttv.setText((commentCount + praiseCount) + "条新消息");
			}

			//更新
			message.setCommentCount(0);
			message.setPraiseCount(0);
			// The counts are saved back as zero, so the next visit shows only messages counted
			// after this one.
			dbHelper.updateJPushNewMessageEntity(message);
		}else {
			mypublishCounttv.setVisibility(View.GONE);
		}

    }
    
    /**
     * 设置适配器
     * */
    private void setAdapter() {
    	// The adapter has no list of its own and reads the activity's listData field on every
    	// call.
    	adapter = new MotionAdapter();
    	mListView.setAdapter(adapter);
	}
    
    /**
     * 更多菜单（删除、分享）
     * */
    private void initMorePop(){
    	// More menu for one of the user's posts; the moretv handler in getView sets dyitemid and
    	// currentPosition before showing it.
    	popupWindow2 = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(R.layout.pop_tab_me_more, null);
        TextView deltv = (TextView) view.findViewById(R.id.tv_pop_more_del);
        TextView sharetv = (TextView) view.findViewById(R.id.tv_pop_more_share);
        
        deltv.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Task 4 deletes the post with id dyitemid; on success the row at currentPosition
    			// is removed.
    			startTask(4,R.string.loading) ;
    			popupWindow2.dismiss();
    		}
    	});

        sharetv.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			showShareDialog() ;
    			popupWindow2.dismiss();
    		}
    	});
        
        popupWindow2.setContentView(view);
        popupWindow2.setFocusable(true);
        popupWindow2.setAnimationStyle(R.style.AnimScal); 
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow2.setBackgroundDrawable(dw);
    }
    
    /**分享***/
    protected void showShareDialog() {

		// The chosen item's index is passed as the first argument of wechatShare, so the order of
		// these two entries must match what wechatShare expects.
		String[] item = new String[]{"分享到微信","分享到朋友圈"};
		final ArrayList<String> operate = new ArrayList<String>();
		for(int i=0;i<item.length;i++){
			operate.add(item[i]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(MyPublishDynamicActivity.this);
		builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listData.get(currentPosition).getPublisher();
				// The shared link is Constant.Share_mypublish followed by the post id, and the
				// post's content goes along as text.
				String msg = Constant.Share_mypublish+listData.get(currentPosition).getId() ;
				if(which == 0){
					wechatShare(0, msg, listData.get(currentPosition).getContent());
				}
				else if(which == 1){
					wechatShare(1, msg, listData.get(currentPosition).getContent());
				}
			}
		});
		builder.show();
    }
    
    /**
     * Builds the full-width comment input popup shown at the bottom of the screen for both new
     * comments and replies.
     */
    private void initPop(){
    	popupWindow = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        //加载弹出框的布局
        popview = LayoutInflater.from(this).inflate(R.layout.pop_common, null);
        popupWindow.setContentView(popview);
        popeditText = (EditText) popview.findViewById(R.id.et_comment);
        popcommentBtn = (Button) popview.findViewById(R.id.btn_comment);
        
        popcommentBtn.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		// Blank or whitespace-only input is refused with a toast and the popup stays open.
        		if(popeditText.getText().toString().trim().equals("")){
        			ToastUtil.showToast(MyPublishDynamicActivity.this, "写点内容吧");
        			return ;
        		}
        		else{
        			// The popup is closed before task 1 starts; runTask still reads the text from
        			// popeditText, which is cleared only after a successful comment.
        			popupWindow.dismiss();
        			startTask(1, R.string.loading);
        		}
        	}
        });

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        // Both settings let the soft keyboard appear for the edit box and resize the popup rather
        // than cover it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    /**
     * Renders each post of listData with its head, texts, up to two pictures, an expandable
     * comment list and action buttons.
     */
    private class MotionAdapter extends BaseAdapter {
        
        public void setList (List<SportsSquareNewEntity> entities) {
        	dynamicEntities = entities ;
        }
        
        @Override
        public int getCount() {
            return listData.size();
        }
        
        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across list changes.
            return position ;
        }
        
        /**
         * Rows are recycled through ViewHolder; comment and picture children are cleared and
         * rebuilt on every bind, and all listeners are set again because each captures this call's
         * position.
         */
        @Override
        public View getView(int position , View convertView, ViewGroup parent) {
        	ViewHolder holder ;
            if (convertView == null) {
            	holder = new ViewHolder() ;
                convertView = getLayoutInflater().inflate(R.layout.list_item_dynamicnew, null);
                
                holder.headIv = (CircleImageView) convertView.findViewById(R.id.dynamic_head_new) ;
                holder.nameTv = (TextView) convertView.findViewById(R.id.dynamic_name_new) ;
                holder.leveltv = (TextView) convertView.findViewById(R.id.dynamic_level_new) ;
                holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content_new) ;
                holder.dateTv = (TextView) convertView.findViewById(R.id.dynamic_time_new) ;
                holder.imagesll = (LinearLayout) convertView.findViewById(R.id.ll_motion_imges);
                holder.prisenametv = (TextView) convertView.findViewById(R.id.dynamic_prise_name_new);
                holder.sharetv = (TextView) convertView.findViewById(R.id.dynamic_shared);
                
                holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_praise) ;
                holder.praiseCountTv = (TextView) convertView.findViewById(R.id.tv_dy_praise_count) ;

                holder.commentBtn = (ImageButton) convertView.findViewById(R.id.btn_dy_comment) ;
                holder.commentCounttv = (TextView) convertView.findViewById(R.id.tv_dy_comment_count);
                holder.commentcontentll = (LinearLayout) convertView.findViewById(R.id.lv_commentList_new) ;
                
                holder.delBtn = (Button) convertView.findViewById(R.id.btn_square_del);
                holder.moretv = (Button) convertView.findViewById(R.id.tv_dyn_more);
                
                convertView.setTag(holder) ;
            }else {
            	holder = (ViewHolder) convertView.getTag() ;
			}
            
            // Only posts of type DefaultConst.TYPE_SPORT_ASSISTANT or 16 react to a row tap,
            // opening a web view with the post's relative path and tag 13.
            convertView.setOnClickListener(new OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		if(listData.get(position).getType() == DefaultConst.TYPE_SPORT_ASSISTANT || listData.get(position).getType() == 16 ){
	        			Intent sport_assistant = new Intent(MyPublishDynamicActivity.this , WebViewActivity.class);
	        			sport_assistant.putExtra("webPath", listData.get(position).getRelativePath());
	        			sport_assistant.putExtra("tag", 13);
	        			startActivity(sport_assistant);
	        		}
            	}
            });
            
          //设置头像信息
  			if (listData.get(position) != null && listData.get(position).getPublisher() != null && listData.get(position).getPublisher().getHeadImageUrl() != null) {
  				ImageLoader.getInstance().displayImage(listData.get(position).getPublisher().getHeadImageUrl(), holder.headIv, options);
  			}else  {
  				if(listData.get(position).getPublisher().getSex() == 1 ){
  					holder.headIv.setImageResource(R.drawable.icon_default_head_boy);
  				}else {
  					holder.headIv.setImageResource(R.drawable.icon_default_head_girl);
  				} 
  			}
            
            holder.nameTv.setText(ReMarkUtils.getReMarkOrNickName(listData.get(position).getPublisher()));
            holder.leveltv.setText(listData.get(position).getPublisher().getSportsTitle());
            holder.contentTv.setText(listData.get(position).getContent());
            holder.prisenametv.setText(listData.get(position).getPraisePersons());
            holder.praiseCountTv.setText(listData.get(position).getPraiseCount()+"");
            holder.commentCounttv.setText(listData.get(position).getCommentCount()+"");
            holder.dateTv.setText(TimeUtils.formatTimeToSec(listData.get(position).getCreateTime()));
            
            // Task 2 sends a praise for this post; the server's updated post then replaces this
            // row.
            holder.praiseBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position ;
					dyitemid = listData.get(position).getId() ;
					startTask(2, R.string.loading);
				}
			});
            
            holder.prisenametv.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent i = new Intent(MyPublishDynamicActivity.this, PraiseListActivity.class);
    				i.putExtra("id", listData.get(position).getId());
    				i.putExtra("PraiseListActivity", PraiseListActivity.INTENT_SPORTSQURE_PARISE);
    				startActivity(i);
    			}
    		});
            
            // commentitemid is set to -1 so runTask sends comment type 1 with an empty parent id.
            holder.commentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dyitemid = listData.get(position).getId();
					commentitemid = -1 ;
					currentPosition = position ;
					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
					InputSoftManagerUtils.show(MyPublishDynamicActivity.this, v);
				}
			});
            // Each bind starts from an empty comment container, so recycled rows never keep
            // another post's comments.
            if( listData.get(position).getComments() != null  && listData.get(position).getComments().size()> 0){
            	holder.commentcontentll.removeAllViews();
            	
            	// 每次展开显示 numComment 条评论，超出部分显示“更多”
            	int[] index = new int[1] ;
            	// Comments below numComment times showNum get a full row; the one exactly at that
            	// index becomes a "more" row and ends the loop. Example: 8 comments with showNum 1
            	// show rows 0 to 4 plus "more"; after one tap the limit is 10 and all 8 show with
            	// no "more".
            	for (; index[0] < listData.get(position).getComments().size(); index[0]++) {
            		if (index[0] < numComment * listData.get(position).getShowNum()) {
            			View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
                		LinearLayout comll = (LinearLayout) view.findViewById(R.id.comment_line_new) ;
                		RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new) ;
                		ImageView commentHeadIv = (ImageView) view.findViewById(R.id.comment_head_new) ;
                		TextView moreTv = (TextView) view.findViewById(R.id.more) ;
                		TextView comcontenttv = (TextView) view.findViewById(R.id.comment_content_new) ;
                		TextView comnicknametv = (TextView) view.findViewById(R.id.comment_nickname_new) ;
                		Button delComBtn = (Button) view.findViewById(R.id.btn_square_comment_del);
                		
                		// The comment's index is kept in the tag so the click handler can find
                		// which comment was tapped.
                		comll.setTag(index[0]) ;
                		comll.setOnClickListener(new OnClickListener() {
            				@Override
            				public void onClick(View v) {
            					dyitemid = listData.get(position).getId() ;
            					// Setting a positive comment id makes task 1 send a reply of type
            					// 2 with that comment as parent.
            					commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId() ;
            					currentPosition = position ;
            					popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
            				}
                		});
                		
                		// The delete button appears only on comments whose author id equals the
                		// signed-in user's id.
                		if(listData.get(position).getComments().get(index[0]).getPerson().getId() == getMyApplication().getUserView().getId()){
                			delComBtn.setVisibility(View.VISIBLE);
                			delComBtn.setTag(index[0]);
                			delComBtn.setOnClickListener(new OnClickListener() {
                				@Override
                				public void onClick(View v) {
                					currentPosition = position ;
                					// The index from the tag is kept so task 5 can remove exactly
                					// this comment from the local list on success.
                					currentComPosition = Integer.valueOf(v.getTag().toString()) ;
                					commentitemid = listData.get(position).getComments().get(Integer.valueOf(v.getTag().toString())).getId() ;
                					startTask(5, R.string.loading);
                				}
                			});
                		}
                		else {
							delComBtn.setVisibility(View.GONE);
						}
                		
                		if (listData.get(position).getComments().get(index[0]) != null
                				&& listData.get(position).getComments().get(index[0]).getPerson() != null
                				&& listData.get(position).getComments().get(index[0]).getPerson().getHeadImageUrl() != null) {
							// The girl icon serves as the placeholder while the comment head
							// loads.
							mImageFetcher.display(listData.get(position).getComments().get(index[0]).getPerson().getHeadImageUrl(),
									commentHeadIv, R.drawable.icon_default_head_girl);
                		} else {
                			if(listData.get(position).getComments().get(index[0]).getPerson().getSex() == 1 ){
                				commentHeadIv.setImageResource(R.drawable.icon_default_head_boy);
                			}else {
                				commentHeadIv.setImageResource(R.drawable.icon_default_head_girl);
                			}
						}
                		
                		String comNickname = listData.get(position).getComments().get(index[0]).getPerson().getName();
                		// A reply of type 2 reads "A 回复 B" with only the two characters of 回复 in
                		// grey. Example: "Li 回复 Wang" puts 回复 at index 3, so the span covers 3 to
                		// 5.
                		if(listData.get(position).getComments().get(index[0]).getCommentType() == 2){
                			if (listData.get(position).getComments().get(index[0]) != null
                					&& listData.get(position).getComments().get(index[0]).getParentCommentPerson() != null
                					&& listData.get(position).getComments().get(index[0]).getParentCommentPerson().getName() != null) {
                				String comPNick = listData.get(position).getComments().get(index[0]).getParentCommentPerson().getName();
                				String comannick = comNickname + " 回复 " + comPNick ;
                				SpannableString spannableString = new SpannableString(comannick);
                				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bcbec0"))
                				, comannick.indexOf("回复"), comannick.indexOf("回复") + 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                				comnicknametv.setText(spannableString);
                			}else{
                				comnicknametv.setText(comNickname);
                			}
                		}else {
                			comnicknametv.setText(comNickname);
                		}
                		
                		comcontenttv.setText(listData.get(position).getComments().get(index[0]).getContent());
                		
                		comrl.setVisibility(View.VISIBLE) ;
                		moreTv.setVisibility(View.GONE) ;
                		holder.commentcontentll.addView(view);
            		} else if (index[0] == numComment * listData.get(position).getShowNum()) {
            			// This row reuses the comment layout but hides the comment body and shows
            			// only the "more" text.
            			View view = getLayoutInflater().inflate(R.layout.list_item_listcomment_new, null);
            			LinearLayout layout = (LinearLayout) view.findViewById(R.id.comment_line_new) ;
                		RelativeLayout comrl = (RelativeLayout) view.findViewById(R.id.rl_comment_line_new) ;
                		TextView moreTv = (TextView) view.findViewById(R.id.more) ;
                		moreTv.setOnClickListener(new OnClickListener() {
                			
                			@Override
                			public void onClick(View v) {
                				
                				// Raising showNum by one lets five more comments through on the
                				// next getView, which notifyDataSetChanged triggers.
                				int num = listData.get(position).getShowNum() ;
								listData.get(position).setShowNum(num + 1);
								adapter.notifyDataSetChanged();
							}
						});
                		comrl.setVisibility(View.GONE) ;
                		moreTv.setVisibility(View.VISIBLE) ;
                		
                		holder.commentcontentll.addView(view);
                		 break;
					}
            		
				}

            }else{
				holder.commentcontentll.removeAllViews();
			}
            
            if (listData.get(position).getFiles() != null && listData.get(position).getFiles().size() > 0) {
            	
            	holder.imagesll.removeAllViews();
            	// At most len pictures, here two, appear as 100dp squares with a 5dp left margin;
            	// the viewer still receives every file.
            	int len = 2 ;
            	for (int index = 0; index < listData.get(position).getFiles().size(); index++) {
            		if(index<len){
            			ImageView imageView = new ImageView(MyPublishDynamicActivity.this) ;
                		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dip2px(MyPublishDynamicActivity.this, 100) 
                				, DpUtil.dip2px(MyPublishDynamicActivity.this, 100));
                		layoutParams.leftMargin = DpUtil.dip2px(MyPublishDynamicActivity.this, 5) ;
                		
                		imageView.setLayoutParams(layoutParams);
                		imageView.setScaleType(ScaleType.FIT_XY);
                		
                		if (listData.get(position).getFiles().get(index).getFilePath() != null) {
							// File paths are relative and are prefixed with the app server path
							// before loading.
							ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+ listData.get(position).getFiles().get(index).getFilePath(), imageView, options2);    							
                		}else {
							imageView.setImageResource(R.drawable.image_deflat_340);
						}
                		
                		// The tag carries the picture's index, which the viewer gets as its
                		// starting position "pos".
                		imageView.setTag(index);
                		
                		imageView.setOnClickListener(new OnClickListener() {
                			@Override
                			public void onClick(View v) {
                				Intent intent = new Intent(MyPublishDynamicActivity.this, PictureShowActivity.class);
                				// The cast requires getFiles to return an ArrayList whose elements
                				// are Parcelable.
                				intent.putParcelableArrayListExtra("url", (ArrayList<? extends Parcelable>) listData.get(position).getFiles());
                				intent.putExtra("pos", Integer.parseInt(v.getTag().toString()));     
                				intent.putExtra("pic", true);  
                				startActivity(intent);
                			}
                		});
                		
                		holder.imagesll.addView(imageView) ;
            		}
            		else {
						break;
					}
				}
			}else {
				holder.imagesll.removeAllViews();
			}
            
            // The selected praise icon marks posts the user has already praised.
            if(listData.get(position).isPraise()){
            	holder.praiseBtn.setImageResource(R.drawable.icon_prise_s);
            }else{
            	holder.praiseBtn.setImageResource(R.drawable.btn_praise_selector);
            }
            
            // The delete button and share text in the row layout are hidden on every bind;
            // deletion and sharing go through the more menu.
            holder.delBtn.setVisibility(View.GONE);
            holder.sharetv.setVisibility(View.GONE);
            
            // The more menu is offered only when the publisher id equals the signed-in user's id.
            if(listData.get(position).getPublisher().getId() == getMyApplication().getUserView().getId()) {
            	holder.moretv.setVisibility(View.VISIBLE);
            	holder.moretv.setOnClickListener(new OnClickListener() {
				
					@Override
					public void onClick(View view) {
						dyitemid = listData.get(position).getId();
						currentPosition = position ;
						// The -78dp x offset shifts the drop-down to the left of the button it
						// opens from.
						popupWindow2.showAsDropDown(view, DpUtil.dip2px(MyPublishDynamicActivity.this, -78), 0);
					}
				});
            }else{
            	holder.moretv.setVisibility(View.GONE);
            }
            return convertView;
        }
        
        
        /**
         * Caches the row's child views so a recycled row skips findViewById.
         */
        private class ViewHolder {
            private CircleImageView headIv ;
            private TextView contentTv ;
            private TextView nameTv ;
            private TextView leveltv ;
            private LinearLayout imagesll;
            private TextView dateTv ;
            private TextView prisenametv ;
            private TextView sharetv ;
            
            private Button delBtn;
            private Button moretv;
            
            private ImageButton praiseBtn;
            private TextView praiseCountTv ;
            
            private ImageButton commentBtn;
            private TextView commentCounttv ;
            
            private LinearLayout commentcontentll ;
            
        }
    }
    
    
    /**
     * Runs the network call for a task id and returns its response: 0 loads a page, 1 comments, 2
     * praises, 4 deletes a post, 5 deletes a comment. Any other id passes resp through unchanged.
     */
    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
    	new DynamicWebApi();
    	SportsSquareNewWebApi sportsSquareNewWebApi = new SportsSquareNewWebApi();
    	switch (taskId) {
    	case 2:
    		CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(this);
			commonIDRequestEntity.setId(dyitemid);
    		resp = sportsSquareNewWebApi.praise(commonIDRequestEntity);
			
			break;
		case 1:
			CommonCommentRequestEntity cRequestEntity = new CommonCommentRequestEntity(this);
			cRequestEntity.setContent(popeditText.getText().toString().trim());
			cRequestEntity.setId(dyitemid);
			
			// Any positive comment id makes this a reply (type 2) with that id as parent;
			// otherwise it is a top-level comment (type 1) with an empty parent.
			if(commentitemid >0){
				cRequestEntity.setParentId(commentitemid + "");
				cRequestEntity.setCommentType(2);
			}else {
				cRequestEntity.setParentId("");
				cRequestEntity.setCommentType(1);
			}
			
			resp = sportsSquareNewWebApi.comment(cRequestEntity);
			break;
		case 5:
			CommonIDRequestEntity commonIDRequestEntityDel = new CommonIDRequestEntity(this);
			commonIDRequestEntityDel.setId(commentitemid);
			resp = sportsSquareNewWebApi.delSquareComment(commonIDRequestEntityDel);
			break;
		case 4:
			CommonIDRequestEntity commonIDRequestEntityDelDy = new CommonIDRequestEntity(this);
			commonIDRequestEntityDelDy.setId(dyitemid);
			resp = sportsSquareNewWebApi.delSquare(commonIDRequestEntityDelDy);
			break;
		case 0:
			SquareListRequestEntity listRequestEntity = new SquareListRequestEntity(this);
			// Requests only the user's own posts in the "NEW" format, three per page; the "2 or
			// fewer" checks in notifyTaskCompleted depend on this page size.
			listRequestEntity.setIsMe("1");
			listRequestEntity.setPageNum(pageno);
			listRequestEntity.setVersion("NEW");
			listRequestEntity.setNumPerPage(3);
			resp = sportsSquareNewWebApi.getSportSquareBy(listRequestEntity);
			break;
		default:
			break;
		}
    	return super.runTask(taskId, resp);
    }
    
    /**
     * Applies a finished task's response to listData and the footer; codes 2 and 998 go to
     * showDialogsForCompel and reLogin instead of a toast.
     */
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
    	super.notifyTaskCompleted(taskId, resp);
    	// A page that a pull to refresh overtook (pageno is back at 1) is dropped; the refresh's own
    	// answer follows.
    	if (taskId == 0 && resp != null && resp.isPageOtherThan(pageno)) {
    		return;
    	}
    	// A null response is ignored for every task except 0, which continues so the refresh
    	// spinner stops and loading clears.
    	if (resp == null && taskId != 0) {
    		return;
    	}
    	switch (taskId) {
		case 0:
			pullToRefreshListView.onRefreshComplete();
			loading = false;
			if (resp != null && resp.getSuccess()) {
				page = resp.getPageData(SportsSquareNewEntity.class);
				if (page != null) {
					dynamicEntities = page.getResult();
					// An empty page ends paging and hides the footer; the toast says "暂无数据" on
					// page 1 and "已经加载完了..." on later pages.
					if (dynamicEntities.size() <= 0) {
						lastPage = true;
						loadPb.setVisibility(View.GONE);
        				nextPagetv.setVisibility(View.GONE);
        				nextPagetv.setText("已经加载完了");
        				if(pageno == 1){
        					ToastUtil.showToast(this, "暂无数据");
        				}
        				else{
        					ToastUtil.showToast(this, "已经加载完了...");
        				}
					} else {
						// Every new post starts with showNum 1, so it first shows up to numComment
						// comments.
						for (int i = 0; i < dynamicEntities.size(); i++) {
							dynamicEntities.get(i).setShowNum(1);
						}

						if (pageno == 1) {
							// On page 1 the old rows are dropped and the page's own list becomes
							// listData, which later pages are appended to.
							listData.clear();
							listData = dynamicEntities;

							//判断是否还有下一页
							if(listData.size() <= 2){
								lastPage = true;
		        				loadPb.setVisibility(View.GONE);
		        				nextPagetv.setVisibility(View.GONE);
		        			}
						} else {
							if(pageno > 1){
								listData.addAll(dynamicEntities);
							}
						}

						adapter.notifyDataSetChanged();
					}
				}
			}else{
				// Undoing the increment makes the next scroll request the failed page again; page
				// 1 is never stepped below 1.
				if (pageno > 1) {
					pageno--;
				}
				if (resp == null) {
					break;
				}
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
					return;
				}

				if (resp.getReturnCode() == 998) {
					reLogin();
					return;
				}
				
    			if(resp != null){
    				ToastUtil.showToast(this, resp.getMsg());
    			}
			}
			break;
    	case 2:
    		if (resp != null && resp.getSuccess()) {
				// The server returns the updated post; its showNum is copied over so an expanded
				// comment list stays expanded after the row is replaced.
				SportsSquareNewEntity sportsSquareNewEntity = resp.getData(SportsSquareNewEntity.class) ;
				sportsSquareNewEntity.setShowNum(listData.get(currentPosition).getShowNum());
				listData.remove(currentPosition);
				listData.add(currentPosition, sportsSquareNewEntity) ;
				adapter.notifyDataSetChanged();
			} else {
				
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
					return;
				}

				if (resp.getReturnCode() == 998) {
					reLogin();
					return;
				}
				
				if(resp != null){
    				ToastUtil.showToast(this, resp.getMsg());
    			}
			}
    		break;
    	case 1:
    		if (resp != null && resp.getSuccess()) {
				CommentEntity commentEntity = resp.getData(CommentEntity.class);
				// The new comment is appended locally and the count raised by one, so the row
				// updates without reloading the page.
				listData.get(currentPosition).getComments().add(commentEntity);
				listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() + 1) ;
				adapter.notifyDataSetChanged();
				popeditText.setText(""); 
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
					return;
				}
				if (resp.getReturnCode() == 998) {
					reLogin();
				}
			}
    		break;
    	case 4:
    		if (resp != null && resp.getSuccess()) {
				// The deleted post's row is removed by position; with two or fewer rows left the
				// footer is hidden.
				listData.remove(currentPosition);
				
				//判断是否还有下一页
				if(listData.size() <= 2){
    				loadPb.setVisibility(View.GONE);
    				nextPagetv.setVisibility(View.GONE);
    			}
				adapter.notifyDataSetChanged();
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
					return;
				}

				if (resp.getReturnCode() == 998) {
					reLogin();
					return;
				}
				
    			if(resp != null){
    				ToastUtil.showToast(this, resp.getMsg());
    			}
			}
    		break ;
    	case 5:
    		if (resp != null && resp.getSuccess()) {
    			// The comment is removed by the stored index and the count lowered by one to match
    			// the server.
    			listData.get(currentPosition).getComments().remove(currentComPosition);
    			listData.get(currentPosition).setCommentCount(listData.get(currentPosition).getCommentCount() - 1) ;
				adapter.notifyDataSetChanged();
			} else {
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
					return;
				}
				if (resp.getReturnCode() == 998) {
					reLogin();
					return;
				}
				
				if(resp != null){
    				ToastUtil.showToast(this, resp.getMsg());
    			}
			}
    		
    		break ;

		default:
			break;
		}
    }
}
