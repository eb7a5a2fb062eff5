/*
 * Caches app data in a local SQLite store with three tables: account rows, friend rows, and a
 * "caibo" table whose rows each hold one model object serialized as JSON in the "timeline" column.
 * Each caibo row is keyed by the owning user ("belongto"), a category number ("type"), an optional
 * item id and an optional tag. Reads, deletes and single updates go through the content resolver
 * with CaiboProvider URIs. Batch inserts open the writable database from CaiboDatabaseHelper and
 * wrap each batch in one transaction, so any failed row discards the whole batch. Query methods
 * return cursors already on their first row, and the read helpers parse the current row into a
 * model object; only countTweets and getAccounts close the cursors they open.
 */
package com.sylevo.olympic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sylevo.olympic.model.ChatMessage;
import com.sylevo.olympic.model.Category;
import com.sylevo.olympic.model.Tweet;
import com.sylevo.olympic.model.TweetItem;
import com.sylevo.olympic.model.UserInfo;
import com.sylevo.olympic.model.UserProfile;
import com.zentarex.core.data.json.JsonException;
import com.zentarex.core.data.json.JsonObject;

import java.util.ArrayList;

/**
 * Every member used is static, so the singleton instance holds no state of its own.
 */
public final class CaiboDao {
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static CaiboDao instance;
	
	/**
	 * Column list passed to the tweet queries, so cursors from queryTweets carry only the row id,
	 * the item id and the JSON text; readers of those cursors may look up only these columns.
	 */
	private static final String[] projection = new String [] {
		"_id",
		"tweetid",
		"timeline",
		};
	
	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static CaiboDao getInstance() {
		if(instance == null) {
			instance = new CaiboDao();
		}
		return instance;
	}
	
	/**
	 * Parses the current row's JSON into tweet, reusing the passed object when non-null so one
	 * instance can be refilled row after row. The count check makes an empty cursor yield null
	 * even when its position is not negative. On malformed JSON the trace is printed and the
	 * object is returned as Tweet.fillFrom left it.
	 */
	public static Tweet readTweetBrief(Cursor cursor, Tweet tweet) {
		if(cursor.getPosition() >= 0 && cursor.getCount() > 0) {
			final String timeline  = cursor.getString(cursor.getColumnIndex("timeline"));
			if(tweet == null) {
				tweet = new Tweet();
			}
			try {
				Tweet.fillFrom(new JsonObject(timeline), tweet);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		} else {
			tweet = null;
		}
		return tweet;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// UserInfo
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public static UserInfo readUserInfo(Cursor cursor, UserInfo userInfo) {
		// A cursor whose position is negative yields null; otherwise this takes the same
		// reuse-and-parse path as readTweetBrief and prints the trace on malformed JSON.
		if(cursor.getPosition() < 0) {
			userInfo = null;
		} else {
			if(userInfo == null) {
				userInfo = new UserInfo();
			}
			final String timeline  = cursor.getString(cursor.getColumnIndex("timeline"));
			try {
				UserInfo.fillFrom(new JsonObject(timeline), userInfo);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}
	
	/**
	 * Builds the selection as text: userid is quoted as an SQL string literal and the int
	 * friendtype is appended bare. For userid "42" and friendtype 3 the filter is belongto = '42'
	 * AND friendtype = 3; a negative friendtype drops the second clause and matches every type. A
	 * null userid becomes the literal 'null' through String.valueOf.
	 */
	public static Cursor queryFriends(Context context, String userid, int friendtype) {
		String selection = "belongto" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		if(friendtype >= 0) {
			selection += " AND " + "friendtype" + " = " + friendtype;
		}
		
		Cursor cursor = context.getContentResolver().query(
				CaiboProvider.friendsUri,
				null,
				selection,
				null,
				"_id" + " ASC");

		// Puts the cursor on the first row so the read helpers can be called at once; on an empty
		// result this returns false and the cursor count is zero.
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Tweet query filtered by tag rather than item id; a negative categoryid searches all
	 * categories.
	 */
	public static Cursor queryTweetsByTag(Context context, String userid, int categoryid, String tag) {
		return queryTweets(context, userid, categoryid, null, tag);
	}
	
	/**
	 * Restricts to friend type 7 and, for a non-null query, to nicknames starting with it: query
	 * "li" becomes nickname LIKE 'li%'. Only quotes are escaped, so % or _ inside the query still
	 * act as LIKE wildcards.
	 */
	public static Cursor searchFriendsByNickname(Context context, String userid, String query) {
		String selection = "belongto" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		selection += " AND " + "friendtype" + " = " + 7;
		if(query != null) {
			selection += " AND " + "nickname" + " LIKE " + DatabaseUtils.sqlEscapeString(query + "%");
		}
		
		Cursor cursor = context.getContentResolver().query(
				CaiboProvider.friendsUri,
				null,
				selection,
				null,
				"_id" + " ASC");

		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Forwards with the argument order changed, since queryTweets takes categoryid before tweetid.
	 */
	public static Cursor queryTweetsByTweetId(Context context, String userid, String tweetid, int categoryid) {
		return queryTweets(context, userid, categoryid, tweetid, null);
	}
	
	/**
	 * Each non-null or non-negative argument adds one AND clause; for userid "u1", categoryid 5,
	 * tweetid "t9" and no tag the filter reads belongto = 'u1' AND tweetid = 't9' AND type = 5.
	 * Rows come back in ascending _id order with only the projection columns.
	 */
	public static Cursor queryTweets(Context context, String userid, int categoryid, String tweetid, String tag) {
		String selection = "belongto" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		if(tweetid != null) {
			selection += " AND " + "tweetid" + " = " + DatabaseUtils.sqlEscapeString(tweetid);
		}
		if(tag != null) {
			selection += " AND " + "tag" + " = " + DatabaseUtils.sqlEscapeString(tag);
		}
		if(categoryid >= 0) {
			selection += " AND " + "type" + " = " + categoryid;
		}
		
		Cursor cursor = context.getContentResolver().query(
				CaiboProvider.caiboUri,
				projection,
				selection,
				null,
				"_id" + " ASC");

		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Deletes friend rows of one owner, of every type when type is negative, and returns the count
	 * reported by the provider.
	 */
	public static  int deleteFriends(Context context, String userid, int type) {
		String selection = "belongto" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		if(type >= 0) {
			selection += " AND " + "friendtype" + " = " + type;
		}
		
		return context.getContentResolver().delete(
				CaiboProvider.friendsUri,
				selection,
				null);
	}
	
	/**
	 * Builds the same filter as queryTweets, so the same arguments select exactly the rows a query
	 * would; with categoryid negative and tweetid and tag null, every cached row of the user is
	 * removed.
	 */
	public static int deleteTweets(Context context, String userid, int categoryid, String tweetid, String tag) {
		String selection = "belongto" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		if(categoryid >= 0) {
			selection += " AND " + "type" + " = " + categoryid;
		}
		if(tag != null) {
			selection += " AND " + "tag" + " = " + DatabaseUtils.sqlEscapeString(tag);
		}
		if(tweetid != null) {
			selection += " AND " + "tweetid" + " = " + DatabaseUtils.sqlEscapeString(tweetid);
		}
		
		return context.getContentResolver().delete(
				CaiboProvider.caiboUri,
				selection,
				null);
	}
	
	/**
	 * Forwards with no tag filter.
	 */
	public static int deleteTweetsByTweetId(Context context, String userid, int categoryid, String tweetid) {
		return deleteTweets(context, userid, categoryid, tweetid, null);
	}
	
	/**
	 * Forwards with no item id filter.
	 */
	public static int deleteTweetsByTag(Context context, String userid, int categoryid, String tag) {
		return deleteTweets(context, userid, categoryid, null, tag);
	}
	
	/**
	 * Matches the account by its "username" column, which insertAccount fills from account.title.
	 */
	public static int deleteAccount(Context context, String userid) {
		String selection = "username" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		return context.getContentResolver().delete(
				CaiboProvider.accountsUri,
				selection,
				null);
	}
	
	/**
	 * Writes friend.isAttention into the "relation" column of matching friend rows directly on the
	 * database. The change is committed only when exactly one row matched; zero or several matches
	 * end the transaction without marking it successful, so it is rolled back and false is
	 * returned. A null userid or a negative type widens the match and makes several rows more
	 * likely.
	 */
	public static  boolean updateFriendRelation(Context context, String userid, int type, UserProfile friend) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		if(friend == null) {
			database.endTransaction();
			return false;
		}
		String where = "userid" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(friend.userId));
		if(type >= 0) {
			where += " AND " + "friendtype" + " = " + type;
		}
		if(userid != null) {
			where += " AND " + "belongto" + " = " + DatabaseUtils.sqlEscapeString(userid);
		}
		
		ContentValues values = new ContentValues();
		values.clear();
		if(friend.isAttention == null) {
			values.putNull("relation");
		} else {
			values.put("relation", friend.isAttention);
		}

		int row = database.update("friends", values, where, null);
		if(row == 1) {
			database.setTransactionSuccessful();
			database.endTransaction();
			return true;
		} else {
			database.endTransaction();
			return false;
		}
	}
	
	/**
	 * Inserts one account row in its own transaction: key goes to accountid, icon to password,
	 * title to username, selected to savepwd and desc to headmenu. A null desc stores the default
	 * semicolon-separated menu list. Returns true only when executeInsert produced a row id.
	 */
	public static boolean insertAccount(Context context, Category account) {
		boolean success = false;
	    // Default header menu of sixteen labels joined with semicolons.
	    String defaultMenus = "首页" 
	    	+ ";" + "足讯"
	    	+ ";" + "足预"
	    	+ ";" + "体奖"
	    	+ ";" + "花絮"
	    	+ ";" + "大乐"
	    	+ ";" + "排三"
	    	+ ";" + "竞预"
	    	+ ";" + "体讯"
	    	+ ";" + "官方"
	    	+ ";" + "3D"
	    	+ ";" + "双色"
	    	+ ";" + "热评"
	    	+ ";" + "热转"
	    	+ ";" + "福讯"
	    	+ ";" + "福奖";

	    SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		String columns[] = {
				"accountid",
				"password",
				"username",
				"savepwd",
				"headmenu"};
		// Builds INSERT OR ROLLBACK INTO accounts(accountid,password,username,savepwd,headmenu)
		// VALUES(?,?,?,?,?); placeholders are numbered from 1 in column order, which the bind
		// calls below rely on.
		StringBuilder SQL = new StringBuilder(0);
		// Under the ROLLBACK conflict clause a constraint violation makes SQLite roll back the
		// surrounding transaction and fail the statement; the exception is caught and row stays
		// -1.
		SQL.append("INSERT OR ROLLBACK INTO ").append("accounts").append("(");
	      
		final int length = columns.length;
		for(int index = 0; index < length; index++) {
			SQL.append(columns[index]);
			if(index < length - 1) {
				SQL.append(",");
			}
		}

		SQL.append(")").append(" VALUES(");
		for(int i = 0; i < length; i++) {
			SQL.append("?");
			if(i < length - 1) {
				SQL.append(",");
			}
		}
			
		SQL.append(")" + ";");
				
		SQLiteStatement statement = null;
		long row = -1;
		try {
			statement = database.compileStatement(SQL.toString());
			// bindString throws on a null value, which lands in the catch and leaves row at -1, so
			// key and title must be non-null for a row to be written.
			statement.bindString(1, account.key);
			if(account.icon == null) {
				statement.bindNull(2);
			} else {
				statement.bindString(2, account.icon);
			}
			statement.bindString(3, account.title);
			// savepwd is stored inverted: 0 means the password is saved
			statement.bindLong(4, account.selected ? 0 : 1);
			
			if(account.desc == null) {
				statement.bindString(5, defaultMenus);
			} else {
				statement.bindString(5, account.desc);
			}
			
			row = statement.executeInsert();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(statement != null) {
				statement.close();
			}
		}
    	database.setTransactionSuccessful();
		database.endTransaction();
		// row starts at -1 and executeInsert returns -1 on failure, so an exception before or
		// during the insert also gives false.
		success = row != -1;
		return success;
	}
	
	/**
	 * Updates through the provider, matching by username. A null icon clears the stored password,
	 * while a null desc leaves the stored header menu untouched because the column is then absent
	 * from the values. Success means exactly one row changed.
	 */
	public static  boolean updateAccount(Context context, String userid, Category account) {

		boolean success = false;
		String where = "username" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(userid));
		ContentValues values = new ContentValues();
		values.clear();
		if(account.icon == null) {
			values.putNull("password");
		} else {
			values.put("password", account.icon);
		}
		values.put("savepwd", account.selected ? 0 : 1);
		if(account.desc != null) {
			values.put("headmenu", account.desc);
		}

		int row = context.getContentResolver().update(CaiboProvider.accountsUri, values, where, null);
		success = row == 1;
		
		return success;
	}
	
	/**
	 * Adds the TEXT column headmenu to accounts with ALTER TABLE inside a transaction. If the
	 * statement fails, for example because the column already exists, the exception is printed;
	 * the method returns true in every case.
	 */
	public static boolean addHeadmenuColumn(Context context) {
	    SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		String SQL;
		SQLiteStatement statement = null;
		try {
			SQL = "ALTER TABLE " + "`" + "accounts" + "`"
    		+ " ADD " + "`" + "headmenu" + "`" + " TEXT";
			statement = database.compileStatement(SQL);
		    statement.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(statement != null) {
				statement.close();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	    
		return true;
	}
	
	/**
	 * Counts the user's rows in category 20 by running the full query and reading the cursor size,
	 * then closes the cursor.
	 */
	public static int countTweets(Context context, String userid) {
		Cursor cursor = queryTweets(context, userid, 20, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Inserts one friend row per element in a single transaction. A null element or any failed
	 * insert ends the transaction without success, so rows already inserted in this call are
	 * rolled back and false is returned; an empty array commits nothing and returns true.
	 */
	public static boolean insertFriends(Context context, String userid, int type, UserProfile[] friends) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		for(int index = 0; index < friends.length; index++) {
			UserProfile friend = friends[index];
			if(friend == null) {
				database.endTransaction();
				return false;
			}
			if(!insertFriendRow(database, userid, type, friend)) {
				database.endTransaction();
				return false;
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		
		return true;
	}
	
	/**
	 * Stores raw timeline text as one row of category 23 with the fixed item id "aaaaa" and no
	 * tag. A timeline equal to a single space is not stored and returns false; a null timeline
	 * throws at the equals call.
	 */
	public static boolean insertTimelineText(Context context, String userid, String timeline) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		if(!timeline.equals(" ")) {
	    	if(!insertTweetRow(database, userid, 23, "aaaaa", null, timeline)) {
	    		database.endTransaction();
	    		return false;
	    	}
		} else {
    		database.endTransaction();
			return false;
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		return true;
	}
	
	/**
	 * Inserts each item's JSON as a row of the given type. With a non-null tweetid every item's
	 * topicId is overwritten first, so the caller's objects change and the stored JSON and tweetid
	 * column share that id; otherwise each item keeps its own topicId. All rows commit together or
	 * none do.
	 */
	public static boolean insertTweetItems(Context context, String userid, int type, String tweetid, TweetItem[] tweets) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		for(int i = 0; i < tweets.length; i++) {
			TweetItem tweet = tweets[i];
			if(tweet == null) {
				database.endTransaction();
				return false;
			}
			if(tweetid != null) {
				// Set before toJson so the serialized text already carries the new topicId.
				tweet.topicId = tweetid;
				String info = tweet.toJson();
				if(!insertTweetRow(database, userid, type, tweet.topicId, null, info)) {
					database.endTransaction();
					return false;
				}
			} else {
				String info = tweets[i].toJson();
				if(!insertTweetRow(database, userid, type, tweet.topicId, null, info)) {
					database.endTransaction();
					return false;
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		return true;
	}
	
	/**
	 * Moves the cursor to row i and parses that row, leaving the caller's cursor at i. A new
	 * TweetItem is created on each call, and null is returned only when the position before the
	 * move is negative.
	 */
	public static TweetItem readTweetItemAt(Cursor cursor, int i) {
		final TweetItem tweet;
		if(cursor.getPosition() < 0) {
			tweet = null;
		} else {
			cursor.moveToPosition(i);
			tweet = new TweetItem();
			final String timeline  = cursor.getString(cursor.getColumnIndex("timeline"));
			try {
				TweetItem.fillFrom(new JsonObject(timeline), tweet);
				
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return tweet;
	}
	
	/**
	 * Reuses tweet when non-null; returns null when the cursor position is negative, and on
	 * malformed JSON prints the trace and returns the object as fillFrom left it.
	 */
	public static TweetItem readTweetItem(Cursor cursor, TweetItem tweet) {
		if(cursor.getPosition() < 0) {
			tweet = null;
		} else {
			if(tweet == null) {
				tweet = new TweetItem();
			}
			final String timeline  = cursor.getString(cursor.getColumnIndex("timeline"));
			try {
				TweetItem.fillFrom(new JsonObject(timeline), tweet);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return tweet;
	}
	
	/**
	 * Same batch pattern for UserInfo: each object's userId becomes the row's tweetid and its JSON
	 * the timeline, with no tag.
	 */
	public static  boolean insertTweetStatuses(Context context, String userid, int type, UserInfo[] tweets) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();

		for(int i = 0; i < tweets.length; i++) {
			UserInfo tweet = tweets[i];
			if(tweet == null) {
				database.endTransaction();
				return false;
			}
			final String statusJson = tweet.toJson();
			if(!insertTweetRow(database, userid, type, tweet.userId, null, statusJson)) {
				database.endTransaction();
				return false;
			}
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		return true;
	}
	
	/**
	 * Parses the current row with ChatMessage.parseFrom, reusing tweetnote when given; returns
	 * null when the cursor position is negative.
	 */
	public static  ChatMessage readTweetNote(Cursor cursor, ChatMessage tweetnote) {
		if(cursor.getPosition() < 0) {
			tweetnote = null;
		} else {
			if(tweetnote == null) {
				tweetnote = new ChatMessage();
			}
			final String timeline  = cursor.getString(cursor.getColumnIndex("timeline"));
			try {
				ChatMessage.parseFrom(new JsonObject(timeline), tweetnote);
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return tweetnote;
	}
	
	/**
	 * Stores chat messages keyed by ytMailId, with toParams() output in the timeline column;
	 * readTweetNote parses that column as JSON, so the two formats have to agree. The byte type
	 * widens to the int category.
	 */
	public static  boolean insertTweetNotes(Context context, String userid, byte type, ChatMessage[] tweets) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		
		for(int i = 0; i < tweets.length; i++) {
			ChatMessage tweet = tweets[i];
			if(tweet == null) {
				database.endTransaction();
				return false;
			}
			final String statusJson = tweets[i].toParams();
			if(!insertTweetRow(database, userid, type, tweet.ytMailId, null, statusJson)) {
				database.endTransaction();
				return false;
			}
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		return true;
	}
	
	/**
	 * The only batch insert that stores a tag, which lets queryTweetsByTag and deleteTweetsByTag
	 * select these rows later; each tweet's topicId becomes the row's tweetid.
	 */
	public static  boolean insertTweetBriefs(Context context, String userid, int type, String tag, Tweet[] tweets) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		
		for(int i = 0; i < tweets.length; i++) {
			Tweet tweet = tweets[i];
			if(tweet == null) {
				database.endTransaction();
				return false;
			}
			final String statusJson = tweets[i].toJson();
			if(!insertTweetRow(database, userid, type, tweet.topicId, tag, statusJson)) {
				database.endTransaction();
				return false;
			}
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		return true;
	}
	
    /**
     * Stores the list's items as category 6 rows in one transaction, starting at index 1, so a
     * list of size 0 or 1 commits nothing and returns true. A non-null topicId overwrites each
     * stored item's topicId as in insertTweetItems.
     */
    public static  boolean insertTweetItemList(Context context, final String userId, final String topicId, ArrayList<TweetItem> list) {
		final SQLiteDatabase database = CaiboDatabaseHelper.getInstance(context).getWritableDatabase();
		database.beginTransaction();
		final int tweetSize = list.size() ;
		// the first entry of the list is not stored
        for(int k=1; k < tweetSize; k++) {
        	TweetItem tweet = list.get(k);
			if(tweet == null) {
				database.endTransaction();
				return false;
			}
			if(topicId != null) {
				tweet.topicId = topicId;
				String info = tweet.toJson();
				if(!insertTweetRow(database, userId, 6, tweet.topicId, null, info)) {
					database.endTransaction();
					return false;
				}
			} else {
				String info = list.get(k).toJson();
				if(!insertTweetRow(database, userId, 6, tweet.topicId, null, info)) {
					database.endTransaction();
					return false;
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		return true;
	}
	
	/**
	 * Shared by all tweet batch inserts and run inside the caller's transaction. Builds INSERT OR
	 * ROLLBACK INTO caibo(belongto,tweetid,type,tag,timeline) VALUES(?,?,?,?,?); and binds the
	 * arguments in that order, with null userid, tweetid and tag bound as SQL NULL. Returns false
	 * when the database is null or the insert fails.
	 */
	private static  boolean insertTweetRow(SQLiteDatabase database, String userid, int categoryid,String tweetid, String tag, String timeline) {
		if(database == null) {
			return false;
		}
		String columns[] = {"belongto",
				"tweetid",
				"type",
				"tag",
				"timeline"};
		StringBuilder SQL = new StringBuilder(0);
		// A constraint violation under ROLLBACK undoes the caller's whole transaction, not just
		// this row, and every caller then ends the transaction and returns false.
		SQL.append(" INSERT OR ROLLBACK INTO ").append("caibo").append("(");
	      
		final int length = columns.length;
		for(int index = 0; index < length; index++) {
			SQL.append(columns[index]);
			if(index < length - 1) {
				SQL.append(",");
			}
		}

		SQL.append(")").append(" VALUES(");
		for(int i = 0; i < length; i++) {
			SQL.append("?");
			if(i < length - 1) {
				SQL.append(",");
			}
		}
			
		SQL.append(")" + ";");
		SQLiteStatement statement = null;
		long row = -1;
		try {
			statement = database.compileStatement(SQL.toString());
			if(userid != null) {
				statement.bindString(1, userid);
			} else {
				statement.bindNull(1);
			}
			if(tweetid != null) {
				statement.bindString(2, tweetid);
			} else {
				statement.bindNull(2);
			}
			statement.bindLong(3, categoryid);
			if(tag != null) {
				statement.bindString(4, tag);
			} else {
				statement.bindNull(4);
			}
			// timeline has no null branch, so a null text fails the bind and the row is not
			// inserted.
			statement.bindString(5, timeline);
			row = statement.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(statement != null) {
				statement.close();
			}
		}
		return row != -1;
	}
	
	/**
	 * Writes one friend row with ten columns in the order of the array, which fixes the
	 * placeholder numbers used by the binds; readFriend reads the same columns back. A null
	 * database or friend returns false before any SQL is built.
	 */
	private static  boolean insertFriendRow(SQLiteDatabase database, String userid, int type, UserProfile friend) {
		if(database == null) {
			return false;
		}
		if(friend == null) {
			return false;
		}
		String columns[] = {
				"belongto",
				"userid",
				"friendtype",
		
				"head",
				"nickname",
				"newest",
				
				"sex",
				"usertype",
				"vip",
				"relation"};
		StringBuilder SQL = new StringBuilder(0);
		SQL.append(" INSERT OR ROLLBACK INTO ").append("friends").append("(");
	      
		final int length = columns.length;
		for(int index = 0; index < length; index++) {
			SQL.append(columns[index]);
			if(index < length - 1) {
				SQL.append(",");
			}
		}

		SQL.append(")").append(" VALUES(");
		for(int i = 0; i < length; i++) {
			SQL.append("?");
			if(i < length - 1) {
				SQL.append(",");
			}
		}
			
		SQL.append(")" + ";");
		SQLiteStatement statement = null;
		long row = -1;
		try {
			statement = database.compileStatement(SQL.toString());
			if(userid != null) {
				statement.bindString(1, userid);
			} else {
				statement.bindNull(1);
			}
			// userId is bound without a null check, so a friend without an id fails here and no
			// row is inserted.
			statement.bindString(2, friend.userId);
			statement.bindLong(3, type);
			if(friend.midImage != null) {
				statement.bindString(4, friend.midImage);
			} else {
				statement.bindNull(4);
			}
			if(friend.nickname != null) {
				statement.bindString(5, friend.nickname);
			} else {
				statement.bindNull(5);
			}
			if(friend.content != null) {
				statement.bindString(6, friend.content);
			} else {
				statement.bindNull(6);
			}
			// sex and userType are bound as integers; readFriend narrows sex back to a byte.
			statement.bindLong(7, friend.sex);
			statement.bindLong(8, friend.userType);
			if(friend.vip != null) {
				statement.bindString(9, friend.vip);
			} else {
				statement.bindNull(9);
			}
			if(friend.isAttention != null) {
				statement.bindString(10, friend.isAttention);
			} else {
				statement.bindNull(10);
			}
			row = statement.executeInsert();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(statement != null) {
				statement.close();
			}
		}
		return row != -1;
	}
	
	/**
	 * Replaces the stored JSON of rows with the given tweetid, limited to one type when type is
	 * non-negative, and reports success only when exactly one row changed. Rows of every owner
	 * match, since belongto is not part of the filter.
	 */
	public static  boolean updateTweetBrief(Context context, String tweetId, int type, Tweet status) {

		String where = "tweetid" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(tweetId));
		if(type >= 0) {
			where += " AND " + "type" + " = " + type;
		}

		ContentValues values = new ContentValues();
		values.clear();
		values.put("timeline", status.toJson());

		int row = context.getContentResolver().update(CaiboProvider.caiboUri, values, where, null);

		return row == 1;
	}
	
	/**
	 * Loads every account row in _id order into an array sized by the cursor count, filling key,
	 * title, icon and selected; headmenu is not read. savepwd is inverted back, so a stored 0
	 * gives selected true.
	 */
	public static Category[] getAccounts(Context context) {
		Cursor cursor = context.getContentResolver().query(
				CaiboProvider.accountsUri,
				null,
				null,
				null,
				"_id" + " ASC");

		cursor.moveToFirst();
		int count = cursor.getCount();
		Category[] accounts = new Category[count];
		for(int i = 0; i < count; i++) {
			Category account;
			if(cursor.getPosition() < 0) {
				account = null;
			} else {
				account = new Category();
				account.key = cursor.getString(cursor.getColumnIndex("accountid"));
				account.title = cursor.getString(cursor.getColumnIndex("username"));
				account.icon = cursor.getString(cursor.getColumnIndex("password"));
				account.selected = cursor.getInt(cursor.getColumnIndex("savepwd")) == 0;
			}
			accounts[i] = account;
			// Advancing after each row keeps index i aligned with the cursor position.
			cursor.moveToNext();
		}
		cursor.close();
		return accounts;
	}
	
	/**
	 * Inverse of insertFriendRow: copies each friend column into the matching UserProfile field,
	 * reusing hnFriend when non-null, and returns null when the cursor position is negative.
	 */
	public static UserProfile readFriend(Cursor cursor,  UserProfile hnFriend) {
		if(cursor.getPosition() < 0) {
			hnFriend = null;
		} else {
			if(hnFriend == null) {
				hnFriend = new UserProfile();
			}
			hnFriend.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			hnFriend.midImage = cursor.getString(cursor.getColumnIndex("head"));
			hnFriend.userId = cursor.getString(cursor.getColumnIndex("userid"));
			hnFriend.userType = cursor.getInt(cursor.getColumnIndex("usertype"));
			hnFriend.sex = (byte)cursor.getInt(cursor.getColumnIndex("sex"));
			hnFriend.content = cursor.getString(cursor.getColumnIndex("newest"));
			hnFriend.vip = cursor.getString(cursor.getColumnIndex("vip"));
			hnFriend.isAttention = cursor.getString(cursor.getColumnIndex("relation"));
		}
		return hnFriend;
	}
	
	/**
	 * Forwards to queryTweetsByTweetId with the same argument order.
	 */
	public static Cursor queryTweetsOfTweetId(Context context, String userId, String tweetId, int categoryid) {
		return queryTweetsByTweetId(context, userId, tweetId, categoryid);
	}
}
