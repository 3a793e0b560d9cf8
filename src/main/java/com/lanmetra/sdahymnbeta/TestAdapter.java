/*
 * Serves hymn data from a SQLite database that DataBaseHelper manages. Callers construct the
 * adapter, call createDatabase, then open, and run queries on the Hymns table through the readable
 * handle mDb. Each query reads mDb, so it throws a NullPointerException if open has not run.
 * Methods that return a Cursor leave it on its first row, and the caller must close it; list
 * methods collect every Title and close their own cursor.
 */
package com.lanmetra.sdahymnbeta;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class TestAdapter {
	
	protected static final String TAG = "DataAdapter";
	private final Context mContext;
	private SQLiteDatabase mDb;
	private DataBaseHelper mDbHelper;

	public TestAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	public TestAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			// The checked IOException is rethrown as an unchecked Error, so callers that catch
			// only Exception will not catch it.
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public TestAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			// mDb comes from getReadableDatabase after the helper is closed, not from
			// openDataBase.
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		// This also closes the helper's database, so mDb and any returned cursors cannot be used
		// again until open runs.
		mDbHelper.close();
	}

	public Cursor getTestData(int x) {
		try {
			// For example, x = 5 gives "where _id = 5". With no matching row the cursor is empty,
			// so moveToFirst returns false.
			String sql = "SELECT * from Hymns where _id = " + x;

			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToFirst();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public ArrayList<String> getAllSongs(){
		ArrayList<String> songs = new ArrayList<String>();
		String sql="Select * from Hymns";
		
		Cursor mCur = mDb.rawQuery(sql, null);
		mCur.moveToFirst();
		// On an empty table the loop never runs and an empty list is returned.
		while(!mCur.isAfterLast()){
			songs.add(mCur.getString(mCur.getColumnIndex("Title")));
			mCur.moveToNext();
		}
		mCur.close();
		
		return songs;
	}
	
	public Cursor getHymnNo(String x) {
		try {
			String sql = "SELECT _id from Hymns where Title = ?";

			Cursor mCur = mDb.rawQuery(sql, new String[]{x});
			if (mCur != null) {
				mCur.moveToFirst();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public Cursor getHymnType(String x) {
		try {
			String sql = "SELECT _id from Hymns where Type LIKE ?";

			// This is a prefix match: "Praise" matches any Type that starts with it. A % or _
			// inside x also acts as a wildcard.
			Cursor mCur = mDb.rawQuery(sql, new String[]{x + "%"});
			if (mCur != null) {
				mCur.moveToFirst();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public ArrayList<String> getEng(){
		ArrayList<String> songs = new ArrayList<String>();
		// This uses the same loop as getAllSongs, but reads only rows whose language code is
		// 'eng'.
		String sql="Select Title from Hymns where Language = 'eng'";
		
		Cursor mCur = mDb.rawQuery(sql, null);
		mCur.moveToFirst();
		while(!mCur.isAfterLast()){
			songs.add(mCur.getString(mCur.getColumnIndex("Title")));
			mCur.moveToNext();
		}
		mCur.close();
		
		return songs;
	}
	
	public ArrayList<String> getTag(){
		ArrayList<String> songs = new ArrayList<String>();
		String sql="Select Title from Hymns where Language = 'tag'";
		
		Cursor mCur = mDb.rawQuery(sql, null);
		mCur.moveToFirst();
		while(!mCur.isAfterLast()){
			songs.add(mCur.getString(mCur.getColumnIndex("Title")));
			mCur.moveToNext();
		}
		mCur.close();
		
		return songs;
	}

}
