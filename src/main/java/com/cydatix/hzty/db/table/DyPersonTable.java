/*
 * Declares column name constants for a table of contact activity, mixing person profile fields
 * with post fields such as content, praise counts and comment counts. onCreateTable has an empty
 * body, so this class issues no CREATE statement of its own.
 */
package com.cydatix.hzty.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydatix.hzty.db.BaseTable;

/**
 * 通讯录动态数据
 */
public class DyPersonTable extends BaseTable {

	/**
	 * The name passed here goes to BaseTable. It is separate from the table constant in
	 * DyPersonTableColumns.
	 */
	public DyPersonTable(String tabName) {
		super(tabName);
	}

	public interface DyPersonTableColumns extends BaseColumns {
		String table = "DyPersonTable";
		/**
		 * SQLite matches column names without regard to case, so "_ID" names the same column as
		 * BaseColumns._ID.
		 */
		String DYPERSONID = "_ID";
		String PERSONID = "Person_id";

		String TELEPHONE = "telephone";
		String NICKNAME = "nickname";
		String PASSWORD = "password";
		String REGISTTIME = "registTime";
		String UPDATETIME = "updateTime";
		String SEX = "sex";
		String AGE = "age";
		String EMAIL = "email";
		String SIGNATURE = "signature";
		String FANSCOUNT = "fansCount";
		String PROVINCEID = "provinceId";
		String CITYID = "cityId";
		String DISTRICTID = "districtId";
		String ISCOACH = "isCoach";
		String SPORTSAGE = "sportsAge";
		String ACCOUNT = "account";
		String HEALTHINDEX = "healthIndex";
		String LOGOGRAM = "logogram";
		String SPELLING = "spelling";
		String SCORE = "score";

		// 是否已读
		String ISVIEW = "isView";

		// 内容
		String CONTENT = "content";
		// 发布时间
		String CREATETIME = "createTime";
		// 点赞的人员
		String PRAISEPERSONS = "praisePersons";
		// 赞个数
		String PRAISECOUNT = "praiseCount";
		// 评论个数
		String COMMENTCOUNT = "commentCount";

		// 是否关注
		String ATTENTION = "attention";

		// 是否赞
		String ISPRAISE = "isPraise";

		// 最后评论时间
		String LASTCOMMENTTIME = "lastCommentTime";

		// 是否好友
		String ISFRIEND = "isFriend";

	}

	/**
	 * With no body, the table is not created through this class.
	 */
	@Override
	public void onCreateTable(SQLiteDatabase db) {
	}

}
