/*
 * Runs one sticker database job on a worker thread, chosen by the TaskType given to a constructor.
 * The listener constructor serves package listing, and the two ImageCallback constructors serve
 * per-sticker work, either from an id string or from a Sticker. run() reads or writes rows through
 * StickerDatabase's static methods. It sends results back in one of four ways: as LoadTask objects
 * posted to the service's main handler, as bitmap or thumbnail requests to StickerStorageManager,
 * as a StickerDownloadTask when a sticker row is missing, or as a BuiltInStickerExtractTask queued
 * on StorageUtil. A Checkable callback lets GET_STICKER and GET_FIRST_FRAME be skipped while it
 * reports active or paused.
 */
package com.bradera.sticker;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.bradera.event.StorageUtil;
import com.bradera.service.CatfishService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StickerDatabaseExecutor implements Runnable {
	/**
	 * Selects the case in run(); it must be non-null because a switch on a null enum throws
	 * NullPointerException.
	 */
	private TaskType task = null;
	/**
	 * Filled in place by run() with row values and handed to callbacks and tasks; every case
	 * except GET_ALL_PACKAGE reads it, and the listener constructor leaves it null, so that
	 * constructor only suits GET_ALL_PACKAGE.
	 */
	private Sticker sticker = null;
	/**
	 * Receives the LoadTask built by GET_ALL_PACKAGE and the builtin extraction task; no other
	 * case uses it.
	 */
	private StickerMetadataListener packageCallback = null;
	/**
	 * Receives every per-sticker LoadTask and bitmap or thumbnail result; GET_STICKER clears it
	 * when the tracker reports busy.
	 */
	private ImageCallback callback = null;
	/**
	 * Set only when the image callback also implements Checkable; while it reports active
	 * or paused, sticker loads are skipped.
	 */
	private Checkable tracker = null;

	// Query the sticker packages
	public StickerDatabaseExecutor(StickerMetadataListener callback,
			TaskType task) {
		this.packageCallback = callback;
		this.task = task;
	}

	/**
	 * Accepts either a bare sticker id or a JSON object carrying it under "stickerId"; a new
	 * Sticker from Sticker.obtain() holds the resulting id.
	 */
	public StickerDatabaseExecutor(ImageCallback callback, TaskType task,
			String stickerId) {
		String sid = optJsonString(stickerId, "stickerId");

		this.callback = callback;
		if (callback instanceof Checkable) {
			tracker = (Checkable) callback;
		}
		this.task = task;
		this.sticker = Sticker.obtain();
		this.sticker.stickerId = sid;
	}

	public StickerDatabaseExecutor(ImageCallback callback, TaskType task,
			Sticker sticker) {
		this.callback = callback;
		if (callback instanceof Checkable) {
			tracker = (Checkable) callback;
		}
		this.task = task;
		this.sticker = sticker;
	}

	/**
	 * Returns the value under key Id when data parses as a JSON object holding that key, otherwise
	 * returns data unchanged; for example {"stickerId":"a1"} gives "a1", while plain a1 fails to
	 * parse, is logged, and comes back as a1.
	 */
	private static String optJsonString(String data, String Id) {
		String ret = data;
		try {
			JSONObject json = new JSONObject(data);
			if (json.has(Id)) {
				ret = json.getString(Id);
			}
		} catch (Exception e) {
			Log.e("StickerDatabaseExecutor", "Error: " + e.toString());
		}
		return ret;
	}

	/**
	 * False when no tracker was supplied, so callbacks without Checkable are never treated
	 * as busy.
	 */
	private boolean isBusy() {
		return tracker != null && (tracker.isActive() || tracker.isPaused());
	}

	/**
	 * Reads the asset manifest line by line into one string, joining the lines without separators,
	 * parses its "pks" entry as a JSON array and stores each element as a package. Any IOException
	 * or JSONException from reading or parsing is passed to the caller.
	 */
	private static void loadBuiltinPackages() throws IOException, JSONException {
		String line;
		InputStream is = CatfishService.getInstance().getAssets()
				.open("sticker/builtin_manifest");
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder out = new StringBuilder();

		while ((line = br.readLine()) != null) {
			out.append(line);
		}
		@SuppressWarnings("unused")
		StickerDatabase dbHalper = new StickerDatabase(CatfishService.getInstance());
		JSONObject json = new JSONObject(out.toString());
		JSONArray manifest = new JSONArray(json.getString("pks"));
		for (int ii = 0; ii < manifest.length(); ii++) {
			// debug trace, built but not logged
			@SuppressWarnings("unused")
			String trace = "storeStickerPackage stickerPackageId = "
					+ manifest.getString(ii);
			StickerDatabase.storeStickerPackage(manifest.getString(ii));
		}

		br.close();
		is.close();
	}

	@Override
	public final void run() {
		String stickerId = null;
		Cursor cursor = null;
		// debug trace messages, built but not logged
		@SuppressWarnings("unused")
		String trace = null;

		// With no service instance the job ends silently and no callback hears anything.
		if (CatfishService.getInstance() == null)
			return;

		CatfishService service = CatfishService.getInstance();
		@SuppressWarnings("unused")
		StickerDatabase dbHalper = new StickerDatabase(service);
		StickerStorageManager stickerManager = new StickerStorageManager();

		switch (task) {
		case GET_ALL_PACKAGE: {
			// get all of the sticker packages stored in the database; if
			// there are none or the builtin packages need an update, then
			// re-initialize the database
			cursor = StickerDatabase.queryAllPackages();
			SharedPreferences pref = CatfishService.getInstance()
					.getSharedPreferences("sticker_pref",
							CatfishService.MODE_PRIVATE);
			boolean updateBuiltin = pref.getBoolean("builtin_update", false);

			trace = "GET_ALL_PACKAGE count = "
					+ cursor.getCount() + " update = " + updateBuiltin;
			// Rows are read only when some exist and the "builtin_update" preference is false; an
			// empty table or a set flag sends control to the builtin reload instead.
			if (cursor.getCount() > 0 && !updateBuiltin) {
				// Sized to the row count, but slots of zero-count packages are reused. With rows
				// A(5), B(0), C(4), slot 1 first holds B and then C, and slot 2 stays null. If the
				// last row is empty, its slot keeps that empty package.
				Sticker[] packages = new Sticker[cursor.getCount()];
				int idx = 0;
				String id, title, description, publisher;
				int type, price, count;
				while (cursor.moveToNext()) {
					packages[idx] = Sticker.obtain();
					id = cursor.getString(cursor
							.getColumnIndex("stickerpackageid"));
					title = cursor.getString(cursor
							.getColumnIndex("stickerpackagename"));
					description = cursor
							.getString(cursor
									.getColumnIndex("stickerpackagedescription"));
					publisher = cursor.getString(cursor
							.getColumnIndex("stickerpackagepublisher"));
					type = cursor.getInt(cursor
							.getColumnIndex("stickerpackagetype"));
					price = cursor.getInt(cursor
							.getColumnIndex("stickerpackageprice"));
					count = cursor
							.getInt(cursor
									.getColumnIndex("stickercount"));
					// Package columns go into Sticker fields under other names: description in
					// thumbPath, publisher in iconPath, type in width and price in height.
					// Receivers must read them from those fields.
					packages[idx].packageName = id;
					packages[idx].title = title;
					packages[idx].thumbPath = description;
					packages[idx].iconPath = publisher;
					packages[idx].width = type;
					packages[idx].height = price;
					packages[idx].stickerCount = count;

					// an empty package is extracted first; its slot is
					// reused by the next package
					if (packages[idx].stickerCount == 0) {
						StorageUtil.enqueue(new BuiltInStickerExtractTask(CatfishService.getInstance(),
								packages[idx]));
						continue;
					}
					// get all of the stickers in the package
					Cursor query = StickerDatabase.queryStickersByPackage(id);
					// Both arrays are sized from the stored stickercount, so the package's sticker
					// rows must not outnumber it; fewer rows leave trailing entries null.
					packages[idx].tags = new String[packages[idx].stickerCount];
					packages[idx].frames = new int[packages[idx].stickerCount][];
					int jj = 0;
					while (query.moveToNext()) {
						stickerId = query
								.getString(query
										.getColumnIndex("stickerid"));
						trace = " StickerId found = " + stickerId;
						int width = query
								.getInt(query
										.getColumnIndex("stickerwidth"));
						int height = query
								.getInt(query
										.getColumnIndex("stickerheight"));
						packages[idx].tags[jj] = stickerId;
						// Each frames entry is a two-element pair, width then height, matching the
						// tag at the same index.
						packages[idx].frames[jj] = new int[2];
						packages[idx].frames[jj][0] = width;
						packages[idx].frames[jj][1] = height;

						jj++;
					}
					query.close();
					idx++;
				}

				cursor.close();
				// Posting hands the array to the main thread, where LoadTask delivers it to
				// packageCallback.
				CatfishService.getInstance().postToMainHandler(
						new LoadTask(packageCallback, packages, task));
			} else {
				// If the manifest cannot be read or parsed, the flag is left as it was and nothing
				// is posted, so packageCallback gets no answer from this run.
				try {
					// add the default sticker package to database
					loadBuiltinPackages();
					// Clearing the flag only after the load succeeds means a later GET_ALL_PACKAGE
					// reads rows instead of reloading the manifest.
					pref.edit().putBoolean("builtin_update", false).commit();
					// This LoadTask carries no package array; the extraction task queued next also
					// gets packageCallback.
					CatfishService.getInstance().postToMainHandler(
							new LoadTask(packageCallback, task));
					StorageUtil.enqueue(new BuiltInStickerExtractTask(CatfishService.getInstance(),
							packageCallback));
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
			break;
		// Loads the sticker row and only the package type, then requests a thumbnail. A missing
		// row is reported as an ERROR tagged GET_STICKER_ICON rather than with this task's type.
		case GET_STICKER_PACKAGE_ICON: {
			trace = "GET_STICKER_ICON id = " + sticker.stickerId;
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);

			trace = "GET_STICKER_ICON cursor count = " + cursor.getCount();

			if (cursor.moveToFirst()) {
				// read the sticker's details from the database
				int wpackage = cursor
						.getColumnIndex("stickerpackageid");
				int wformat = cursor
						.getColumnIndex("stickerformattype");
				int wtype = cursor
						.getColumnIndex("stickertype");
				int wframecount = cursor
						.getColumnIndex("stickerframecount");
				// The frame duration column is kept as a JSON text in checksum and parsed into
				// sizes; the frame index column is kept in author and parsed into offsets.
				int wcheckSum = cursor
						.getColumnIndex("stickerframeduration");
				int wframes = cursor
						.getColumnIndex("stickerframeindex");
				int wloop = cursor
						.getColumnIndex("stickerloopcount");
				int wstatus = cursor
						.getColumnIndex("stickerstatus");

				sticker.packageName = cursor.getString(wpackage);
				sticker.version = cursor.getInt(wformat);
				sticker.flags = cursor.getInt(wtype);
				sticker.downloadState = cursor.getInt(wframecount);
				sticker.category = cursor.getInt(wloop);
				// getColumnIndex returns -1 for a missing column, so the status is read only when
				// the column is found past index 0. The stored integer is used as an ordinal of
				// StickerStatus.
				if (wstatus > 0) {
					sticker.extractState = StickerStatus.values()[cursor
							.getInt(wstatus)];
				}
				// Only this case defaults a missing status to NOT_EXTRACTED; the other cases keep
				// whatever extractState already held.
				if (sticker.extractState == null) {
					sticker.extractState = StickerStatus.NOT_EXTRACTED;
				}

				sticker.checksum = cursor.getString(wcheckSum);
				try {
					JSONArray checksum = new JSONArray(sticker.checksum);
					sticker.sizes = new int[checksum.length()];
					for (int i = 0; i < checksum.length(); i++) {
						sticker.sizes[i] = checksum.getInt(i);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				sticker.author = cursor.getString(wframes);
				try {
					JSONArray offsets = new JSONArray(sticker.author);
					sticker.offsets = new int[offsets.length()];
					for (int i = 0; i < offsets.length(); i++) {
						// Stored frame indexes are shifted down by one, so [1,2,3] becomes offsets
						// {0,1,2}.
						sticker.offsets[i] = offsets.getInt(i) - 1;
					}

				} catch (JSONException e) {
					// When the index text is not a JSON array, offsets fall back to 0 through
					// frame count minus one; a frame count of 4 gives {0,1,2,3}.
					sticker.offsets = new int[sticker.downloadState];
					for (int i = 0; i < sticker.downloadState; i++) {
						sticker.offsets[i] = i;
					}
					e.printStackTrace();
				}
			} else {
				CatfishService.getInstance().postToMainHandler(
						new LoadTask(callback, sticker, null,
								TaskType.GET_STICKER_ICON, LoadResult.ERROR));
				break;
			}
			cursor.close();

			// got the package type from package database
			cursor = StickerDatabase.queryPackage(sticker.packageName);
			if (cursor.moveToFirst()) {
				int wtype = cursor
						.getColumnIndex("stickerpackagetype");

				// Only the package type is copied here, into width, which is all the thumbnail
				// request in this case gets from the package row.
				sticker.width = cursor.getInt(wtype);
			}
			cursor.close();

			// thumbnail
			stickerManager.requestThumbnail(sticker, callback);
		}
			break;
		case GET_STICKER:
		case GET_FIRST_FRAME: {
			// A busy tracker ends the job before any query, and no LoadTask is posted.
			if( isBusy() ) {
				break;
			}
			trace = "GET_STICKER id = " + sticker.stickerId;
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);

			trace = "GET_STICKER cursor count = " + cursor.getCount();

			if (cursor.moveToFirst()) {
				// read the sticker's details from the database
				int wname = cursor
						.getColumnIndex("stickername");
				int wpackage = cursor
						.getColumnIndex("stickerpackageid");
				int wformat = cursor
						.getColumnIndex("stickerformattype");
				int wtype = cursor
						.getColumnIndex("stickertype");
				int wframecount = cursor
						.getColumnIndex("stickerframecount");
				int wcheckSum = cursor
						.getColumnIndex("stickerframeduration");
				int wframes = cursor
						.getColumnIndex("stickerframeindex");
				int wloop = cursor
						.getColumnIndex("stickerloopcount");
				int wstatus = cursor
						.getColumnIndex("stickerstatus");

				sticker.stickerName = cursor.getString(wname);
				sticker.packageName = cursor.getString(wpackage);
				sticker.version = cursor.getInt(wformat);
				sticker.flags = cursor.getInt(wtype);
				sticker.downloadState = cursor.getInt(wframecount);
				sticker.category = cursor.getInt(wloop);
				if (wstatus > 0) {
					sticker.extractState = StickerStatus.values()[cursor
							.getInt(wstatus)];
				}

				sticker.checksum = cursor.getString(wcheckSum);
				try {
					JSONArray checksum = new JSONArray(sticker.checksum);
					sticker.sizes = new int[checksum.length()];
					for (int i = 0; i < checksum.length(); i++) {
						sticker.sizes[i] = checksum.getInt(i);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				sticker.author = cursor.getString(wframes);
				try {
					JSONArray offsets = new JSONArray(sticker.author);
					sticker.offsets = new int[offsets.length()];
					for (int i = 0; i < offsets.length(); i++) {
						sticker.offsets[i] = offsets.getInt(i) - 1;
					}

				} catch (JSONException e) {
					sticker.offsets = new int[sticker.downloadState];
					for (int i = 0; i < sticker.downloadState; i++) {
						sticker.offsets[i] = i;
					}
					e.printStackTrace();
				}
			} else {
				// The waiting notice depends on a second busy check, but the download below is
				// submitted either way with the same sticker and callback.
				if( !isBusy() ) {
					// post the waiting state back to the UI thread
					CatfishService.getInstance().postToMainHandler(
							new LoadTask(callback, sticker, null,
									TaskType.GET_STICKER,
									LoadResult.WAITING_DOWNLOAD));
				}
				CatfishService
						.getInstance()
						.submitTask(
								new StickerDownloadTask(
										callback,
										CatfishService.getInstance(),
										CatfishService.currentServerHost(),
										CatfishService.getInstance(),
										sticker, StickerTaskType.DOWNLOAD_STICKER),
								2);
				cursor.close();
				break;
			}
			cursor.close();

			// got more information from package database
			cursor = StickerDatabase.queryPackage(sticker.packageName);
			if (cursor.moveToFirst()) {
				int wtype = cursor
						.getColumnIndex("stickerpackagetype");
				int wtitle = cursor
						.getColumnIndex("stickerpackagename");
				int wdesc = cursor
						.getColumnIndex("stickerpackagedescription");
				int wauthor = cursor
						.getColumnIndex("stickerpackagepublisher");
				int wprice = cursor
						.getColumnIndex("stickerpackageprice");
				int wcount = cursor
						.getColumnIndex("stickercount");

				sticker.width = cursor.getInt(wtype);
				sticker.title = cursor.getString(wtitle);
				sticker.thumbPath = cursor.getString(wdesc);
				sticker.iconPath = cursor.getString(wauthor);
				sticker.height = cursor.getInt(wprice);
				sticker.stickerCount = cursor.getInt(wcount);
			}
			cursor.close();

			// A SUCCESS carrying the details is posted before the bitmap request whenever the
			// status is anything but READY, including null.
			if( sticker.extractState != StickerStatus.READY ) {
				CatfishService.getInstance().postToMainHandler(
						new LoadTask(callback, sticker, null, null,
								TaskType.GET_STICKER, LoadResult.SUCCESS));
			}
			
			// The tracker is checked again because it may have become busy since the check at the
			// top of the case.
			if( !isBusy() ) {
				if(task == TaskType.GET_FIRST_FRAME) {
					// mark the sticker as first frame only
					sticker.flags &= ~0x20;
					sticker.flags |= 0x20;
				}
				// sticker
				stickerManager.requestBitmap(sticker, callback);
			} else {
				// When busy, no bitmap is requested and this executor drops its callback
				// reference.
				callback = null;
			}
		}
			break;
		// Same row parsing as GET_STICKER but with no busy checks and no default status; it reads
		// the full package details and requests a thumbnail instead of a bitmap.
		case GET_STICKER_ICON: {
			trace = "GET_STICKER_ICON id = " + sticker.stickerId;
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);

			trace = "GET_STICKER_ICON cursor count = " + cursor.getCount();

			if (cursor.moveToFirst()) {
				// read the sticker's details from the database
				int wname = cursor
						.getColumnIndex("stickername");
				int wpackage = cursor
						.getColumnIndex("stickerpackageid");
				int wformat = cursor
						.getColumnIndex("stickerformattype");
				int wtype = cursor
						.getColumnIndex("stickertype");
				int wframecount = cursor
						.getColumnIndex("stickerframecount");
				int wcheckSum = cursor
						.getColumnIndex("stickerframeduration");
				int wframes = cursor
						.getColumnIndex("stickerframeindex");
				int wloop = cursor
						.getColumnIndex("stickerloopcount");
				int wstatus = cursor
						.getColumnIndex("stickerstatus");

				sticker.stickerName = cursor.getString(wname);
				sticker.packageName = cursor.getString(wpackage);
				sticker.version = cursor.getInt(wformat);
				sticker.flags = cursor.getInt(wtype);
				sticker.downloadState = cursor.getInt(wframecount);
				sticker.category = cursor.getInt(wloop);
				if (wstatus > 0) {
					sticker.extractState = StickerStatus.values()[cursor
							.getInt(wstatus)];
				}

				sticker.checksum = cursor.getString(wcheckSum);
				try {
					JSONArray checksum = new JSONArray(sticker.checksum);
					sticker.sizes = new int[checksum.length()];
					for (int i = 0; i < checksum.length(); i++) {
						sticker.sizes[i] = checksum.getInt(i);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				sticker.author = cursor.getString(wframes);
				try {
					JSONArray offsets = new JSONArray(sticker.author);
					sticker.offsets = new int[offsets.length()];
					for (int i = 0; i < offsets.length(); i++) {
						sticker.offsets[i] = offsets.getInt(i) - 1;
					}

				} catch (JSONException e) {
					sticker.offsets = new int[sticker.downloadState];
					for (int i = 0; i < sticker.downloadState; i++) {
						sticker.offsets[i] = i;
					}
					e.printStackTrace();
				}
			} else {
				CatfishService.getInstance().postToMainHandler(
						new LoadTask(callback, sticker, null, task,
								LoadResult.ERROR));
				break;
			}
			cursor.close();

			// extractState must be non-null here, from the row or from the caller's Sticker,
			// because name() is called on it.
			trace = " GET_STICKER_ICON id = "
					+ sticker.stickerId + " status = "
					+ sticker.extractState.name();
			// As in GET_STICKER, a non-READY status gets an early SUCCESS, here tagged with this
			// task's own type.
			if (sticker.extractState != StickerStatus.READY) {
				CatfishService.getInstance().postToMainHandler(
						new LoadTask(callback, sticker, null, null, task,
								LoadResult.SUCCESS));
			}

			// got more information from package database
			cursor = StickerDatabase.queryPackage(sticker.packageName);
			if (cursor.moveToFirst()) {
				int wtype = cursor
						.getColumnIndex("stickerpackagetype");
				int wtitle = cursor
						.getColumnIndex("stickerpackagename");
				int wdesc = cursor
						.getColumnIndex("stickerpackagedescription");
				int wauthor = cursor
						.getColumnIndex("stickerpackagepublisher");
				int wprice = cursor
						.getColumnIndex("stickerpackageprice");
				int wcount = cursor
						.getColumnIndex("stickercount");

				sticker.width = cursor.getInt(wtype);
				sticker.title = cursor.getString(wtitle);
				sticker.thumbPath = cursor.getString(wdesc);
				sticker.iconPath = cursor.getString(wauthor);
				sticker.height = cursor.getInt(wprice);
				sticker.stickerCount = cursor.getInt(wcount);
			}
			cursor.close();

			// thumbnail
			stickerManager.requestThumbnail(sticker, callback);
		}
			break;
		// Only makes sure the sticker exists. A missing row starts a download, an existing row
		// does nothing, and neither outcome posts a result.
		case PREPARE_STICKER: {
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);
			if (!cursor.moveToFirst()) {
				trace = " PREPARE_STICKER Download Sticker id = "
						+ sticker.stickerId;
				CatfishService
						.getInstance()
						.submitTask(
								new StickerDownloadTask(
										callback,
										CatfishService.getInstance(),
										CatfishService.currentServerHost(),
										CatfishService.getInstance(),
										sticker, StickerTaskType.DOWNLOAD_STICKER),
								2);
				break;
			}
			cursor.close();
		}
			break;
		case STORE_STICKER: {
			trace = " Store sticker to database id = " + sticker.stickerId;
			// Inserts when no row matches the id and updates otherwise, so repeated stores of one
			// sticker keep a single row.
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);
			if (!cursor.moveToFirst()) {
				StickerDatabase.insertSticker(sticker);
			} else {
				StickerDatabase.updateSticker(sticker);
			}
			cursor.close();
		}
			break;
		// These four cases each forward the sticker to one StickerDatabase write and post nothing
		// back.
		case STORE_STICKER_PACKAGE:
			StickerDatabase.insertStickerPackage(sticker);
			break;
		case UPDATE_STICKER_PACKAGE:
			StickerDatabase.updateStickerPackage(sticker);
			break;
		case UPDATE_STICKER_SIZE:
			StickerDatabase.updateStickerSize(sticker);
			break;
		case UPDATE_STICKER_STATUS:
			StickerDatabase.updateStickerStatus(sticker);
			break;
		case DELETE_STICKER_PACKAGE: {
			cursor = StickerDatabase
					.queryAllStickersInPackage(sticker.packageName);
			trace = " Delete Sticker package = "
					+ sticker.packageName + " count = "
					+ cursor.getCount();
			// Each sticker's stored data is deleted by id while the package's rows are still
			// readable; the package itself is deleted only after the cursor is closed.
			while (cursor.moveToNext()) {
				StickerStorageManager
						.deleteSticker(cursor.getString(cursor
								.getColumnIndex("stickerid")));
			}
			cursor.close();
			StickerDatabase.deleteStickerPackage(sticker.packageName);
		}
			break;
		case EXTRACT_ONE_STICKER: {
			cursor = StickerDatabase.queryStickerAndCountHit(sticker.stickerId);
			// Extraction is skipped only when a row exists with status EXTRACTING or DOWNLOADING.
			// No row, or any other status, queues a BuiltInStickerExtractTask for this sticker and
			// callback.
			if( cursor.moveToFirst() ) {
				int wstatus = cursor.getColumnIndex("stickerstatus");
				if (wstatus > 0) {
					StickerStatus st = StickerStatus.values()[cursor.getInt(wstatus)];
					if( st == StickerStatus.EXTRACTING || st == StickerStatus.DOWNLOADING ) {
						cursor.close();
						break;
					}
				}
			}
			cursor.close();
			StorageUtil.enqueue(new BuiltInStickerExtractTask(CatfishService.getInstance(),
					callback, sticker));
		}
			break;
		}
	}
}
