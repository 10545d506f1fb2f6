/*
 * Stores, loads and deletes user rows in the SQLite UserTable, mapping each column to and from a
 * PersonEntity. insertSysUser first removes any row with the same id through deleteSysUser and
 * then binds 47 values. getUserInfoByUserName selects the same column names and reads them back by
 * position, looking rows up by account. Liked sports are kept as one comma-joined string of ids
 * and split back into SportsTypeEntity objects on read. Each method opens its own database through
 * the BaseDao helper and closes it in its finally block.
 */
package com.cydatix.hzty.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.request.IdolEntity;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class UserTableDao extends BaseDao {

	public UserTableDao(Context context) {
		super(context);
	}

	/**
	 * 获取用户信息
	 */

	public PersonEntity getUserInfoByUserName(String customerId) {
		// Stays null, and is returned as null, when the argument is empty or no row has a matching
		// account.
		PersonEntity userEntity = null;
		if (TextUtils.isEmpty(customerId)) {
			return userEntity;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = getReadSQLiteDataBase(dbhelper);

			// Getters below read by index, so every index must follow the order of this select
			// list. Adding or moving a column means renumbering the reads after it.
			cursor = db
					.rawQuery(
							"select id,telephone,nickname,password,registTime,updateTime,sex,age,email,signature,fansCount,provinceId,cityId,districtId,isCoach,height,weight,sportsAge,weekSportTime,account ,healthIndex ,idealWeight ,headimg,logogram,spelling,score,beakgroundImage,likesports,exp,lv,status,coachEntity,accessToken,vitality,continuousLandingDays,invitationCode,sportsTitle,sportsNumber,accountType,bindingPhone,bindingStatus,idolName,recommendPersonName,recommendCode,coachID,coachCheckStatus,walking from UserTable where account = ?",
							new String[] { customerId });

			// Each matching row builds a new entity, so if several rows share an account, the last
			// row read is the one returned.
			while (cursor.moveToNext()) {

				userEntity = new PersonEntity();
				userEntity.setId(cursor.getInt(0));
				userEntity.setTelephone(cursor.getString(1));
				userEntity.setNickname(cursor.getString(2));
				userEntity.setPassword(cursor.getString(3));
				userEntity.setRegistTime(cursor.getLong(4));
				userEntity.setUpdateTime(cursor.getLong(5));
				userEntity.setSex(cursor.getInt(6));
				userEntity.setAge(cursor.getInt(7));
				userEntity.setEmail(cursor.getString(8));
				userEntity.setSignature(cursor.getString(9));
				userEntity.setFansCount(cursor.getInt(10));
				// The region columns are varchar, so they are parsed from text, for example "12"
				// gives 12L. A null or non-numeric value throws NumberFormatException, which the
				// catch below absorbs.
				userEntity.setProvinceId(Long.parseLong(cursor.getString(11)));
				userEntity.setCityId(Long.parseLong(cursor.getString(12)));
				userEntity.setDistrictId(Long.parseLong(cursor.getString(13)));
				// isCoach is bound as 1 or 0. Any non-zero value gives true; 0 or null gives false.
				userEntity.setCoach(cursor.getInt(14) != 0);
				userEntity.setHeight(cursor.getInt(15));
				userEntity.setWeight(cursor.getInt(16));
				userEntity.setSportsAge(cursor.getInt(17));
				userEntity.setWeekSportTime(cursor.getInt(18));
				userEntity.setAccount(cursor.getString(19));
				userEntity.setHealthIndex(cursor.getInt(20));
				userEntity.setIdealWeight(cursor.getInt(21));
				userEntity.setHeadimg(new ImageEntity(cursor.getString(22)));
				userEntity.setLogogram(cursor.getString(23));
				userEntity.setSpelling(cursor.getString(24));
				userEntity.setScore(cursor.getInt(25));
				userEntity.setBeakgroundImage(new ImageEntity(cursor
						.getString(26)));

				// Holds ids joined by insertSysUser, for example "3,7", which becomes two
				// SportsTypeEntity objects with ids 3 and 7.
				String types = cursor.getString(27);
				List<SportsTypeEntity> sports = new ArrayList<SportsTypeEntity>();
				if (!TextUtils.isEmpty(types)) {
					String[] tyle = types.split(",");

					for (int i = 0; i < tyle.length; i++) {
						SportsTypeEntity en = new SportsTypeEntity();
						en.setId(Long.parseLong(tyle[i]));
						sports.add(en);
					}
				}
				// An empty or null column leaves likesports unset on the entity instead of setting
				// an empty list.
				if (sports.size() >= 1) {
					userEntity.setLikesports(sports);
				}
				userEntity.setExp(cursor.getInt(28));
				userEntity.setLv(cursor.getInt(29));
				userEntity.setStatus(cursor.getInt(30));
				userEntity.setAccessToken(cursor.getString(32));
				userEntity.setVitality(cursor.getInt(33));
				userEntity.setContinuousLandingDays(cursor.getInt(34));
				userEntity.setInvitationCode(cursor.getString(35));

				userEntity.setSportsTitle(cursor.getString(36));
				userEntity.setSportsNumber(cursor.getString(37));
				userEntity.setAccountType(cursor.getString(38));
				userEntity.setBindingPhone(cursor.getString(39));
				userEntity.setBindingStatus(cursor.getString(40));
				// Only the idol's name is stored, so the IdolEntity is rebuilt from that single
				// string.
				userEntity.setIdol(new IdolEntity(cursor.getString(41)));
				userEntity.setRecommendPersonName(cursor.getString(42));
				userEntity.setRecommendCode(cursor.getString(43));
				// On insert these two columns come from the coach entity's id and check values, or
				// 0 when the entity had no coach.
				userEntity.setCoachID(cursor.getInt(44));
				userEntity.setCoachCheckStatus(cursor.getInt(45));
				userEntity.setWalking(cursor.getInt(46));
			}

		} catch (Exception e) {

		} finally {
			closeCursor(cursor);
			db.close();
		}
		return userEntity;
	}

	/**
	 * 插入用户信息
	 */
	public void insertSysUser(PersonEntity p) {

		// 先删除原有数据
		deleteSysUser(String.valueOf(p.getId()));

		SQLiteDatabase db = null;

		// Ends as an empty string when the list is null or empty. The separator is skipped for the
		// last item, so ids 3 and 7 give "3,7" with no trailing comma.
		String liketypes = "";
		if (p.getLikesports() != null) {
			for (int i = 0; i < p.getLikesports().size(); i++) {
				if (i == p.getLikesports().size() - 1) {
					liketypes = liketypes + p.getLikesports().get(i).getId();
				} else {
					liketypes = liketypes + p.getLikesports().get(i).getId()
							+ ",";
				}

			}
		}

		// There are 47 columns and 47 placeholders, and the values below must follow this order.
		// id is the primary key, so the earlier delete keeps a repeat insert for the same id from
		// failing.
		String Sql = "insert into UserTable (id,telephone,nickname,password,registTime,updateTime,sex,age,email,signature,fansCount,provinceId,cityId,districtId,isCoach,height,weight,sportsAge,weekSportTime,account,healthIndex,idealWeight,headimg,logogram,spelling,score,beakgroundImage,likesports,exp,lv,status,coachEntity,accessToken,vitality,continuousLandingDays,invitationCode,sportsTitle,sportsNumber,accountType,bindingPhone,bindingStatus,idolName,recommendPersonName,recommendCode,coachID,coachCheckStatus,walking) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {

			db = getWritSQLiteDataBase(dbhelper);
			// Most text fields turn null into "", so later reads get empty text instead of null.
			// Email, accessToken, invitationCode, sportsTitle, sportsNumber and bindingStatus are
			// bound as they are. The coachEntity column always receives "".
			db.execSQL(Sql, new Object[] {
					p.getId(),
					(p.getTelephone() == null) ? "" : p.getTelephone(),
					(p.getNickname() == null) ? "" : p.getNickname(),
					(p.getPassword() == null) ? "" : p.getPassword(),
					p.getRegistTime(),
					p.getUpdateTime(),
					p.getSex(),
					p.getAge(),
					p.getEmail(),
					(p.getSignature() == null) ? "" : p.getSignature(),
					p.getFansCount(),
					p.getProvinceId(),
					p.getCityId(),
					p.getDistrictId(),
					p.isCoach(),
					p.getHeight(),
					p.getWeight(),
					p.getSportsAge(),
					p.getWeekSportTime(),
					(p.getAccount() == null) ? "" : p.getAccount(),
					p.getHealthIndex(),
					p.getIdealWeight(),
					(p.getHeadimg() == null) ? "" : p.getHeadimg().getOrgUrl(),
					(p.getLogogram() == null) ? "" : p.getLogogram(),
					(p.getSpelling() == null) ? "" : p.getSpelling(),
					p.getScore(),
					(p.getBeakgroundImage() == null) ? "" : p
							.getBeakgroundImage().getOrgUrl(),
					liketypes,
					p.getExp(),
					p.getLv(),
					p.getStatus(),
					"",
					p.getAccessToken(),
					p.getVitality(),
					p.getContinuousLandingDays(),
					p.getInvitationCode(),
					p.getSportsTitle(),
					p.getSportsNumber(),
					(p.getAccountType() == null) ? "" : p.getAccountType(),
					(p.getBindingPhone() == null) ? "" : p.getBindingPhone(),
					p.getBindingStatus(),
					(p.getIdol() == null || p.getIdol().getNane() == null) ? "" : p.getIdol().getNane(),
					(p.getRecommendPersonName() == null) ? "" : p
							.getRecommendPersonName(),
					(p.getRecommendCode() == null) ? "" : p.getRecommendCode(),

					(p.getCoachEntity() == null) ? 0 : p.getCoachEntity()
							.getId(),
					(p.getCoachEntity() == null) ? 0 : p.getCoachEntity()
							.getCheck(),
					p.getWalking() });

		} catch (Exception e) {

			// The failure is printed and not rethrown, so the caller gets no sign that the insert
			// did not happen.
			System.out.println(">>是否异常>>>>" + e.getLocalizedMessage());

		} finally {
			db.close();
		}
	}

	/**
	 * 删除用户信息
	 */
	public void deleteSysUser(String id) {
		SQLiteDatabase db = null;
		db = getWritSQLiteDataBase(dbhelper);
		try {

			db = getWritSQLiteDataBase(dbhelper);
			// The id is bound as a string. This matches the stored value because the varchar id
			// column converts the numeric id to text when the row is inserted.
			db.execSQL("delete from UserTable where id = ?",
					new Object[] { id });

		} catch (Exception e) {
			System.out.println("error = " + e.getLocalizedMessage());

		} finally {

			db.close();

		}
	}

}
