/*
 * Checks three device screens through a signed-in Host: the daily step target, the stride check
 * and the walk test. The target test covers the empty-input toast, person 1's walking value on the
 * server and the value shown on reopening. The stride test compares the ratio stored in shared
 * preferences with the counted steps. The walk test sends screen-off and screen-on broadcasts and
 * reads the verdict shown.
 */
package com.cydatix.hzty.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cydatix.hzty.activity.DayTargetActivity;
import com.cydatix.hzty.activity.StrideCheckActivity;
import com.cydatix.hzty.activity.WalkTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The daily target, the stride check and the walk test (screen-off step counting). */
@RunWith(RobolectricTestRunner.class)
public class SportDeviceTest {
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

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	@Test
	public void dailyTargetIsSavedAndAnEmptyOneRefused() {
		host.open(new Intent(host.app, DayTargetActivity.class));
		// With no step count typed, saving is refused with a toast and the screen stays open.
		host.click("target_submit");
		assertEquals("请输入步数", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof DayTargetActivity);

		host.type("target_step_num", "12000");
		host.click("target_submit");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the screen and stores 12000 as person 1's walking value.
		assertFalse(host.top() instanceof DayTargetActivity);
		assertEquals(12000, host.server.db.person(1).getIntValue("walking"));
		host.open(new Intent(host.app, DayTargetActivity.class));
		assertEquals("12000", text("target_step_num"));
	}

	@Test
	public void strideIsTheMeasuredDistanceOverTheCountedSteps() {
		host.open(new Intent(host.app, StrideCheckActivity.class));
		host.type("stride_distance", "6");
		host.click("stride_start");
		// Stopping right after starting counts no steps, so the measurement is refused.
		host.click("stride_start");
		assertEquals("没有检测到步数，请重新测量", ShadowToast.getTextOfLatestToast());

		host.click("stride_start");
		host.walk(10);
		int steps = Integer.parseInt(text("stride_steps").replace("步", ""));
		assertTrue(steps > 0);
		host.click("stride_start");
		float stride = host.app.getSharedPreferences("stepStride", Context.MODE_PRIVATE).getFloat("stride1", 0);
		// Stride is metres over steps: for example, 6 m over 8 counted steps stores 0.75 under
		// stride1 and shows "您的步幅为0.75米".
		assertEquals(6f / steps, stride, 1e-6);
		assertEquals(String.format("您的步幅为%.2f米", stride), text("stride_result"));
	}

	@Test
	public void walkTestTellsWhetherStepsArriveWithTheScreenOff() {
		host.open(new Intent(host.app, WalkTestActivity.class));
		// settle after each broadcast lets it be handled. With no step between off and on, the
		// phone is judged unsuitable.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.settle();
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.settle();
		assertEquals("您的手机暂不适合锁屏计步功能!", text("test_tip"));

		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.settle();
		// One step arriving while the screen is off is enough for the positive verdict.
		host.walk(1);
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.settle();
		assertEquals("完美适配!", text("test_tip"));
	}
}
