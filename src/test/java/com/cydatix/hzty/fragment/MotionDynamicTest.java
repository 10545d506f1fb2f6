/*
 * Robolectric tests cover the dynamics tab of the main screen and posting a dynamic. They check
 * that an empty post is refused, that a picture picked for a post reaches the server byte for
 * byte, and that the feed pages on pull-up and refreshes on pull-down. They also cover praise
 * toggling, commenting, the praiser list, the picture viewer and the publisher's page. Each test
 * gets a fresh Host signed in as user 1, whose server db is queried next to the screen.
 */
package com.cydatix.hzty.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CreateDynamicActivity;
import com.cydatix.hzty.activity.MainNew2Activity;
import com.cydatix.hzty.activity.OtherPageHomeActivity;
import com.cydatix.hzty.activity.PictureShowActivity;
import com.cydatix.hzty.activity.PraiseListActivity;
import com.cydatix.hzty.util.FileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import standin.Host;

/** The dynamics tab of the main screen (MotionDynamicFragment) and posting a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class MotionDynamicTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.signIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private String shown(String id) {
		// Text of the TextView that Host finds for the id.
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void postedDynamicWithPictureIsListedFirstAndAnEmptyOneIsRefused() throws Exception {
		host.open(new Intent(host.app, MainNew2Activity.class));
		host.click("add_dongtai_new");
		host.click("app_title_right_button1");
		// Publishing with nothing written shows this toast, stays in the editor and stores no
		// dynamic.
		assertEquals("什么都没写噢...", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof CreateDynamicActivity);
		assertTrue(host.server.db.all("dynamic").isEmpty());

		// 从图库选一张：选择器交回图片的文件
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The picture is written to the app's cache dir so a file Uri can be handed to the picker
		// result.
		File file = new File(host.app.getCacheDir(), "run.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(picture);
		}
		// No real picker runs under Robolectric, so after choosing the gallery the result is
		// delivered straight to the photo fragment with request code 112 and the file's Uri.
		host.item("add_image_grid", 0);
		host.press("图库");
		((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_edit_coverphoto)
				.onActivityResult(112, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		host.type("circle_are", "今天跑了五公里");
		host.click("app_title_right_button1");

		// After publishing the app returns to the main screen, which lists the new dynamic first.
		assertTrue(host.screen(), host.top() instanceof MainNew2Activity);
		JSONObject stored = host.server.db.all("dynamic").get(0);
		assertEquals("今天跑了五公里", stored.getString("content"));
		String path = stored.getJSONArray("_images").getString(0);
		// The server must return exactly the bytes written, proving the picture was uploaded
		// whole.
		try (InputStream in = new URL(FileManager.getAppServerPath() + path).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}
		assertEquals("今天跑了五公里", shown("tv_content_new"));
		// One image view for the one picture.
		assertEquals(1, ((ViewGroup) host.view("ll_motion_imges")).getChildCount());
	}

	@Test
	public void dynamicsPageByPraiseCommentPraisersPictureAndPublisher() {
		for (int i = 1; i <= 4; i++) {
			// Four dynamics by person 2, each with one picture, are posted through the server's
			// dispatch.
			host.server.dispatch("dynamic/add", "{\"perId\":2,\"content\":\"第" + i + "条\",\"imagePaths\":[\"upload/head2.png\"]}");
		}
		host.open(new Intent(host.app, MainNew2Activity.class));
		ListView list = (ListView) host.view("listview");
		// The first page shows 3 dynamics; the adapter holds two more rows besides them.
		assertEquals(3 + 2, list.getAdapter().getCount());
		host.pull("listview", false);
		assertEquals(4 + 2, list.getAdapter().getCount());
		// Pulling down refreshes from the top, so the newest, number 4, is first.
		host.pull("listview", true);
		assertEquals("第4条", shown("tv_content_new"));

		host.click("btn_dy_praise");
		assertEquals("1", shown("tv_dy_praise_count"));
		host.click("btn_dy_praise");
		// A second tap withdraws the praise, and the server keeps no praiser for dynamic 4.
		assertEquals("0", shown("tv_dy_praise_count"));
		assertTrue(host.server.db.owners("praise:dynamic", 4).isEmpty());

		host.click("btn_dy_comment");
		host.type("et_comment", "加油");
		host.click("btn_comment");
		assertEquals("1", shown("tv_dy_comment_count"));
		assertEquals("加油", shown("comment_content_new"));
		assertEquals("加油", host.server.db.all("comment").get(0).getString("content"));

		// Praising again makes a praiser name to tap through to the praise list.
		host.click("btn_dy_praise");
		host.click("dynamic_prise_name_new");
		assertTrue(host.top() instanceof PraiseListActivity);
		assertTrue(host.screen().contains("运动达人"));
		host.back();

		((ViewGroup) host.view("ll_motion_imges")).getChildAt(0).performClick();
		// settle returns the activity on top once the click's work has run.
		assertTrue(host.settle() instanceof PictureShowActivity);
		host.back();
		host.click("dynamic_head_new");
		assertTrue(host.top() instanceof OtherPageHomeActivity);
		assertEquals("跑友小李", shown("frend_nickname"));
	}
}
