/*
 * Keeps the on-device SQLite store of sticker packages and stickers at schema version 77 through
 * the platform's open-helper callbacks. A fresh database gets both tables from onCreate. An older
 * one passes through onUpgrade, and a newer one through onDowngrade. Both of those paths end by
 * dropping and rebuilding the two tables. They then set a "builtin_update" flag in the
 * "sticker_pref" preferences so that other code can repopulate the built-in packages.
 */
package com.bradera.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bradera.event.Event;
import com.bradera.event.StorageUtil;

final class StickerDatabaseHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "catfizsticker.db";
	/**
	 * The platform compares this with the stored version to choose between onUpgrade and
	 * onDowngrade.
	 */
	private static final int DBVERSION = 77;
	/**
	 * Held only so that markBuiltinUpdate can reach the shared preferences.
	 */
	private Context context = null;

	public StickerDatabaseHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
		this.context = context;
	}
	
	/**
	 * Uses commit rather than apply, so the flag is written before the open callback returns. The
	 * flag is only ever set to true here.
	 */
	private void markBuiltinUpdate() {
    	SharedPreferences sp = context.getSharedPreferences("sticker_pref", Context.MODE_PRIVATE);
    	sp.edit().putBoolean("builtin_update", true).commit();
	}
	
	/**
	 * IF NOT EXISTS lets this run on a new database and again right after the tables are dropped.
	 * Packages are keyed by the unique text stickerpackageid.
	 */
	private static void createStickerPackageTable(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS stickerpackage(" +
				"_id INTEGER PRIMARY KEY, " +
				"stickerpackageid VARCHAR(25), " +
				"stickerpackagename VARCHAR(255), " +
				"stickerpackagepublisher VARCHAR(255), " +
				"stickerpackagedescription TEXT, " +
				"stickerpackagetype INTEGER NOT NULL DEFAULT 0, " +
				"stickerpackageprice INTEGER NOT NULL DEFAULT 0, " +
				"stickerformattype INTEGER NOT NULL DEFAULT 0, " +
				"stickercount INTEGER NOT NULL DEFAULT 0, " +
				"timestamp INTEGER NOT NULL DEFAULT 0, " +
				"stickerpackageversion INTEGER NOT NULL DEFAULT 0, " +
				"UNIQUE (stickerpackageid));");
		db.execSQL("CREATE INDEX IF NOT EXISTS stickerpackage_idx ON stickerpackage(stickerpackageid);");
	}
	
	/**
	 * Stickers point to their package through the stickerpackageid text column, with no foreign
	 * key. The second index serves lookups of all stickers in one package.
	 */
	private static void createStickerTable(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS sticker(" +
				"_id INTEGER PRIMARY KEY, " +
				"stickerid VARCHAR(25), " +
				"stickername VARCHAR(255), " +
				"stickerdescription TEXT, " +
				"stickerformattype INTEGER NOT NULL DEFAULT 0, " +
				"stickertype INTEGER NOT NULL DEFAULT 0, " +
				"stickerpackageid VARCHAR(25), " +
				"stickerframecount INTEGER NOT NULL DEFAULT 0, " +
				"stickerwidth INTEGER NOT NULL DEFAULT 0, " +
				"stickerheight INTEGER NOT NULL DEFAULT 0, " +
				"stickerframeduration TEXT, " +
				"stickerframeindex TEXT, " +
				"stickerloopcount INTEGER NOT NULL DEFAULT 0, " +
				"stickerhits INTEGER NOT NULL DEFAULT 0, " +
				"stickerpermanent INTEGER NOT NULL DEFAULT 0, " +
				"stickerfont VARCHAR(255), " +
				"stickerfontsize INTEGER NOT NULL DEFAULT 0, " +
				"stickerfonttype INTEGER NOT NULL DEFAULT 0, " +
				"stickerstatus INTEGER NOT NULL DEFAULT 0, " +
				"timestamp INTEGER NOT NULL DEFAULT 0, " +
				"UNIQUE (stickerid));");
		db.execSQL("CREATE INDEX IF NOT EXISTS sticker_idx ON sticker(stickerid);");
		db.execSQL("CREATE INDEX IF NOT EXISTS sticker_packageid_idx ON sticker(stickerpackageid);");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Order does not matter here, because neither table references the other at the SQL level.
		createStickerPackageTable(db);
		createStickerTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The steps are separate if statements rather than else-if, so every step whose bound is
		// at or above oldVersion runs in turn. For example, oldVersion 30 runs the 51 block and
		// then the 76 block.
		if (oldVersion <= 1) {
			// Add stickerframeduration
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerframeduration TEXT;");
		}
		if (oldVersion <= 2) {
			// Add stickerhits
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerhits INTEGER NOT NULL DEFAULT 0;");
			// Add stickerpermanent
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerpermanent INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion <= 3) {
			// Add stickerpackageversion
			db.execSQL("ALTER TABLE stickerpackage ADD COLUMN stickerpackageversion INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion <= 4) {
			// Flag built-in packages for update
			markBuiltinUpdate();
		}
		if (oldVersion <= 5) {
			// Flag built-in packages for update
			markBuiltinUpdate();
		}
		if (oldVersion <= 23) {
			// Add stickerframeindex and stickerloopcount
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerframeindex TEXT;");
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerloopcount INTEGER NOT NULL DEFAULT 0;");
		}
		if (oldVersion <= 51) {
			// Add stickerfont, stickerfontsize, stickerfonttype and stickerstatus
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerfont VARCHAR(255);");
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerfontsize INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerfonttype INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sticker ADD COLUMN stickerstatus INTEGER NOT NULL DEFAULT 0;");
		}
		// Any upgrade to version 77 has an oldVersion of at most 76, so this block runs on every
		// upgrade and replaces whatever the earlier steps changed.
		if (oldVersion <= 76) {
			// Clean database and re-sync built-in packages
			String message = "Upgrade DB from " + oldVersion + " to "
					+ newVersion;
			final Event event = new Event();
			StorageUtil.enqueue(event);
			// Dropping a table in SQLite also removes its indexes, and IF EXISTS keeps these index
			// drops from failing afterwards.
			db.execSQL("DROP TABLE IF EXISTS stickerpackage");
			db.execSQL("DROP INDEX IF EXISTS stickerpackage_idx");
			db.execSQL("DROP TABLE IF EXISTS sticker");
			db.execSQL("DROP INDEX IF EXISTS sticker_idx");
			db.execSQL("DROP INDEX IF EXISTS sticker_packageid_idx");
			createStickerPackageTable(db);
			createStickerTable(db);
			// Set after the rebuild, because the recreated tables are empty.
			markBuiltinUpdate();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String message = "Downgrade DB from " + oldVersion + " to "
				+ newVersion;
		final Event event = new Event();
		StorageUtil.enqueue(event);
		db.execSQL("DROP TABLE IF EXISTS stickerpackage");
		db.execSQL("DROP INDEX IF EXISTS stickerpackage_idx");
		db.execSQL("DROP TABLE IF EXISTS sticker");
		db.execSQL("DROP INDEX IF EXISTS sticker_idx");
		db.execSQL("DROP INDEX IF EXISTS sticker_packageid_idx");
		createStickerPackageTable(db);
		createStickerTable(db);
		markBuiltinUpdate();
	}
}
