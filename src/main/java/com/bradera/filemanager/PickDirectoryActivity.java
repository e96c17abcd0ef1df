package com.bradera.filemanager;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The directory picker that action com.bradera.ui.FILEMANAGER_PICKDIR starts for a result. It lists
 * the folders of the current folder, starting at the external storage root; a tap opens a folder
 * (".." goes up) and the first row returns the current folder as a file: uri in the result's data,
 * with the caller's extras (e.g. "save_and_share") handed back.
 */
public class PickDirectoryActivity extends ListActivity {
	private File current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(Environment.getExternalStorageDirectory());
	}

	private void open(File dir) {
		current = dir;
		setTitle(dir.getPath());

		List<String> rows = new ArrayList<String>();
		// Row 0 is always this entry, so position 0 picks the current folder.
		rows.add(getString(R.string.pickdir_here));
		// ".." only where a parent exists, so the root shows none.
		if (dir.getParentFile() != null) {
			rows.add("..");
		}
		List<String> names = new ArrayList<String>();
		// An unreadable folder gives null and lists only the fixed rows.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					names.add(f.getName());
				}
			}
		}
		// Case-insensitive, so "music" and "Music" sort together.
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		rows.addAll(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String name = (String) l.getItemAtPosition(position);
		if (position == 0) {
			Intent result = new Intent();
			if (getIntent().getExtras() != null) {
				// The caller's extras come back with the result.
				result.putExtras(getIntent().getExtras());
			}
			// A file: uri of the folder shown when the row was tapped.
			result.setData(Uri.fromFile(current));
			setResult(RESULT_OK, result);
			finish();
		} else if (name.equals("..")) {
			open(current.getParentFile());
		} else {
			open(new File(current, name));
		}
	}
}
