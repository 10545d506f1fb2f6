/*
 * Edits the signed-in user's profile in UserInfoNewActivity and its sub-screens. It checks both
 * the server's person record and what the screens show afterwards. The first test opens every
 * editor from the main screen's avatar and saves each with the right title button. It then returns
 * to the main screen and reopens the profile to read the values back. The second test covers
 * refusals: the user's own or an unknown recommend code, and a phone number already bound
 * elsewhere for a WeChat-type person inserted into the server db.
 */
package com.cydatix.hzty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.util.AppVerifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Editing my profile from the main screen's avatar: each field is saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void eachEditedFieldIsSavedOnTheServerAndShownAgain() throws Exception {
		host.signIn("13800000001", "123456");
		Activity main = host.open(new Intent(host.app, MainNew2Activity.class));
		host.press("取消");
		host.click("user_head_main_new");
		Activity info = host.top();

		host.click("ll_userinf_new_prefile");
		host.type("et_userinfo_new_nickname", "飞毛腿");
		host.type("et_userinfo_new_age", "31");
		host.type("et_userinfo_new_height", "176");
		host.type("et_userinfo_new_weight", "66");
		host.click("ll_userinfo_sex"); // 男 -> 女
		// The right title button saves the basic fields and returns to the very same profile
		// screen.
		host.click("app_title_right_button1");
		assertSame(info, host.top());
		assertEquals("飞毛腿", text("tv_userinfo_new_nickname"));

		host.click("ll_userinfo_new_sign");
		host.type("sign_content", "坚持就是胜利");
		host.click("app_title_right_button1");
		host.click("ll_userinfo_new_idol");
		host.type("idol_content", "刘翔");
		host.click("app_title_right_button1");
		host.click("ll_userinfo_new_invitefriend");
		host.type("recommend_content", "QYD0002");
		host.click("app_title_right_button1");
		host.click("ll_userinfo_new_mylovesport"); // 跑步 and 健走 come ticked
		// Ticking the checkbox at index 1 adds a third sport to the two already ticked.
		host.click("checkbox", 1); // 骑行
		host.click("app_title_right_button1");

		host.click("user_head_userinfonew");
		host.item("lv_msg", 0); // 从相册选取, then the crop
		Uri picked = Uri.parse("content://media/external/images/media/9");
		// The album pick is answered first, then the crop with a 100x100 bitmap. settle between
		// them lets the activity start the crop, which receiveResult needs before it can answer.
		shadowOf(info).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(picked));
		host.settle();
		shadowOf(info).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"),
				Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		host.settle();
		host.click("app_title_right_button1"); // 保存
		assertSame(main, host.top());

		JSONObject p = host.server.db.get("person", 1);
		assertEquals("飞毛腿", p.getString("nickname"));
		// 2 is the stored sex after the toggle away from 男.
		assertEquals(2, p.getIntValue("sex"));
		assertEquals(31, p.getIntValue("age"));
		assertEquals(176, p.getIntValue("height"));
		assertEquals(66, p.getIntValue("weight"));
		assertEquals("坚持就是胜利", p.getString("signature"));
		assertEquals("刘翔", p.getString("idolName"));
		assertEquals("QYD0002", p.getString("recommendCode"));
		// The recommender's name is filled in by the server from the account that owns the code.
		assertEquals("跑友小李", p.getString("recommendPersonName"));
		JSONArray sports = p.getJSONArray("likesports");
		assertEquals(3, sports.size());
		// The server generates the upload path, so only its prefix and extension are checked; the
		// app's cached user must hold the same path.
		String head = p.getJSONObject("headimg").getString("orgUrl");
		assertTrue(head, head.startsWith("upload/") && head.endsWith(".jpg"));
		assertEquals(head, ((MyApplication) host.app).getUserView().getHeadimg().getOrgUrl());
		assertEquals("飞毛腿", text("user_nickname_main_new"));
		assertEquals("坚持就是胜利", text("user_sign_main_new"));

		host.click("user_head_main_new");
		assertEquals("飞毛腿", text("tv_userinfo_new_nickname"));
		assertEquals("坚持就是胜利", text("sport_sign"));
		assertEquals("刘翔", text("sport_idol"));
		assertEquals("QYD0002", text("invite_person"));
		// One child per liked sport, so three after the edit.
		assertEquals(3, ((LinearLayout) host.view("ll_userinfo_new_love_sport")).getChildCount());
		host.click("ll_userinf_new_prefile");
		assertEquals("31", text("et_userinfo_new_age"));
		assertEquals("176", text("et_userinfo_new_height"));
		assertEquals("66", text("et_userinfo_new_weight"));
		// The sex box is unchecked for the stored value 2.
		assertFalse(((CheckBox) host.view("cb_userinfo_new_sex")).isChecked());
	}

	@Test
	public void aRecommendCodeMustBeAnothersAndABoundPhoneOnlyOnesForAWeChatAccount() throws Exception {
		host.signIn("13800000001", "123456");
		host.open(new Intent(host.app, UserInfoNewActivity.class).putExtra("isHomeUser", true));
		host.click("ll_userinfo_new_invitefriend");
		host.type("recommend_content", "QYD0001"); // my own
		host.click("app_title_right_button1");
		// The own-code check refuses with a toast.
		assertEquals("邀请码不能为自己的邀请码", ShadowToast.getTextOfLatestToast());
		host.type("recommend_content", "NOSUCH");
		host.click("app_title_right_button1");
		// An unknown code fails on the server; the editor stays open and no recommendCode is
		// stored.
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof AddRecommendPersonActivity);
		assertNull(host.server.db.get("person", 1).getString("recommendCode"));
		host.back();
		// a phone account shows its own number as bound; a WeChat account binds one
		assertEquals("138****0001", text("binding_number"));

		// A WeChat-type person with the same password hash is inserted straight into the server
		// db; insert returns the record with its assigned id.
		JSONObject wx = new JSONObject();
		wx.put("account", "wx-union-7");
		wx.put("password", AppVerifyUtils.getMD5("123456"));
		wx.put("nickname", "微信跑友");
		wx.put("accountType", "WECHAT_ACCOUNT_TYPE");
		wx.put("lv", 1);
		long wxId = host.server.db.insert("person", wx).getLongValue("id");
		// Signing in switches the session to that account.
		host.signIn("wx-union-7", "123456");
		host.open(new Intent(host.app, UserInfoNewActivity.class).putExtra("isHomeUser", true));
		host.click("ll_userinfo_new_binding");
		host.type("phone_content", "13800000002"); // another account's number
		host.click("app_title_right_button1");
		assertEquals("此手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
		// A free number is saved, shown masked and stored as bindingPhone on the server.
		host.type("phone_content", "13700000007");
		host.click("app_title_right_button1");
		assertTrue(host.top() instanceof UserInfoNewActivity);
		assertEquals("137****0007", text("binding_number"));
		assertEquals("13700000007", host.server.db.get("person", wxId).getString("bindingPhone"));
	}
}
