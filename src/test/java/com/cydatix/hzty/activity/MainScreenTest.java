/*
 * Drives the main screen shown after log-in through the Host harness under Robolectric. setUp
 * signs in the first seeded account before anything opens. Each test then clicks views by id name
 * or presses buttons by label. It checks Host's top activity, the views and the rows in Host's
 * server db. Opening MainNew2Activity raises a new-version dialog while the server's newest
 * version is ahead of the app, so openMain dismisses that offer first. The server db is the shared
 * state: a test may edit it before an action, then read it afterwards.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.ScoreFlowEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

/** The main screen after log-in: header, shortcuts, tabs, level and score, version check, background, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * A new Host is built for each test in setUp and closed in tearDown.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// Sign-in comes before any screen opens, since the header shows the signed-in user's
		// nickname, score and title.
		host.signIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Opens the main screen as log-in does and closes the new-version offer. */
	private Activity openMain() {
		Activity main = host.open(new Intent(host.app, MainNew2Activity.class));
		// Dismisses the version offer that opening the screen raises, so later clicks reach the
		// screen itself.
		host.press("取消");
		return main;
	}

	private String text(String id) {
		// Reads the current text of the view Host finds by id name; the cast fails if that id
		// names a view that is not a TextView.
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void headerShowsTheUserAndEachShortcutAndTabLeadsOn() {
		Activity main = openMain();
		assertEquals("运动达人", text("user_nickname_main_new"));
		// The nickname, 320 and the title all come from the seeded person record on the server.
		assertEquals("320", text("tv_user_score_main_new"));
		assertEquals("运动健将", text("user_drgee_main_new"));

		// Each pair is a shortcut's id name and the exact activity class it must start.
		Object[][] shortcuts = {{"main_layout_0_new2", SportSquareActivity.class}, {"main_layout_4_new", MySportPKActivity.class},
				{"main_layout_1_new", FriendActivity.class}, {"main_layout_2_new", MyTogetherActivity.class},
				{"main_layout_5_new", SearchCoachNewActivity.class}, {"main_layout_3_new", ExchangeShopActivity.class}};
		for (Object[] s : shortcuts) {
			host.click((String) s[0]);
			// The id name is the failure message, so a failure names the shortcut; assertSame on
			// the class object accepts no subclass.
			assertSame((String) s[0], s[1], host.top().getClass());
			// Back must return to this very main instance, so the next shortcut is clicked from
			// the main screen.
			host.back();
			assertSame(main, host.top());
		}

		ViewPager pager = (ViewPager) host.view("view_pager");
		View addDynamic = main.findViewById(R.id.add_dongtai_new);
		// Tabs are pressed out of order: 运动助手 is page 2, 运动记录 page 1, 运动动态 page 0. The add-dynamic
		// button is gone on page 2 and visible again on page 0.
		host.press("运动助手");
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, addDynamic.getVisibility());
		host.press("运动记录");
		assertEquals(1, pager.getCurrentItem());
		host.press("运动动态");
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, addDynamic.getVisibility());
	}

	@Test
	public void levelScreenMarksTheUsersTitleAndScoreListShowsTheServersFlow() throws Exception {
		host.server.db.get("person", 1).remove("sportsTitle"); // no title of his own: his level's (Lv 3)
		// Signs in again so the app loads the edited record; the session from setUp was loaded
		// while the title was still there.
		host.signIn("13800000001", "123456");
		openMain();
		// With no title of his own, the header shows the title for his level.
		assertEquals("三品运动达人", text("user_drgee_main_new"));
		host.click("user_drgee_main_new");
		Activity level = host.top();
		assertTrue(level instanceof SportLevelActivity);
		// Reads the reached-level colour from the app's resources, so the check does not depend on
		// its value.
		int reached = level.getResources().getColor(R.color.sportlevel);
		// the third step: the two titles below it are coloured, the next is not
		assertEquals(reached, ((TextView) level.findViewById(R.id.lv_text2)).getCurrentTextColor());
		assertNotEquals(reached, ((TextView) level.findViewById(R.id.lv_text3)).getCurrentTextColor());
		host.back();

		host.click("score_line_main_new");
		assertTrue(host.top() instanceof ScroreListActivity);
		// Only ScoreFlowEntity items are collected, so any other rows the adapter returns are
		// ignored.
		ListAdapter rows = ((PullToRefreshListView) host.view("score_list")).getRefreshableView().getAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof ScoreFlowEntity) {
				shown.add(((ScoreFlowEntity) rows.getItem(i)).getDescription());
			}
		}
		List<String> stored = new ArrayList<>();
		// The server's score flow rows for person 1; the list must show their descriptions in the
		// same order.
		for (JSONObject f : host.server.db.where("scoreFlow", f -> f.getLongValue("perId") == 1)) {
			stored.add(f.getString("description"));
		}
		// Requires three stored rows, so the equality below cannot pass on two empty lists.
		assertEquals(3, stored.size());
		assertEquals(stored, shown);
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedTheSameIsNot() {
		// Opened without openMain so the version offer stays up to be inspected.
		host.open(new Intent(host.app, MainNew2Activity.class));
		assertEquals("检测到新版本", text("title"));
		assertTrue(text("test_msg").contains("新增运动广场"));
		host.press("下载");
		DownloadManager downloads = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Pressing 下载 must queue exactly one request with Android's DownloadManager, read back
		// through Robolectric's shadow.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		String apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		// Only the scheme and the file name of the apk address are checked; the address itself is
		// the failure message.
		assertTrue(apk, apk.startsWith("https://") && apk.endsWith("/download/hzty-1.1.apk"));

		// the server's newest version is now the app's own (versionCode 1)
		host.server.db.all("appVersion").get(0).put("versionCode", 1);
		// Once the versions match, reopening raises no dialog at all.
		host.open(new Intent(host.app, MainNew2Activity.class));
		assertNull(host.dialog());
	}

	@Test
	public void headerBackgroundComesFromTheAlbumOrBackToTheDefault() {
		Activity main = openMain();
		View header = main.findViewById(R.id.home_layout_main_new);
		// Tapping the header opens a list of choices; item 2 restores the default and sets
		// isHomePage in the guide_first preferences.
		host.click("home_layout_main_new");
		host.item("lv_msg", 2); // 恢复默认
		assertTrue(host.app.getSharedPreferences("guide_first", 0).getBoolean("isHomePage", false));

		host.click("home_layout_main_new");
		host.item("lv_msg", 0); // 从相册选取
		// The album pick and then the crop are answered with receiveResult, which needs the
		// activity to have started a matching intent. settle after each lets the screen react
		// before the next result.
		Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		host.settle();
		// The crop returns its bitmap in the data extra, and the header background must wrap that
		// very object.
		Bitmap cropped = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*");
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		host.settle();
		assertSame(cropped, ((BitmapDrawable) header.getBackground()).getBitmap());
	}

	@Test
	public void backTwiceLeavesTheAppOnceWarned() throws InterruptedException {
		Activity main = openMain();
		// The first back only warns with a toast and leaves the screen open.
		host.back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // too late: the next back only warns again
		host.back();
		assertSame(main, host.top());
		assertFalse(main.isFinishing());
		// This third back follows the second within the window, so it finishes the screen and
		// leaves Host's stack empty.
		host.back();
		assertNull(host.top());
	}
}
