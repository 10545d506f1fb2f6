/*
 * Tests private messages for user 1 from a pushed count to a deleted answer. A new-message count
 * is stored through DBHelper, the conversation list resets it, and opening a conversation marks
 * its message read. An empty send is refused, then a sent answer is deleted. Checks read the
 * server's userMessage table through messagesTo and the local DBHelper record.
 */
package com.cydatix.hzty.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.activity.MyMessageListActivity;
import com.cydatix.hzty.activity.SendMessageActivity;
import com.cydatix.hzty.db.DBHelper;
import com.cydatix.hzty.entity.JPushNewMessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Host;

/** Private messages: the conversations, reading one, sending and deleting; the new-message count. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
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

	/**
	 * Filters every stored userMessage by receivePerId. The test reads get(0) only where one
	 * message to that person is expected.
	 */
	private List<JSONObject> messagesTo(long perId) {
		return host.server.db.where("userMessage", m -> m.getLongValue("receivePerId") == perId);
	}

	@Test
	public void conversationIsReadAnsweredAndTheAnswerDeleted() {
		JPushNewMessageEntity pushed = new JPushNewMessageEntity(); // as the push receiver counts them
		pushed.setUserId(1);
		pushed.setMessageCount(1);
		// Stores a count of 1 for user 1, so opening the list can be seen to reset it to 0 at 191.
		new DBHelper(host.app).updateJPushNewMessageEntity(pushed);

		host.open(new Intent(host.app, MyMessageListActivity.class));
		assertTrue(host.screen().contains("[1] 夜跑阿杰的消息"));
		assertEquals(0, new DBHelper(host.app).getJPushNewMessageEntityByDB(1).getMessageCount());
		// Position 1 is the first conversation, the row the screen dump numbers [1].
		host.item("listView1", 1);
		assertTrue(host.top() instanceof SendMessageActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains("给夜跑阿杰的消息") && screen.contains("[1] 夜跑阿杰 | 周末一起去西湖跑步吗？ | 2023-11-"));
		// Opening the conversation is what flags the message to me as read on the server.
		assertTrue(messagesTo(1).get(0).getBooleanValue("read"));

		// With msg_content still empty, the send is refused with a toast and nothing is stored.
		host.click("send_msg");
		assertTrue(host.screen().contains("(toast) 请输入内容"));
		host.type("msg_content", "好的，周六早上七点见");
		host.click("send_msg");
		assertEquals("好的，周六早上七点见", messagesTo(302).get(0).getString("content"));
		screen = host.screen();
		assertTrue(screen, screen.contains("[2] 运动达人 | 好的，周六早上七点见 | ") && screen.contains(" | 删除\n"));

		// Deleting my answer leaves the received message from 夜跑阿杰 in place, as the last assertion
		// checks.
		host.click("msg_delete"); // only my own message has it
		assertTrue(host.screen().contains("(toast) 删除成功"));
		assertTrue(messagesTo(302).isEmpty());
		assertEquals(1, messagesTo(1).size());
	}
}
