/*
 * Reads and writes the "sticker" and "stickerpackage" SQLite tables through static methods that
 * share one helper. A StickerDatabase must be constructed before any static method is called,
 * because every method fetches its connection from that helper. Most writes run in a transaction
 * that commits only if no exception reaches the catch; exceptions are printed and swallowed, so
 * callers never see a failure. Inserting a sticker also prunes old, rarely used rows and queues
 * deletion of their files. Returned cursors are left open for the caller to close.
 */
package com.bradera.sticker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradera.event.DeleteFileRunnable;
import com.bradera.event.StorageUtil;

/**
 * To represent the database of the sticker. All the getter and setter of the sticker goes through this.
 *
 */
public final class StickerDatabase {

	private Context context;
	/**
	 * Created by the first constructor call and reused by every later instance and static method;
	 * the Context passed to later constructors is not used for it.
	 */
	private static StickerDatabaseHelper dbHelper = null;
	/**
	 * Holds the handle most recently returned by openWritableDatabase.
	 */
	private static SQLiteDatabase database = null;

	/**
	 *
	 * @param paramContext This is the context refrence.
	 */
	public StickerDatabase(final Context paramContext) {
		this.context = paramContext;
		if (dbHelper == null) {
			dbHelper = new StickerDatabaseHelper(paramContext);
		}
	}

	/**
	 * This query return all the stickers.
	 *
	 * @return Cursor
	 */
	public static Cursor queryAllStickers() {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// Null columns select every column; rows are sorted by package id and then by sticker id.
		return sqLiteDatabase.query("sticker", null, null, null, null, null, "stickerpackageid ASC, stickerid ASC");
	}

	/**
	 *
	 * @param paramString This is the id of the sticker package.
	 *
	 * @return This returns the all the stricker under given package.
	 */
	public static Cursor queryStickersByPackage(String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// Rows whose stickertype is 16 are left out.
		String str = "stickerpackageid = ? AND stickertype !=  16";
		// String.valueOf on a null String gives the text "null", which is then used as the package
		// id to match.
		return sqLiteDatabase.query("sticker", null, str, new String[] { String.valueOf(paramString) }, null, null, "stickerid");
	}

	/**
	 * This inserts the sticker.
	 * @param stickerContent This is the object of sticker
	 */
	public static void insertSticker(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// If anything throws before setTransactionSuccessful, endTransaction rolls back the insert
		// and any rows the trim deleted.
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("stickerid", stickerContent.stickerId);
			contentValues.put("stickerformattype", stickerContent.version);
			contentValues.put("stickertype", stickerContent.flags);
			contentValues.put("stickerpackageid", stickerContent.packageName);
			contentValues.put("stickerframecount", stickerContent.downloadState);
			contentValues.put("stickerframeduration", stickerContent.checksum);
			contentValues.put("stickerframeindex", stickerContent.author);
			contentValues.put("stickerloopcount", stickerContent.category);
			contentValues.put("stickerpermanent", stickerContent.isFree);
			contentValues.put("stickerwidth", stickerContent.refCount);
			contentValues.put("stickerheight", stickerContent.priority);
			contentValues.put("stickerfont", stickerContent.description);
			contentValues.put("stickerfontsize", stickerContent.chunkSize);
			contentValues.put("stickerfonttype", stickerContent.chunkOffset);
			contentValues.put("stickerstatus", stickerContent.extractState.ordinal());
			contentValues.put("timestamp", stickerContent.timestamp);
			// insert returns -1 on failure rather than throwing, so a failed insert still lets the
			// transaction commit.
			long l = sqLiteDatabase.insert("sticker", null, contentValues);
			if (l <= 0L) {
				String str2 = "INSERT WITH  STICKERID=" + stickerContent.stickerId + ": FAIL!!!";
			}
			contentValues.clear();
			// Runs on the same connection inside this transaction, so its deletions commit or roll
			// back together with the insert.
			trimOldStickers();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			String str1 = "INSERT WITH  STICKERID=" + stickerContent.stickerId + ": SUCCESS!!!";
		}
	}

	/**
	 * Opens no transaction of its own; within insertStickerPackage or updateStickerPackage it
	 * joins theirs. Each id becomes a row with only the package id and "[]" in two columns; other
	 * columns take the table defaults. Exceptions are caught here, so rows inserted before a
	 * failure still commit with the outer transaction.
	 */
	private static void insertStickerIds(String[] arrayOfString, String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		int i = arrayOfString.length;
		int j = 0;
		try {
			while (j < i) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("stickerid", arrayOfString[j]);
				contentValues.put("stickerpackageid", paramString);
				contentValues.put("stickerframeduration", "[]");
				contentValues.put("stickerframeindex", "[]");
				long l = sqLiteDatabase.insert("sticker", null, contentValues);
				if (l <= 0L) {
					String str = "INSERT WITH  STICKERID=" + arrayOfString[j] + ": FAIL!!!";
				}
				contentValues.clear();
				j++;
			}
			trimOldStickers();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static Cursor queryAllPackages() {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// Returns every package row, ordered by package id.
		return sqLiteDatabase.query("stickerpackage", null, null, null, null, null, "stickerpackageid");
	}

	public static Cursor queryReadyStickers(String paramString) {
		// Besides type 16, rows whose status ordinal equals EXTRACTING or DOWNLOADING are
		// excluded. Statuses are stored as ordinals, so reordering StickerStatus changes which
		// stored rows this filter matches.
		String str = "stickerpackageid = ? AND stickertype !=  16" + " AND stickerstatus != " + StickerStatus.EXTRACTING.ordinal() + " AND stickerstatus != " + StickerStatus.DOWNLOADING.ordinal();
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		return sqLiteDatabase.query("sticker", null, str, new String[] { String.valueOf(paramString) }, null, null, "stickerid");
	}

	/**
	 * Writes only fields that are non-null or non-zero, so this method cannot reset a column to
	 * null or 0. If every field is unset, the values are empty and SQLiteDatabase.update throws
	 * IllegalArgumentException, which is caught and printed. extractState, refCount, priority and
	 * isFree are not written here.
	 */
	public static void updateSticker(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			if (stickerContent.stickerName != null) {
				contentValues.put("stickername", stickerContent.stickerName);
			}
			if (stickerContent.stickerPath != null) {
				// stickerPath is stored in the stickerdescription column.
				contentValues.put("stickerdescription", stickerContent.stickerPath);
			}
			if (stickerContent.version != 0) {
				contentValues.put("stickerformattype", stickerContent.version);
			}
			if (stickerContent.flags != 0) {
				contentValues.put("stickertype", stickerContent.flags);
			}
			if (stickerContent.packageName != null) {
				contentValues.put("stickerpackageid", stickerContent.packageName);
			}
			if (stickerContent.downloadState != 0) {
				contentValues.put("stickerframecount", stickerContent.downloadState);
			}
			if (stickerContent.checksum != null) {
				contentValues.put("stickerframeduration", stickerContent.checksum);
			}
			if (stickerContent.author != null) {
				contentValues.put("stickerframeindex", stickerContent.author);
			}
			if (stickerContent.category != 0) {
				contentValues.put("stickerloopcount", stickerContent.category);
			}
			if (stickerContent.description != null) {
				contentValues.put("stickerfont", stickerContent.description);
			}
			if (stickerContent.chunkSize != 0) {
				contentValues.put("stickerfontsize", stickerContent.chunkSize);
			}
			if (stickerContent.chunkOffset != 0) {
				contentValues.put("stickerfonttype", stickerContent.chunkOffset);
			}
			if (stickerContent.timestamp != 0L) {
				contentValues.put("timestamp", stickerContent.timestamp);
			}
			// Every row with this sticker id is updated.
			long l = sqLiteDatabase.update("sticker", contentValues, "stickerid=?", new String[] { String.valueOf(stickerContent.stickerId) });
			if (l <= 0L) {
				String str2 = "UPDATE WITH  STICKERID=" + stickerContent.stickerId + ": FAIL!!!";
			}
			contentValues.clear();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public static Cursor queryAllStickersInPackage(String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// Unlike queryStickersByPackage, rows of every type and status are returned.
		return sqLiteDatabase.query("sticker", null, "stickerpackageid = ?", new String[] { String.valueOf(paramString) }, null, null, "stickerid");
	}

	private static SQLiteDatabase openWritableDatabase() {
		// SQLiteOpenHelper caches the writable database, so repeated calls share one connection. A
		// NullPointerException results if no StickerDatabase has been constructed yet.
		database = dbHelper.getWritableDatabase();
		return database;
	}

	/**
	 * Writes only the non-zero values among priority (stickerheight) and refCount (stickerwidth).
	 * If both are zero, the update has no values and fails inside the try.
	 */
	public static void updateStickerSize(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			if (stickerContent.priority != 0) {
				contentValues.put("stickerheight", stickerContent.priority);
			}
			if (stickerContent.refCount != 0) {
				contentValues.put("stickerwidth", stickerContent.refCount);
			}
			long l = sqLiteDatabase.update("sticker", contentValues, "stickerid=?", new String[] { String.valueOf(stickerContent.stickerId) });
			if (l <= 0L) {
				String str2 = "UPDATE WITH  STICKERID=" + stickerContent.stickerId + ": FAIL!!!";
			}
			contentValues.clear();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * The cursor is built before the hit count is raised, and getCount runs the query first, so
	 * the returned row shows the old value. For example, a row with 3 hits is returned with 3 and
	 * stored as 4. The caller must close the cursor.
	 */
	public static Cursor queryStickerAndCountHit(String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		String str = "stickerid = ?";
		Cursor localCursor = sqLiteDatabase.query("sticker", null, str, new String[] { String.valueOf(paramString) }, null, null, null);
		if (localCursor.getCount() > 0) {
			sqLiteDatabase.execSQL("UPDATE sticker SET stickerhits = stickerhits + 1 WHERE STICKERID = ?", new Object[] { String.valueOf(paramString) });
		}
		return localCursor;
	}

	/**
	 * Removes the least used non-permanent stickers older than a day, keeping at most 50 of them.
	 */
	private static void trimOldStickers() {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// The cutoff is 24 hours (86,400,000 ms) before now; only rows with an older timestamp are
		// candidates.
		long l = System.currentTimeMillis() - 86400000L;
		// Rows with a non-zero stickerpermanent are never trimmed.
		String str1 = "stickerpermanent = 0 AND timestamp <  " + l;
		Cursor localCursor = sqLiteDatabase.query("sticker", null, str1, null, null, null, "stickerhits ASC");
		// Ordered by hits ascending, the cursor steps from the least-used rows upward. With 70
		// rows matching, 20 are removed, so exactly 50 old rows remain.
		if (localCursor.getCount() > 50) {
			int j = localCursor.getCount() - 50;
			for (int k = 0; k < j; k++) {
				// The cursor starts before the first row, so the first moveToNext lands on the
				// least-hit row.
				localCursor.moveToNext();
				String str2 = localCursor.getString(localCursor.getColumnIndex("stickerid"));
				sqLiteDatabase.delete("sticker", "stickerid = ?", new String[] { String.valueOf(str2) });
				// The sticker's file is removed later by the StorageUtil queue, keyed by the same
				// sticker id.
				StorageUtil.enqueue(new DeleteFileRunnable(str2));
			}
		}
		localCursor.close();
	}

	/**
	 * Writes only the status ordinal. A null extractState throws inside the try and is printed, so
	 * nothing is written.
	 */
	public static void updateStickerStatus(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("stickerstatus", stickerContent.extractState.ordinal());
			long l = sqLiteDatabase.update("sticker", contentValues, "stickerid=?", new String[] { String.valueOf(stickerContent.stickerId) });
			if (l <= 0L) {
				String str2 = "UPDATE WITH  STICKERID=" + stickerContent.stickerId + ": FAIL!!!";
			}
			contentValues.clear();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public static Cursor queryPackage(String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		// Matches a single package id; the caller closes the cursor.
		return sqLiteDatabase.query("stickerpackage", null, "stickerpackageid = ?", new String[] { String.valueOf(paramString) }, null, null, null);
	}

	/**
	 * Inserts the package row, then one sticker row per entry in tags, all in one transaction.
	 * Only the fields listed here are written; the other package columns take the table defaults.
	 */
	public static void insertStickerPackage(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("stickerpackageid", stickerContent.packageName);
			contentValues.put("stickerpackagename", stickerContent.title);
			contentValues.put("stickerpackagepublisher", stickerContent.iconPath);
			contentValues.put("stickerpackageversion", stickerContent.sortOrder);
			contentValues.put("stickerpackagedescription", stickerContent.thumbPath);
			contentValues.put("stickerpackagetype", stickerContent.width);
			contentValues.put("stickerpackageprice", stickerContent.height);
			contentValues.put("stickerformattype", stickerContent.version);
			contentValues.put("stickercount", stickerContent.stickerCount);
			contentValues.put("timestamp", stickerContent.timestamp);
			long l = sqLiteDatabase.insert("stickerpackage", null, contentValues);
			if (l <= 0L) {
				String str2 = "INSERT WITH  STICKERPACKAGEID=" + stickerContent.packageName + ": FAIL!!!";
			}
			contentValues.clear();
			// Entries in tags are used as sticker ids for that package.
			if ((stickerContent.tags != null) && (stickerContent.tags.length > 0)) {
				insertStickerIds(stickerContent.tags, stickerContent.packageName);
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public static void updateStickerPackage(Sticker stickerContent) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			if (stickerContent.title != null) {
				contentValues.put("stickerpackagename", stickerContent.title);
			}
			if (stickerContent.iconPath != null) {
				contentValues.put("stickerpackagepublisher", stickerContent.iconPath);
			}
			if (stickerContent.sortOrder != 0) {
				contentValues.put("stickerpackageversion", stickerContent.sortOrder);
			}
			if (stickerContent.thumbPath != null) {
				contentValues.put("stickerpackagedescription", stickerContent.thumbPath);
			}
			if (stickerContent.width != 0) {
				contentValues.put("stickerpackagetype", stickerContent.width);
			}
			if (stickerContent.height != 0) {
				contentValues.put("stickerpackageprice", stickerContent.height);
			}
			if (stickerContent.version != 0) {
				contentValues.put("stickerformattype", stickerContent.version);
			}
			if (stickerContent.stickerCount != 0) {
				contentValues.put("stickercount", stickerContent.stickerCount);
			}
			if (stickerContent.timestamp != 0L) {
				contentValues.put("timestamp", stickerContent.timestamp);
			}
			// Package rows are matched by packageName. That field is never put into the values, so
			// the id itself cannot be changed here. Empty values fail as in updateSticker.
			long l = sqLiteDatabase.update("stickerpackage", contentValues, "stickerpackageid=?", new String[] { String.valueOf(stickerContent.packageName) });
			if (l <= 0L) {
				String str2 = "INSERT WITH  STICKERPACKAGEID=" + stickerContent.packageName + ": FAIL!!!";
			}
			// Runs even when the update matched no package row, so sticker rows can be added for a
			// package that has no row.
			if ((stickerContent.tags != null) && (stickerContent.tags.length > 0)) {
				insertStickerIds(stickerContent.tags, stickerContent.packageName);
			}
			contentValues.clear();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Inserts a placeholder package row holding only the id, with empty strings and zeros
	 * elsewhere. A timestamp of 0 leaves it for later updateStickerPackage calls to fill in.
	 */
	public static void storeStickerPackage(String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("stickerpackageid", paramString);
			contentValues.put("stickerpackagename", "");
			contentValues.put("stickerpackagepublisher", "");
			contentValues.put("stickerpackagedescription", "");
			contentValues.put("stickerpackageversion", Integer.valueOf(0));
			contentValues.put("stickerpackagetype", Integer.valueOf(0));
			contentValues.put("stickerpackageprice", Integer.valueOf(0));
			contentValues.put("stickerformattype", Integer.valueOf(0));
			contentValues.put("stickercount", Integer.valueOf(0));
			contentValues.put("timestamp", Integer.valueOf(0));
			long l = sqLiteDatabase.insert("stickerpackage", null, contentValues);
			if (l <= 0L) {
				String str2 = "INSERT WITH  STICKERPACKAGEID=" + paramString + ": FAIL!!!";
			}
			contentValues.clear();
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception exception) {
			String str1 = "ERROR storeStickerPackage = " + exception.getMessage();
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Runs without a transaction. If no package row matches, the sticker rows are left untouched.
	 * Example: one package row and 12 stickers gives min(1, 12) = 1, so true; a package with no
	 * sticker rows gives min(1, 0) = 0, so false, even though its package row is gone.
	 */
	public static boolean deleteStickerPackage(final String paramString) {
		SQLiteDatabase sqLiteDatabase = openWritableDatabase();
		int i = sqLiteDatabase.delete("stickerpackage", "stickerpackageid=?", new String[] { String.valueOf(paramString) });
		if (i > 0) {
			// The smaller of the two counts is kept, so the result is true only when both the
			// package and its stickers were deleted.
			i = Math.min(i, sqLiteDatabase.delete("sticker", "stickerpackageid=?", new String[] { String.valueOf(paramString) }));
		}
		return i > 0;
	}
}
