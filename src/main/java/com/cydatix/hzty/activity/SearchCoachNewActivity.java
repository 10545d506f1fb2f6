/*
 * Shows the coach search screen: a pull-to-refresh list of coaches under a header carousel of ads.
 * onCreate wires the title buttons, the list and its refresh listener, then starts task 1 (one
 * page of coaches) and task 2 (the ads). runTask makes the matching CoachWebApi call, and
 * notifyTaskCompleted either fills the adapter or stores the ads and builds the carousel through
 * initViewpager. coachPage is shared paging state: the refresh listener and onActivityResult set
 * its page number before a load, and each successful load replaces it with the page the server
 * returned. A background thread turns the carousel by posting page indexes to handler, and
 * onDestroy stops it.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SearchCoachNewAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.AdImageEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 找教练
 */
public class SearchCoachNewActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout coach_extral;
    private TextView coach_type;
    private TextView coach_area;
    private PullToRefreshListView listview;
    private View mHeadView;
    private SearchCoachNewAdapter adapter;
    /**
     * Paging state for task 1. Each successful load replaces it with the page from the response,
     * so pageNum and totalPage always follow the server rather than local counting.
     */
    private Page<PersonEntity> coachPage;
    /**海报控件**/
    private ImageView image;
    private ImageView[] images;
    private ViewGroup dotlayout;
    private ViewPager viewpager;
    /**
     * Index of the next ad page to show. The auto-play thread and onPageSelected on the UI thread
     * both write it, so it is shared across threads.
     */
    private AtomicInteger auto = new AtomicInteger(0);
    private Thread autoThread;
    private List<AdImageEntity> adImageList;
    private DisplayImageOptions options; 
    /**end**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_coach_new);
        super.onCreate(savedInstanceState);
        /**页头**/
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SearchCoachNewActivity.this.finish();
            }
        });
		getTitleActionBar().setAppTitleRightButton2(R.drawable.icon_venue_collect, R.drawable.title_btn_mycoach_selector, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	//我关注的教练列表
		    	Intent intent = new Intent();
		    	intent.setClass(SearchCoachNewActivity.this.getApplicationContext(), MyCoachListNewActivity.class);
		    	// Request code 100 makes onActivityResult reload the first page of coaches when
		    	// this screen comes back into view.
		    	startActivityForResult(intent,100);
		    }
		});
        getTitleActionBar().getAppTopTitle().setText("找教练");
        /**end**/
        /**页头海报**/
        mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_coach_adviewpager, null);
        /**获取布局**/
        this.viewpager = (ViewPager) mHeadView.findViewById(R.id.viewpager_ad);
        this.dotlayout = (ViewGroup) mHeadView.findViewById(R.id.coach_ad_dots_layout);
        coach_extral = (RelativeLayout) findViewById(R.id.coach_extral_refer);
        coach_extral.setVisibility(View.GONE);
        coach_type = (TextView) findViewById(R.id.coach_type_chooce);
        coach_area = (TextView) findViewById(R.id.coach_area_chooce);
        listview = (PullToRefreshListView) findViewById(R.id.listview_coach);
        listview.getRefreshableView().addHeaderView(mHeadView);
        /**按钮赋值**/
        coach_type.setOnClickListener(this);
        coach_area.setOnClickListener(this);
        /**适配教练信息**/
        adapter = new SearchCoachNewAdapter(getApplicationContext(), null);
        listview.getRefreshableView().setAdapter(adapter);
	    listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                                long id) {
	        	//教练详情页面
		    	Intent intent = new Intent();
		    	intent.setClass(SearchCoachNewActivity.this.getApplicationContext(), CoachDetailActivity.class);
		        // Subtracting 2 maps the list row to the adapter index by skipping the header rows
		        // ahead of the first coach, one of which is mHeadView.
		        intent.putExtra("theCoachID", adapter.getItem(position - 2).getCoachEntity().getId());
		        intent.putExtra("isOther", true);//判断是否是本人
		        intent.putExtra("notAttention", true);
		        startActivityForResult(intent,100);
	        }
	    });
	    /**分页刷新**/
	    coachPage = new Page<PersonEntity>();
	    listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
	            // 1: 下拉刷新
	            if (listview.getCurrentMode2() == 1) {
	                coachPage.setPageNum(1);
	                startTask(1, R.string.loading);
	            } else {
	                // On the last page no task starts, so the refresh indicator is closed here;
	                // otherwise it would keep spinning.
	                if (coachPage.getPageNum() < coachPage.getTotalPage()) {
	                    coachPage.setPageNum(coachPage.getNextPage());
	                    startTask(1, R.string.loading);
	                }else{
	                listview.onRefreshComplete();
	                ToastUtil.showToast(getApplicationContext(), "已经是最后一页啦～");
	                }
	            }
	        }
	    });
	    /**加载教练信息**/
	    startTask(1, R.string.loading);
	    startTask(2);
    }
    /**从上个页面返回此页面时，需要重新查询教练信息**/
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){		
    	if(requestCode == 100){			
    		// Any return with request code 100 reloads page 1, whatever the result code is.
    		coachPage.setPageNum(1);
    		startTask(1, R.string.loading);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 初始化海报
     */
	public void initViewpager(){
		// Needs adImageList to be set first. It builds one ImageView per ad and one dot per view,
		// attaches the pager adapter and listener, then starts auto-play. The same placeholder is
		// shown while loading, for an empty URI and on failure, and images are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_defaulet_560)
			.showImageForEmptyUri(R.drawable.image_defaulet_560)
			.showImageOnFail(R.drawable.image_defaulet_560)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.handler(new Handler()) 
			.build();
			List<View> adPics = new ArrayList<View>();
			int i=0;
			for(i =0;i<adImageList.size();i++){
				ImageView iv = new ImageView(getApplicationContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Only the first image of each ad is shown, and its URL is prefixed with the app
				// server path.
				ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+adImageList.get(i).getAdimage().get(0).getOrgUrl(), iv,options);
				// The tag holds the ad index so the click handler can look up which ad was tapped.
				iv.setTag(i);
				adPics.add(iv);
				/**图片点击事件**/
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
				    public void onClick(View v) {
					    Intent intent = new Intent();
					    intent.setClass(SearchCoachNewActivity.this.getApplicationContext(), WebViewActivity.class);
					    intent.putExtra("tag", 7);
					    intent.putExtra("adImageURL", adImageList.get(Integer.parseInt(v.getTag().toString())).getImgurl());
					    intent.putExtra("adTitle", adImageList.get(Integer.parseInt(v.getTag().toString())).getTitle());
					    startActivity(intent);
				    }
				});
			}
			// There is one dot per page, so images.length equals the number of ads. The first dot
			// starts as the current one.
			images = new ImageView[adPics.size()];
			for(i=0;i<adPics.size();i++){/** 循环加入点点 **/
			        image = new ImageView(this);
			        image.setLayoutParams(new ViewGroup.LayoutParams(25, 25));  
			        image.setPadding(5, 5, 5, 5);
			        images[i] = image;
			        if (i == 0) {  
			            images[i].setImageResource(R.drawable.page_on);
			        } else {  
			            images[i].setImageResource(R.drawable.page_off);  
			        }  
			       this.dotlayout.addView(images[i]);
			}
			this.viewpager.setAdapter(new adPagerAdapter(adPics));
			this.viewpager.setOnPageChangeListener(new adPageChangeListener()); //设置监听  
			/** 设置viewpager自动播放 **/
			autoThread = new Thread(new Runnable() {
			    @Override
			    public void run() {
			        while (!Thread.currentThread().isInterrupted()) {
			            handler.sendEmptyMessage(auto.get());
			            auto.incrementAndGet();
			            // This wraps back to the first page. With 3 ads it sends 0, 1 and 2; after
			            // 2, auto becomes 3, which is greater than 2, so subtracting 3 returns it
			            // to 0.
			            if (auto.get() > images.length - 1) {
			            	auto.getAndAdd(-adImageList.size());
			            }
			            try {
			                // Each page stays for 3 seconds. An interrupt during the sleep, as
			                // onDestroy sends, ends the thread.
			                Thread.sleep(3000);
			            } catch (InterruptedException e) {
			                return;
			            }
			        }
			    }
			});
			autoThread.start();
	}
	/**
	 * Pages over the ad views built beforehand. instantiateItem adds the view for a position to
	 * the pager and returns that same view as the key. isViewFromObject compares the two by
	 * identity, and destroyItem removes the view.
	 */
	private class adPagerAdapter extends PagerAdapter{

		private List<View> list = null;

		public  adPagerAdapter(List<View> list) {
			this.list = list;
		}

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView(list.get(position));
	    }

	    @Override
	    public int getCount() {
	        return list.size();
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	        return arg0 == arg1;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        ((ViewPager) container).addView(list.get(position), 0);
	        return list.get(position);
	    }
	}
	/** 点点并且循环滚动 
	 **/
	private class adPageChangeListener implements ViewPager.OnPageChangeListener{

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		// Syncing auto to a swiped page makes auto-play carry on from where the user left the
		// carousel.
		auto.getAndSet(position);
		// Marks the selected dot as on and every other dot as off.
		for (int i = 0; i < images.length; i++) {  
            images[position].setImageResource(R.drawable.page_on);  
            if (position != i) {  
                images[i].setImageResource(R.drawable.page_off);  
            }  
        }  
	  }
	}
	/**
	 * The handler is created with the activity on the main thread, so setCurrentItem runs on the
	 * UI thread even when the auto-play thread posts. msg.what carries the page index.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        viewpager.setCurrentItem(msg.what);
	        super.handleMessage(msg);
	    }
};
    @Override
    protected ResponseEntity runTask(int task, ResponseEntity entity) {
    	CoachWebApi coachApi = new CoachWebApi();
        if (task == 1) {
            PersonEntity person = getMyApplication().getUserView();
            CommonPageRequestEntity re = new CommonPageRequestEntity(getApplicationContext());
            // Coaches are requested for the signed-in user, using the page size and page number
            // that coachPage holds at the moment.
            re.setPerId(person.getId());
            re.setNumPerPage(coachPage.getNumPerPage());
            re.setPageNum(coachPage.getPageNum());
            entity = coachApi.pageList(re);
        }else if(task==2){
        	BaseRequestEntity re = new BaseRequestEntity(getApplicationContext());
        	entity = coachApi.getAdImage(re);
	    }
        return super.runTask(task,
                entity);
    }

    @Override
    protected void notifyTaskCompleted(int task, ResponseEntity jsonResultEntity) {
        if(task==1){
            // Closes the pull indicator whatever the outcome.
            listview.onRefreshComplete();
            if (jsonResultEntity.getData()!=null && jsonResultEntity.getSuccess()) {
                Page<PersonEntity> page = jsonResultEntity.getPageData(PersonEntity.class);
                coachPage = page;
                // Page 1 replaces the list; this covers the first load, a pull-down and a return
                // from another screen. Later pages are appended to it.
                if (coachPage.getPageNum() == 1) {
                    adapter.updateALLData(coachPage.getResult());
                } else {
                    adapter.addMoreData(coachPage.getResult());
                }
            }else if(jsonResultEntity.getReturnCode()==2){//强制版本更新
        		showDialogsForCompel(jsonResultEntity.getData());
        	}else if(jsonResultEntity.getReturnCode()==998){
        		reLogin();
        	}
        }else if(task == 2){
        	// Unlike task 1, a failed ad load that is neither code 2 nor 998 shows a toast.
        	if(jsonResultEntity.getSuccess()){        		
            	Page<AdImageEntity> pageImage = jsonResultEntity.getPageData(AdImageEntity.class);
            	adImageList = pageImage.getResult();
            	initViewpager();
        	}else if(jsonResultEntity.getReturnCode()==2){//强制版本更新    		
        		showDialogsForCompel(jsonResultEntity.getData());
        	}else if(jsonResultEntity.getReturnCode()==998){
        		reLogin();
        	}else{
        		ToastUtil.showToast(getApplicationContext(), "广告加载失败");
        	}
        }
       super.notifyTaskCompleted(task,jsonResultEntity);
    }

	@Override
	protected void onDestroy() {
		// Interrupting stops the auto-play loop, and clearing queued messages keeps pending page
		// changes from reaching the pager after the activity is destroyed.
		if (autoThread != null) {
			autoThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
	}

}
