/*
 * Builds the rows of the theme download list from static lists on RepoDownloadListView that
 * RepoListDbListener fills. titles give the text, packageNames are checked against
 * installedPackageNames for the marker, and repoNames name the preview files. An installed row
 * shows the upgrade image when its matching entry's element 4 is "upgrade" and the installed image
 * otherwise; a row that is not installed shows none. The preview comes from cachedList when it
 * holds a drawable for the row, otherwise, for the "THEME" operation, from a PNG under
 * themeDirectory, with a spinner until that file exists.
 */
package com.bradera.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dkm.imes.R;

import java.io.File;

final class RepoDownloadAdapter extends BaseAdapter {

	
	final RepoDownloadListView view;
	
	private Context context = null;
	
	public RepoDownloadAdapter(RepoDownloadListView cartoonListView, Context context)
    {
		super();
		this.view = cartoonListView;
		this.context = context;
    }
	
	@Override
	public final int getCount() {
		// Assumes titles is non-null; the list size drives the row count.
		return RepoDownloadListView.titles.size();
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		
		RepoDownloadViewHolder holder;
		String title = "";
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
			convertView = inflater.inflate(R.layout.svg_download_list_item, null);
			holder = new RepoDownloadViewHolder(this.view, (byte)0);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.preview = (ImageView)convertView.findViewById(R.id.preview);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			convertView.setTag(holder);
		} else {
			holder = (RepoDownloadViewHolder)convertView.getTag();
		}
		
		// An empty title list leaves the row with its marker cleared and its other views as they
		// were.
		if (RepoDownloadListView.titles.size() == 0 || RepoDownloadListView.titles.size() < index) {
			holder.preview.setImageDrawable(null);
			Log.e("SvgDownloadList", "Invalid mTextIds list");
			
		} else {
			
			title = (String)RepoDownloadListView.titles.get(index);
			
            if(RepoDownloadListView.installedPackageNames.contains(RepoDownloadListView.packageNames.get(index))) {
            	// The index found in installedPackageNames is used directly in repoList, so both
            	// lists must hold installed themes in the same order. For example, if
            	// packageNames.get(3) is the second installed name, repoList.get(1) supplies
            	// element 4.
            	String[] installInfo = (String[])this.view.repoList.get(RepoDownloadListView.installedPackageNames.indexOf(RepoDownloadListView.packageNames.get(index)));
                if (installInfo[4] != null && installInfo[4].compareTo("upgrade") == 0) {
                	holder.preview.setImageResource(R.drawable.upgradetheme);
                } else {
                	holder.preview.setImageResource(R.drawable.instaledtheme);
                }
                
            } else {
                holder.preview.setImageDrawable(null);
                Log.e("SvgDownloadList", "instaler tidak ada " + RepoDownloadListView.installedPackageNames.contains(RepoDownloadListView.repoNames.get(index)));
            }
            
			holder.title.setText(title);
			
			// A drawable cached at this index takes priority. A missing list, a list too short for
			// the index or a null slot falls through to the file check.
			if (view.cachedList == null
					|| view.cachedList.size() <= index
					|| view.cachedList.get(index) == null) {
				
				// Only the THEME operation has preview files on disk; any other operation shows
				// the spinner here.
				if (this.view.operation.compareTo("THEME")
						== 0) {
					
					// For example, repo name "ocean" gives themeDirectory + "/theme/ocean.png".
					String imgPath = RepoDownloadListView.themeDirectory + "/theme";
					String fname = (String)RepoDownloadListView.repoNames.get(index) + ".png";
					
					String state = Environment.getExternalStorageState();
	                boolean no_sdcard_error = false;
	                
	                // Unmounted external storage forces the spinner even when the file exists.
	                if (!state.equals(Environment.MEDIA_MOUNTED)) {
	                        // external storage not mounted
	                	Log.e("SvgDownloadList", "SAVE IMAGE: media not mounted in is state: "+state+":DROP !!!");
	                        no_sdcard_error = true;
	                }
					
	                File pathToFile = new File(imgPath + "/" + fname);
	                // The folder is created on first use, and failing to create it also counts as
	                // a storage error.
	                if(pathToFile.getParentFile().exists() == false) {
	                    if (pathToFile.getParentFile().mkdirs() == false) {
	                    	no_sdcard_error = true;
	                    	Log.e("SvgDownloadList", "SAVE IMAGE: Path to file could not be created.");
	                    }
	                }
	                
	                
					if((new File(imgPath + "/" + fname)).exists() == false
		                    || no_sdcard_error != false)
		            {
						// The spinner stays until the
						// preview file exists.
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.preview.setVisibility(View.GONE);
		            } else {
		                holder.progressBar.setVisibility(View.GONE);
		                holder.preview.setVisibility(View.VISIBLE);
		                // Records in enabledItems that this row's preview is ready.
		                view.enabledItems.add(index);
		                
		                // The file is decoded on each bind and is not put into cachedList here.
		                holder.preview.setBackgroundDrawable(
		                		Drawable.createFromPath(
		                        imgPath + "/" + fname));
		                
		            }
				} else {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.preview.setVisibility(View.GONE);
				}
			} else {
				if (view.cachedList.get(index) != null) {
					holder.progressBar.setVisibility(View.GONE);
					holder.preview.setVisibility(View.VISIBLE);
					holder.preview.setBackgroundDrawable(
							(Drawable)view.cachedList.get(
			                                index));
				} else {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.preview.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
