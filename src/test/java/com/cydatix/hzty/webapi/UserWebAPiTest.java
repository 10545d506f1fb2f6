/*
 * Calls the app's UserWebAPi and ScoreWebApi directly, against Host's server, and checks how
 * replies are unpacked. A login request carries the account, the password's MD5 digest and the
 * platform name. A success reply unpacks into a full PersonEntity, and a failure into the server's
 * message with no data. The paging test first stores the logged-in person in the application and
 * the saved config, then builds its ScoreRequestEntity from the application.
 */
package com.cydatix.hzty.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.ScoreRequestEntity;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.ScoreFlowEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.AppVerifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The log-in rules through the app's own UserWebAPi against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserWebAPiTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	private ResponseEntity login(String account, String password) throws Exception {
		UserLoginRequestEntity request = new UserLoginRequestEntity();
		request.setAccount(account);
		// Only the MD5 digest of the password is sent, not the plain text.
		request.setPwssWord(AppVerifyUtils.getMD5(password));
		request.setPmf("android");
		return new UserWebAPi().login(request);
	}

	@Test
	public void seededAccountLogsInAndItsPersonComesBackWhole() throws Exception {
		ResponseEntity response = login("13800000001", "123456");

		assertTrue(response.getSuccess());
		PersonEntity person = response.getData(PersonEntity.class);
		assertEquals(1, person.getId());
		assertEquals("运动达人", person.getNickname());
		assertEquals(320, person.getScore());
		assertEquals("upload/head1.png", person.getHeadimg().getOrgUrl());
		assertEquals(2, person.getLikesports().size());
		assertNotNull(person.getAccessToken());
	}

	@Test
	public void wrongPasswordGivesTheServersMessageAndNoSuccess() throws Exception {
		ResponseEntity response = login("13800000001", "654321");

		assertFalse(response.getSuccess());
		assertEquals("密码错误", response.getMsg());
		// A failed reply carries no data, so getData gives null.
		assertEquals(null, response.getData(PersonEntity.class));
	}

	@Test
	public void pageReplyComesBackAsAPageWithItsResultList() throws Exception {
		PersonEntity person = login("13800000001", "123456").getData(PersonEntity.class);
		((MyApplication) host.app).setUserView(person);
		// The account name goes into the saved config as well as the application before the
		// request is built from host.app.
		AppConfigView config = AppConfigService.LoadConfig(host.app);
		config.setUsername(person.getAccount());
		AppConfigService.SaveConfig(host.app, config);
		ScoreRequestEntity request = new ScoreRequestEntity(host.app);
		request.setNumPerPage(2);

		Page<ScoreFlowEntity> page = new ScoreWebApi().getMyScoreFlow(request).getPageData(ScoreFlowEntity.class);

		assertEquals(1, page.getPageNum());
		assertEquals(2, page.getResult().size());
		assertTrue(page.getTotalCount() > 2);
		// Pages round up at 2 per page: a total count of 5 gives (5 + 1) / 2 = 3 pages.
		assertEquals((page.getTotalCount() + 1) / 2, page.getTotalPage());
	}
}
