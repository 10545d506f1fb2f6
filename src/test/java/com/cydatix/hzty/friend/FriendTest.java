/*
 * Robolectric tests cover the friend features: finding a user by number and applying, agreeing or
 * refusing on either side, the friend list sorted under letters, a friend's page, imported
 * contacts and remarks. applyStatus reads the friendApply row between two person ids in either
 * direction, so each UI step can be checked against the server's stored status. Each test gets a
 * fresh Host signed in as person 1. Steps that need the other party sign in as that person and
 * reopen the screen.
 */
package com.cydatix.hzty.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.FriendActivity;
import com.cydatix.hzty.activity.MyMessageListActivity;
import com.cydatix.hzty.activity.OtherPageHomeActivity;
import com.cydatix.hzty.activity.RemarksSettingActivity;
import com.cydatix.hzty.activity.SearchFriendActivity;
import com.cydatix.hzty.activity.SearchNumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Friends: find by number and apply, agree or refuse, the sorted friend list, a friend's page, contacts, remarks. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {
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

	/** The application between the two, either way. */
	private String applyStatus(long a, long b) {
		// Returns the status of the first row joining the two ids whichever of them created it, or
		// null if they have none.
		for (JSONObject r : host.server.db.all("friendApply")) {
			if (r.getLongValue("creatorId") == a && r.getLongValue("targetId") == b
					|| r.getLongValue("creatorId") == b && r.getLongValue("targetId") == a) {
				return r.getString("status");
			}
		}
		return null;
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void userFoundByNumberIsAskedToBeFriendAndAgrees() throws Exception {
		host.open(new Intent(host.app, FriendActivity.class));
		host.click("app_title_right_button"); // 找好友
		host.click("ll_search_num");
		host.type("et_friend_num", "100303");
		host.click("tv_search_num");
		assertTrue(host.top() instanceof OtherPageHomeActivity);
		assertEquals("骑行小美", text("frend_nickname"));
		host.click("add_frend"); // 加入好友
		assertEquals("等待对方同意", text("add_frend"));
		// Applying shows the waiting label and stores an APPLYING row from person 1 to 303.
		assertEquals("APPLYING", applyStatus(1, 303));

		host.signIn("13800000303", "123456");
		host.open(new Intent(host.app, FriendActivity.class));
		String screen = host.screen();
		// The receiver sees the request with agree and refuse buttons.
		assertTrue(screen, screen.contains("[1] 运动达人 | 运动达人加我为好友 | 同意 | 拒绝"));
		host.click("person_friend_operatinginfo"); // 同意
		assertEquals("PASSED", applyStatus(1, 303));
		host.click("friend_layout_myfriend_id");
		screen = host.screen();
		// Agreeing passes the request, and person 1 then appears in the friend list under the
		// letter Y.
		assertTrue(screen, screen.contains("2 items") && screen.contains("[1] Y | 运动达人"));
	}

	@Test
	public void searchTellsOwnAndUnknownNumbersAndARequestCanBeRefused() {
		host.open(new Intent(host.app, SearchNumActivity.class));
		host.type("et_friend_num", "100001");
		host.click("tv_search_num");
		// Searching one's own number is refused with a toast.
		assertTrue(host.screen().contains("(toast) 这是自己哦..."));
		host.type("et_friend_num", "13912345678");
		host.click("tv_search_num");
		assertTrue(host.top() instanceof SearchNumActivity);
		// An unregistered number keeps the search screen open and shows the invite button.
		assertTrue(host.screen().contains("(toast) ta还没注册哦~邀请ta一起来运动吧~"));
		assertTrue(host.view("invate_friend").isShown());

		host.open(new Intent(host.app, FriendActivity.class));
		// Refuses the seeded request from person 301 to person 1.
		host.click("person_friend_operatinginfo1"); // 拒绝 健走老张
		assertEquals("REFUSED", applyStatus(301, 1));
		String screen = host.screen();
		assertTrue(screen, screen.contains("健走老张 | 我已拒绝健走老张的好友请求!"));
	}

	@Test
	public void aRequestRefusedOnTheAskersPageShowsAsRefused() {
		host.open(new Intent(host.app, SearchNumActivity.class));
		host.type("et_friend_num", "100301");
		host.click("tv_search_num");
		// Searching someone who has already applied shows an agree button instead of an add
		// button.
		assertEquals("同意加好友", text("add_frend"));
		host.click("refuse_frend");
		assertEquals("REFUSED", applyStatus(301, 1));
		// Refusing from that page stores REFUSED and changes the button's label.
		assertEquals("已拒绝", text("add_frend"));
	}

	@Test
	public void friendsAreSortedByTheirLettersAndOpenTheirPage() {
		JSONObject friend = new JSONObject();
		friend.put("creatorId", 1);
		friend.put("targetId", 303);
		friend.put("status", "PASSED");
		// Inserting a PASSED row makes 303 a friend, beside the friend already seeded.
		host.server.db.insert("friendApply", friend);
		host.open(new Intent(host.app, FriendActivity.class));
		host.click("friend_layout_myfriend_id");

		String screen = host.screen();
		// Friends are grouped under letter headers in order, Q before Y.
		assertTrue(screen, screen.contains("[1] Q | 骑行小美\n") && screen.contains("[2] Y | 夜跑阿杰\n"));
		assertTrue(host.view("sidrbar").isShown());
		// Position 2 is the second friend's row.
		host.item("friend_gv_new", 2);
		assertTrue(host.top() instanceof OtherPageHomeActivity);
		assertEquals("夜跑阿杰", text("frend_nickname"));
		assertEquals("西湖边夜跑", text("frend_signature"));
		// Only a friend's page shows his records fragment.
		assertTrue(host.view("line_fragment").isShown()); // a friend's page shows his records
	}

	@Test
	public void friendsWithoutALetterAreListedUnderHash() {
		// A friend whose nickname is empty has no letter to sort by and is listed under #.
		host.server.db.get("person", 302).put("nickname", "");
		host.open(new Intent(host.app, FriendActivity.class));
		host.click("friend_layout_myfriend_id");
		String screen = host.screen();
		assertTrue(screen, screen.contains("[1] #\n"));
	}

	@Test
	public void importedContactsShowWhichAreUsersAndOneIsAsked() {
		// A number with dashes is still matched to the user it belongs to; the unregistered number
		// is not.
		host.contacts.add("小美", "138-0000-0303");
		host.contacts.add("阿杰", "13800000302");
		host.contacts.add("王叔", "13912345678");
		host.open(new Intent(host.app, SearchFriendActivity.class));
		host.click("ll_search_phone_book");

		String screen = host.screen();
		// The existing friend shows no add button, while the registered non-friend shows one.
		assertTrue(screen, screen.contains("3 items\n") && screen.contains("[1] 骑行小美 | 添加\n") && screen.contains("[2] 夜跑阿杰\n"));
		host.click("checkbox"); // 添加
		assertTrue(host.screen().contains("(toast) 申请添加好友"));
		// Adding from the contact list stores an APPLYING request just like the search does.
		assertEquals("APPLYING", applyStatus(1, 303));
	}

	@Test
	public void remarkOnAFriendIsStoredAndShownForHim() {
		host.open(new Intent(host.app, RemarksSettingActivity.class).putExtra("id", 302));
		host.type("et_remark", "阿杰");
		host.click("app_title_right_button1");
		assertFalse(host.top() instanceof RemarksSettingActivity);
		assertTrue(host.screen().contains("(toast) 修改成功"));
		// Remarks are stored on the signed-in person's record, keyed by the friend's id as a
		// string.
		assertEquals("阿杰", host.server.db.get("person", 1).getJSONObject("_remarks").getString("302"));

		host.open(new Intent(host.app, MyMessageListActivity.class));
		// The message list shows the friend under his remark instead of his nickname.
		assertTrue(host.screen().contains("[1] 阿杰的消息"));
	}
}
