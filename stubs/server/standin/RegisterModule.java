/*
 * Part of the server stand-in: the "register" module. An SMS code is a generated 4-digit code (the
 * app's code fields take 4 digits) kept in the smsCode table for the number (no SMS is sent: a
 * test reads the code from there);
 * validateSms compares; registerUser creates the person with the password as sent (MD5).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

class RegisterModule {
	private static final Random RANDOM = new Random();

	static void register(StandInServer s) {
		s.on("register/verifyAccount", c -> {
			refuseRegistered(c, c.str("account"));
			c.msg = "该账号可以注册";
			return null;
		});
		s.on("register/sendRegistrSMSCode", c -> {
			String number = c.str("account");
			if (number == null || !number.matches("1\\d{10}")) {
				throw new StandInServer.Fail("手机号码格式不正确");
			}
			sendCode(c, number);
			return null;
		});
		s.on("register/validateSms", c -> {
			if (!codeSent(c.db, c.str("telephone"), c.str("code"))) {
				throw new StandInServer.Fail("验证码错误");
			}
			return null;
		});
		s.on("register/registerUser", c -> {
			String account = c.str("account");
			if (account == null || account.isEmpty() || c.str("passWord") == null) {
				throw new StandInServer.Fail("请输入账号和密码");
			}
			refuseRegistered(c, account);
			JSONObject p = new JSONObject();
			p.put("account", account);
			p.put("telephone", c.str("telephone"));
			p.put("nickname", c.str("nickName"));
			p.put("password", c.str("passWord"));
			p.put("accountType", "QUYUNDONG_ACCOUNT_TYPE");
			p.put("score", 0);
			p.put("exp", 0);
			p.put("lv", 1);
			p.put("registTime", System.currentTimeMillis());
			String inviter = c.str("invitationCode");
			for (JSONObject i : c.db.where("person", i -> inviter != null && inviter.equals(i.getString("invitationCode")))) {
				p.put("recommendCode", inviter);
				p.put("recommendPersonName", i.getString("nickname"));
			}
			c.db.insert("person", p);
			p.put("sportsNumber", String.valueOf(100000 + p.getLongValue("id")));
			p.put("invitationCode", Long.toString(p.getLongValue("id") * 7919 + 1000, 36).toUpperCase());
			c.msg = "注册成功";
			return c.db.person(p.getLongValue("id"));
		});
	}

	/** returnCode 2013: the number is registered already. */
	private static void refuseRegistered(Call c, String account) {
		if (UserModule.byAccount(c.db, account) != null) {
			throw new StandInServer.Fail(2013, "该账号已被注册", null);
		}
	}

	/** "Sends" a 4-digit code to the number: kept in smsCode (newest first) and shown on the console. */
	static void sendCode(Call c, String number) {
		JSONObject sms = new JSONObject();
		sms.put("telephone", number);
		sms.put("code", String.format("%04d", RANDOM.nextInt(10000)));
		c.db.insert("smsCode", sms);
		// 手动运行时由此得知验证码
		System.out.println("(sms to " + number + ": 验证码 " + sms.getString("code") + ")");
		c.msg = "验证码已发送";
	}

	/** Whether the code is the last one sent to the number. */
	static boolean codeSent(Store db, String number, String code) {
		List<JSONObject> sent = db.where("smsCode", r -> r.getString("telephone").equals(number));
		return !sent.isEmpty() && sent.get(0).getString("code").equals(code);
	}
}
