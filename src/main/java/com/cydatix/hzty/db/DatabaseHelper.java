/*
 * Creates and upgrades the app's main SQLite database, and copies a bundled city database out of
 * the assets. SQLiteOpenHelper calls onCreate on the first getReadableDatabase or
 * getWritableDatabase call when the file does not exist yet; it creates the user and
 * sport-assistant tables. It calls onUpgrade when the stored version is lower than the one passed
 * in, and that rebuilds only UserTable. initDataBase runs only when called and writes city.db into
 * the database directory.
 */
package com.cydatix.hzty.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydatix.hzty.db.dao.SportTypeDao;
import com.cydatix.hzty.db.table.SportAssistantTable;
import com.cydatix.hzty.db.table.UserTable;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.parse.JsonTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * @category 数据库管理器（创建和更新）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Kept for initDataBase, which needs the assets and the database path.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		// Uses the main file name and version 9 from ProviderConfig. Raising that version is what
		// triggers onUpgrade on devices that already have the file.
		super(context, ProviderConfig.dbName, null, ProviderConfig.version);
		this.context = context;
	}

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		UserTable usertable = new UserTable();
		usertable.onCreateTable(db);

	SportAssistantTable   sportAssistantTable = new SportAssistantTable();
		sportAssistantTable.onCreateTable(db);


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table first discards every stored user row, so an upgrade loses all user
		// data. SportAssistantTable is left as it was.
		db.execSQL("drop table if exists UserTable");
		// Upgraded installs get exactly these columns, all varchar with id as the primary key,
		// whatever UserTable.onCreateTable declares for new installs.
		db.execSQL("CREATE TABLE IF NOT EXISTS UserTable"
						+ " (id varchar primary key , "
						+ "telephone varchar, "
						+ "nickname varchar, "
						+ "password varchar,"
						+ "registTime varchar,  "
						+ "updateTime varchar, "
						+ "sex varchar, "
						+ "age varchar, "
						+ "email varchar, "
						+ "signature varchar, "
						+ "fansCount varchar, "
						+ "provinceId varchar, "
						+ "cityId varchar, "
						+ "districtId varchar, "
						+ "isCoach varchar, "
						+ "height varchar, "
						+ "weight varchar,"
						+ "sportsAge varchar,"
						+ "weekSportTime varchar, "
						+ "account varchar, "
						+ "healthIndex varchar,"
						+ "idealWeight varchar ,"
						+ "headimg varchar ,"
						+ "logogram varchar ,"
						+ "spelling varchar ,"
						+ "score varchar , "
						+ "beakgroundImage varchar, "
						+ "likesports varchar, "
						+ "exp varchar," + "lv varchar,"
						+ "status varchar,"
						+ "coachEntity varchar,"
						+ "accessToken varchar,"
						+ "vitality varchar,"
						+ "continuousLandingDays varchar,"
						+ "invitationCode varchar,"
						+ "sportsTitle varchar,"
						+ "sportsNumber varchar,"
						+ "accountType varchar,"
						+ "bindingPhone varchar,"
						+ "bindingStatus varchar,"
						+ "idolName varchar,"
						+ "recommendPersonName varchar,"
						+ "recommendCode varchar,"
						+ "coachID varchar,"
						+ "coachCheckStatus varchar,"
						+ "walking varchar"
						+ ")");
	}

	/**
	 * 初始化运动类型
	 * @param context
	 */
	private void initDate(Context context){
		String jsonString = "[{\"id\": 1,\"name\": \"跑步\"},"
				+ "{\"id\": 2,\"name\": \"骑行\"},"
				+ "{\"id\": 3,\"name\": \"走步\"},"
				+ "{\"id\": 4,\"name\": \"棒球\"},"
				+ "{\"id\": 5,\"name\": \"高尔夫\"},"
				+ "{\"id\": 6,\"name\": \"击剑\"},"
				+ "{\"id\": 7,\"name\": \"健身\"},"
				+ "{\"id\": 8,\"name\": \"篮球\"},"
				+ "{\"id\": 9,\"name\": \"滑轮\"},"
				+ "{\"id\": 10,\"name\": \"排球\"},"
				+ "{\"id\": 11,\"name\": \"乒乓球\"},"
				+ "{\"id\": 12,\"name\": \"射箭\"},"
				+ "{\"id\": 13,\"name\": \"跆拳道\"},"
				+ "{\"id\": 14,\"name\": \"体育场\"},"
				+ "{\"id\": 15,\"name\": \"体育馆\"},"
				+ "{\"id\": 16,\"name\": \"网球\"},"
				+ "{\"id\": 17,\"name\": \"武术\"},"
				+ "{\"id\": 18,\"name\": \"游泳\"},"
				+ "{\"id\": 19,\"name\": \"羽毛球\"},"
				+ "{\"id\": 20,\"name\": \"足球\"}]";
		List<SportsTypeEntity> list = JsonTools.getBeanList(jsonString, SportsTypeEntity.class);
		SportTypeDao dao = new SportTypeDao(context);
		dao.insert(list);




	}

	public void initDataBase() {
		try {
            //确保数据库目录存在
            File filePath = context.getDatabasePath("\\");
			filePath.mkdirs();

			File file = context.getDatabasePath(ProviderConfig.dbName_city);
			// createNewFile returns false if the file already exists, and the copy still goes
			// ahead. FileOutputStream truncates the file, so each call replaces city.db with a
			// fresh copy of assets/data/city.db.
			file.createNewFile();

			//目标文件
			OutputStream outputStream = new FileOutputStream(file);
			//读入原CITY.DB文件
			InputStream inputStream = context.getAssets().open(
					"data/" + ProviderConfig.dbName_city);
			byte[] buffer = new byte[1024];
			int i;
			// Copies in 1 KB chunks until read returns -1. A 2,500-byte asset is written as 1024,
			// 1024 and 452 bytes.
			while ((i = inputStream.read(buffer)) > 0){
				outputStream.write(buffer, 0, i);
			}
            outputStream.flush();
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			// I/O failures are only printed, so the caller gets no signal that the copy stopped.
			e.printStackTrace();
		}

	}

}
