/*
 * Exposes three SQLite tables through a content provider, where each URI path picks the table of
 * the same name. getTableName turns the URI into that name via the static matcher. Query, insert,
 * update and delete then pass the name straight to SQLiteDatabase along with the caller's
 * selection and values. Writes each run in their own transaction, while reads use the readable
 * database. onCreate must set dbHelper before any other call uses it.
 */
package com.sylevo.olympic.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class CaiboProvider extends ContentProvider
{
  public	static final Uri caiboUri = Uri.parse("content://com.sylevo.olympic.sqlite.provider/caibo");
  public    static final Uri accountsUri = Uri.parse("content://com.sylevo.olympic.sqlite.provider/accounts");
  public    static final Uri friendsUri = Uri.parse("content://com.sylevo.olympic.sqlite.provider/friends");
  /**
   * The root code -1 is what match returns for any URI not registered below.
   */
  private	static final UriMatcher	uriMatcher = new UriMatcher(-1);
  private 	CaiboDatabaseHelper dbHelper;
  /**
   * Codes 1 to 3 registered here are the only values getTableName turns into a table name; any
   * other path yields null.
   */
  static
  {
    uriMatcher.addURI("com.sylevo.olympic.sqlite.provider", "caibo", 1);
    uriMatcher.addURI("com.sylevo.olympic.sqlite.provider", "accounts", 2);
    uriMatcher.addURI("com.sylevo.olympic.sqlite.provider", "friends",3);
  }
  /**
   * For example, the accounts URI matches code 2 and gives "accounts".
   */
  private	static String getTableName(Uri uri)
  {
    int type = uriMatcher.match(uri);
    String tableName = null;
    switch (type)
    {
      case 1:
    	tableName = "caibo";
        break;
      case 2:
        tableName = "accounts";
        break;
      case 3:
    	tableName = "friends";
    	break;
    }
    return tableName;
  }
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
    try
    {
      // If delete throws, setTransactionSuccessful is skipped, so the finally block rolls the
      // transaction back instead of committing it.
      database.beginTransaction();
      int delete = database.delete(getTableName(uri), selection, selectionArgs);
      database.setTransactionSuccessful();
      return delete;
    }
    finally
    {
      database.endTransaction();
    }
  }
  @Override
  public String getType(Uri uri)
  {
    return null;
  }
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
    try
    {
      database.beginTransaction();
      // The row ID returned by insert is dropped; the caller gets back the URI it passed in, not
      // one naming the new row.
      database.insert(getTableName(uri), null, values);
      database.setTransactionSuccessful();
      return uri;
    }
    finally
    {
      database.endTransaction();
    }
  }
  @Override
  public boolean onCreate()
  {
    try
    {
      this.dbHelper = CaiboDatabaseHelper.getInstance(getContext());
      // Opening the writable database here makes any SQLiteException appear at startup, where the
      // catch below handles it.
      this.dbHelper.getWritableDatabase();
      return true;
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
      this.dbHelper.close();
      this.dbHelper = null;
      // The provider still reports a successful start even when the database could not be opened.
      return true;
    }
  }
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables(getTableName(uri));
    // Group-by and having are passed as null, so rows are only filtered by selection and ordered
    // by sortOrder.
    return builder.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
  }
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    SQLiteDatabase database = this.dbHelper.getWritableDatabase();
    try
    {
      database.beginTransaction();
      int update = database.update(getTableName(uri), values, selection, selectionArgs);
      database.setTransactionSuccessful();
      return update;
    }
    finally
    {
      database.endTransaction();
    }
  }
}
