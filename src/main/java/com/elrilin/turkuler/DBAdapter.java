/*
 * Wraps one SQLite table, turkuler2, in the file turku_sql.jet. The query and update methods use
 * the db field, so open() must run first and close() afterwards. Lyrics go through
 * AESEncryption.encrypt on insert. Because of that, each lyric search works in two passes: it
 * decrypts candidate rows in Java, collects the matching ids as a comma-separated list, and places
 * that list in the IN clause of a second query that also matches titles with LIKE. A row counts as
 * a favorite when its fav column holds "*". DatabaseHelper creates the table whenever it is
 * missing.
 */
package com.elrilin.turkuler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.Locale;

public class DBAdapter {

	/*
	 * ASAGIDAKI DB_VERSION Güncellenmemeli
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "turku_sql.jet";
	private static final String DATABASE_TABLE = "turkuler2";

	// Columns
	public final String KEY_ROWID = "_id";
	public final String KEY_TURKU_ADI = "turku_adi";
	public final String KEY_SOZLER = "sozler";
	public final String KEY_FAV = "fav";

	public final String KEY_SIRA = "sira";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * _id is declared autoincrement, but insertTitle supplies it explicitly from the server id.
	 */
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement,"
					+ "sira integer, turku_adi text not null, sozler text not null,fav text)";

	private final Context context;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Sets the db handle that every query and update below relies on.
	 */
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Gets its own writable handle, so it works before open(). It removes all rows but keeps the
	 * table.
	 */
	public void delete_table(String table) {
		db = DBHelper.getWritableDatabase();
		db.delete(table, null, null);
	}

	public void close() {
		DBHelper.close();
	}

	// Insert a title into the database
	public long insertTitle(String turku_adi, String sozler, Long id, long sira) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TURKU_ADI, turku_adi);
		// If encryption throws, sozler is left out. Because that column is not null, db.insert
		// then fails and returns -1 instead of adding the row.
		try {
			initialValues.put(KEY_SOZLER, AESEncryption.encrypt(sozler));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A single space never equals "*", so new rows start as non-favorites.
		initialValues.put(KEY_FAV, " ");
		initialValues.put(KEY_ROWID, id);
		initialValues.put(KEY_SIRA, sira);

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// Delete a title from the database
	public boolean deleteTitle(long rowId) {
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	// Return all data in the database
	public Cursor getAllTitles() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TURKU_ADI, KEY_SOZLER, KEY_FAV }, null, null, null, null, KEY_SIRA);
	}

	public Cursor getSonTitles() {
		// Returns the 100 rows with the highest ids, newest first.
		return db.rawQuery("SELECT _id,turku_adi,sozler,fav from turkuler2 order by _id desc limit 100", null);
	}

	public Cursor getFavTitles(String aranan) {

		// The value is wrapped as %aranan%, so "*" matches every favorite row. Results are sorted
		// by sira.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TURKU_ADI, KEY_SOZLER, KEY_FAV }, KEY_FAV + " LIKE? ", new String[] { "%"
				+ aranan + "%" }, null, null, KEY_SIRA, null);

	}

	public Cursor getAlfabetik(String harf) {
		// For harf "A" the pattern is "A%", which matches titles starting with A, ordered by sira.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TURKU_ADI, KEY_SOZLER, KEY_FAV }, KEY_TURKU_ADI + " LIKE? ", new String[] { harf
				+ "%" }, null, null, KEY_SIRA, null);

	}

	public Cursor filterTitles(String aranan) throws Exception {
		// The first pass only decrypts rows whose title does not match, since the second query's
		// LIKE already returns matching titles. For example, if the lyrics of rows 4 and 9 contain
		// the term, temp becomes "4,9".
		Cursor c1 = db.rawQuery("SELECT _id,sozler from turkuler2 WHERE " + KEY_TURKU_ADI + " NOT LIKE ? ", new String[] { "%" + aranan + "%" });
		String temp = "";
		while (c1.moveToNext()) {
			if (AESEncryption.decrypt(c1.getString(1)).toLowerCase(Locale.getDefault()).contains(aranan.toLowerCase(Locale.getDefault()))) {
				if (temp == "") {
					temp = c1.getString(0);
				} else {
					temp += "," + c1.getString(0);
				}
			}
		}
		c1.close();
		c1.deactivate();
		String sql = "SELECT _id,turku_adi,fav from turkuler2 WHERE " + KEY_TURKU_ADI + " LIKE ? OR _id IN (" + temp
				+ ") ORDER BY sira";
		return db.rawQuery(sql, new String[] { "%" + aranan + "%" });
	}

	public Cursor getfavlist(String aranan) throws Exception {
		// aranan must already be a comma-separated id list such as "3,7". It is placed directly
		// into the IN clause.
		String sql = "SELECT _id,turku_adi,fav from turkuler2 WHERE _id IN (" + aranan + ") ORDER BY sira";
		return db.rawQuery(sql, null);
	}

	public Cursor filterHarfTitles(String aranan, String harf) throws Exception {
		// This uses the same two-pass search, limited to titles that start with harf.
		Cursor c2 = db.rawQuery("SELECT _id,sozler from  turkuler2 WHERE  " + KEY_TURKU_ADI + " NOT LIKE ? AND " + KEY_TURKU_ADI
				+ " LIKE ? ORDER BY sira ", new String[] { "%" + aranan + "%", harf + "%" });
		String temp = "";
		while (c2.moveToNext()) {
			if (AESEncryption.decrypt(c2.getString(1)).toLowerCase(Locale.getDefault()).contains(aranan.toLowerCase(Locale.getDefault()))) {
				if (temp == "") {
					temp = c2.getString(0);
				} else {
					temp += "," + c2.getString(0);
				}
			}
		}
		c2.close();
		String sql = "SELECT _id,turku_adi,fav from turkuler2 WHERE " + KEY_TURKU_ADI + " LIKE ? AND (  " + KEY_TURKU_ADI + " LIKE ?"
				+ " OR _id IN (" + temp + ")  ) ORDER BY sira";
		return db.rawQuery(sql, new String[] { harf + "%", "%" + aranan + "%" });
	}

	public Cursor filterFavTitles(String aranan) throws Exception {
		// This uses the same two-pass search, limited to rows marked "*" in fav.
		Cursor c2 = db.rawQuery("SELECT _id,sozler from  turkuler2 WHERE " + KEY_FAV + " LIKE '*' AND " + KEY_TURKU_ADI + " NOT LIKE ?"
				+ " ORDER BY sira ", new String[] { "%" + aranan + "%" });
		String temp = "";
		while (c2.moveToNext()) {
			if (AESEncryption.decrypt(c2.getString(1)).toLowerCase(Locale.getDefault()).contains(aranan.toLowerCase(Locale.getDefault()))) {
				if (temp == "") {
					temp = c2.getString(0);
				} else {
					temp += "," + c2.getString(0);
				}
			}
		}
		c2.close();
		String sql = "SELECT _id,turku_adi,fav from turkuler2 WHERE " + KEY_FAV + " ='*' AND (  " + KEY_TURKU_ADI + " LIKE ?"
				+ " OR _id IN (" + temp + ")  ) ORDER BY sira";
		return db.rawQuery(sql, new String[] { "%" + aranan + "%" });
	}

	// Return a cursor that contains the title - sözler information related to
	// given ID
	public Cursor getTitle(long rowId) throws SQLException {
		// Moves to the first row so the caller can read columns directly. When no row matches, the
		// cursor is empty and moveToFirst returns false.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TURKU_ADI, KEY_SOZLER, KEY_FAV }, KEY_ROWID + "=" + rowId,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getTurku(String turku) throws SQLException {
		// Matches the title exactly through a bound argument.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_TURKU_ADI, KEY_SOZLER, KEY_FAV }, KEY_TURKU_ADI + "=?",
				new String[] { turku }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// Update a title
	public boolean updateTitle(long rowId, String turku_adi, String sozler) {
		ContentValues args = new ContentValues();
		args.put(KEY_TURKU_ADI, turku_adi);
		// Writes sozler as given, with no encryption step here.
		args.put(KEY_SOZLER, sozler);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean favori_update_sql(int row_id, int change) {
		// A change of 1 sets "*", and any other value clears fav to an empty string. The result is
		// true when a row with that id was updated.
		if (change == 1) {
			ContentValues args = new ContentValues();
			args.put(KEY_FAV, "*");
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + row_id,
					null) > 0;
		} else {
			ContentValues args = new ContentValues();
			args.put(KEY_FAV, "");
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + row_id,
					null) > 0;

		}

	}

	public int getMaxColumnData() {
		// On an empty table MAX returns NULL rather than a row value.
		Cursor dataCount = db.rawQuery("select MAX(_id) from " + DATABASE_TABLE, null);
		dataCount.moveToFirst();
		int jcount = dataCount.getInt(0);
		dataCount.close();
		return jcount;

	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			// The check on every open means a database file without the table gets one even when
			// onCreate does not run.
			if (!isTableExists(db, DATABASE_TABLE)) {
				db.execSQL(DATABASE_CREATE);
			}
			super.onOpen(db);
		}

		int toplam_turku() {
			// Counts the table's rows and returns -1 if a NullPointerException occurs.
			SQLiteDatabase db = this.getReadableDatabase();
			int rows;
			try {
				SQLiteStatement s = db.compileStatement("SELECT COUNT(*) FROM " + DATABASE_TABLE);
				rows = (int) s.simpleQueryForLong();
			} catch (NullPointerException e) {
				rows = -1;
			}
			return rows;
		}

		boolean isTableExists(SQLiteDatabase db, String tableName) {
			// A null or closed database, or a null name, reports false without querying
			// sqlite_master.
			if (tableName == null || db == null || !db.isOpen()) {
				return false;
			}
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] { "table", tableName });
			if (!cursor.moveToFirst()) {
				return false;
			}
			int count = cursor.getInt(0);
			cursor.close();
			return count > 0;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (!isTableExists(db, DATABASE_TABLE)) {
				db.execSQL(DATABASE_CREATE);
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// Drops turkuler2 and turkuler, then recreates only turkuler2 through onCreate.
			db.execSQL("DROP TABLE IF EXISTS turkuler2");
			db.execSQL("DROP TABLE IF EXISTS turkuler");
			onCreate(db);
		}
	}
}
