/*
 * Copies the hymn database from assets to the app's database path and opens it read-only.
 * createDataBase must run before openDataBase, because openDataBase opens the copied file by path
 * and does not go through the helper's own create step. close shuts the handle that openDataBase
 * opened, then the helper itself.
 */
package com.lanmetra.sdahymnbeta;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the hymn database, shipped in assets, at the app's database path.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * The same name is used for the asset and for the file under the database path, so the two
	 * must match.
	 */
	private static final String DB_NAME = "hymns.db";
	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * Copies the database from assets on first run; an existing copy is kept.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		// An existing file is left as it is, so changes made to the copy survive later starts.
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist yet on first run, and FileOutputStream would fail
		// without it.
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes until
		// then.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		// The handle is still null if openDataBase was never called.
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
