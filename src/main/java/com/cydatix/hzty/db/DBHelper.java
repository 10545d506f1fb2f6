package com.cydatix.hzty.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydatix.hzty.entity.JPushNewMessageEntity;

public class DBHelper extends SQLiteOpenHelper {

	private String jpush_table_jpush =  "jpush";
	private String jpush_column_userid = "userid";
	private String jpush_column_square_comment_count = "commentcount";//广场-评论
	private String jpush_column_square_praise_count = "parisecount";//广场-赞
	private String jpush_column_tab_message_count = "messagecount";//底部-消息
	private String jpush_column_tab_friend_count = "friendcount";//底部-朋友
	private static int curversion = 1;
	
	public DBHelper(Context context) {
		super(context, "jpush", null, curversion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists "+jpush_table_jpush+"("+jpush_column_userid+" long not null,"+jpush_column_square_comment_count+" int,"+jpush_column_square_praise_count+" int,"+jpush_column_tab_message_count+" int,"+jpush_column_tab_friend_count+" int)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//查
	public JPushNewMessageEntity getJPushNewMessageEntityByDB(long userid){
		SQLiteDatabase sdb = this.getReadableDatabase();
		Cursor cursor = sdb.query(jpush_table_jpush, null, jpush_column_userid+"=?", new String[]{ userid+""}, null, null, null);
		if(cursor.moveToFirst()) {
			final long mUserId = cursor.getLong(cursor.getColumnIndex(jpush_column_userid));
			final int mCommentCount = cursor.getInt(cursor.getColumnIndex(jpush_column_square_comment_count));
			final int mPraiseCount = cursor.getInt(cursor.getColumnIndex(jpush_column_square_praise_count));
			final int mMessageCount = cursor.getInt(cursor.getColumnIndex(jpush_column_tab_message_count));
			final int mFriendCount = cursor.getInt(cursor.getColumnIndex(jpush_column_tab_friend_count));
			JPushNewMessageEntity entity = new JPushNewMessageEntity();
			entity.setUserId(mUserId);
			entity.setCommentCount(mCommentCount);
			entity.setPraiseCount(mPraiseCount);
			entity.setFriendCount(mFriendCount);
			entity.setMessageCount(mMessageCount);
			return entity;
		} else {
			return null;
		}
	}
	
	//增
	public long insertJPushNewMessageEntity(JPushNewMessageEntity jPushNewMessageEntity){
		SQLiteDatabase sdb = this.getWritableDatabase();   
	    ContentValues cv = new ContentValues();
	    cv.put(jpush_column_userid, jPushNewMessageEntity.getUserId());
	    cv.put(jpush_column_square_comment_count, jPushNewMessageEntity.getCommentCount());
	    cv.put(jpush_column_square_praise_count, jPushNewMessageEntity.getPraiseCount());
	    cv.put(jpush_column_tab_message_count, jPushNewMessageEntity.getMessageCount());
	    cv.put(jpush_column_tab_friend_count, jPushNewMessageEntity.getFriendCount());
	    return sdb.insert(jpush_table_jpush, null, cv);
	}
	
	//删
	public void delJPushNewMessageEntityByUserId(long userid){
		SQLiteDatabase sdb = this.getWritableDatabase();   
		sdb.delete(jpush_table_jpush, jpush_column_userid+"=?",new String[]{ userid+""});
	}
	
	//改
	public void updateJPushNewMessageEntity(JPushNewMessageEntity jPushNewMessageEntity){
		SQLiteDatabase sdb = this.getWritableDatabase();   
		//查询这条记录是否存在，如果不存在，则新建
		JPushNewMessageEntity jPushNewMessageEntity2=getJPushNewMessageEntityByDB(jPushNewMessageEntity.getUserId());
		if(jPushNewMessageEntity2==null){//不存在
			insertJPushNewMessageEntity(jPushNewMessageEntity);
			return;
		}
	    ContentValues cv = new ContentValues();
	    cv.put(jpush_column_userid, jPushNewMessageEntity.getUserId());
	    cv.put(jpush_column_square_comment_count, jPushNewMessageEntity.getCommentCount());
	    cv.put(jpush_column_square_praise_count, jPushNewMessageEntity.getPraiseCount());
	    cv.put(jpush_column_tab_message_count, jPushNewMessageEntity.getMessageCount());
	    cv.put(jpush_column_tab_friend_count, jPushNewMessageEntity.getFriendCount());
	    sdb.update(jpush_table_jpush, cv, jpush_column_userid+"=?", new String[]{jPushNewMessageEntity.getUserId()+""});
	}
	
}
