/*
 * Shows a grid of themes and applies the saved theme's resources to its own top bar and grid.
 * onCreate creates the ThemeDataHandler and binds to the UI service. ThemeServiceConnection then
 * asks the service for the theme list, and the handler fills themePackages and themeLabels and
 * refreshes the adapter. Tapping a tile stores a theme through ThemeItemClickListener, and
 * onResume reads the stored package name and loads that package's resources. The package-private
 * fields are the state shared with these helper classes, and page 36 hooks a blacklist-removal
 * dialog into the page lifecycle.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFLoadingView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;

public final class ThemeSelectorFragment extends Fragment implements PageLifecycle {
	private final String publisher = "pub:Sample Apps Ltd";
	private RelativeLayout rootLayout;
	/**
	 * Set in onAttach, which runs before onCreateView and onResume, where the adapter, the package
	 * manager and the toast use it.
	 */
	Context context = null;
	private String pendingTheme = null;
	/**
	 * Created in onCreate before binding, because ThemeServiceConnection hands it to the service.
	 * It is also the callback BlacklistYesClickListener passes, and it is nulled in onDestroy.
	 */
	ThemeDataHandler callback = null;
	CatfishApi service = null;
	/**
	 * Only ThemeServiceConnection sets this true. It guards the service calls in this class and in
	 * BlacklistYesClickListener.
	 */
	boolean bound = false;
	private Cursor cursor = null;
	BaseAdapter adapter = null;
	GridView themeGrid = null;
	/**
	 * Null until ThemeDataHandler runs. Entry i of themePackages is the package for label i, and
	 * tile positions are offset by one for the default tile.
	 */
	ArrayList themePackages;
	ArrayList themeLabels;
	private long unusedTimestamp = 0;
	private final int columnsPortrait = 2;
	private final int columnsLandscape = 3;
	private String unusedString = null;
	CFLoadingView loadingView = null;
	/**
	 * Resources of the saved theme package, null until onResume loads them.
	 */
	private Resources themeResources = null;
	/**
	 * Package name from the "theme" preference; null or empty means no theme.
	 */
	String activeTheme = null;
	/**
	 * When true, onResume neither loads nor applies theme resources.
	 */
	private boolean themeDisabled = false;
	/**
	 * Created with the fragment and nulled in onDestroy. bindService and unbindService must
	 * receive this same instance.
	 */
	ServiceConnection serviceConnection = new ThemeServiceConnection(this);

	public static void handleBackKey() {
		;
	}

	public static ThemeSelectorFragment newInstance(Bundle bundle) {
		ThemeSelectorFragment fragment = new ThemeSelectorFragment();
		// Arguments must be set before the fragment is attached, so they go on the fresh instance
		// here.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);

		// The handler must exist before the connection callback arrives, because that callback
		// passes it straight to the service.
		callback = new ThemeDataHandler(this);

		if (bound) {
			;
		} else {
			bound = false;
			Intent intent = IntentRouter.createIntent(
					getActivity(), "com.bradera.service.UISERVICE");
			// Binding goes through the application context, and onDestroy unbinds through the same
			// context, as unbindService requires.
			getActivity().getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public final void onPageRemoved(int page) {
		;
	}

	@Override
	public final void onPageHidden(int page, android.support.v4.app.DialogFragment dialog, View dialogView,
			Bundle data) {
		switch (page) {
		// Page 36 is the blacklist-removal confirmation. Both buttons get this dialog, and Yes
		// also gets its data bundle so it acts on that entry's userpin.
		case 36: {
			Button ybutton = (Button) dialogView.findViewById(R.id.yes_button);
			Button nbutton = (Button) dialogView.findViewById(R.id.no_button);

			ybutton.setOnClickListener(new BlacklistYesClickListener(this,
					data, dialog));
			nbutton.setOnClickListener(new ThemeSelectorUnblockCancelClickListener(this, dialog));
		}

		default:
			break;
		}
	}

	@Override
	public final void onPageShown(int page, android.support.v4.app.DialogFragment dialog, View dialogView,
			Bundle data) {
		switch (page) {
		case 36: {
			TextView content = (TextView) dialogView
					.findViewById(R.id.tv_text);

			// The prompt is the title string, a space, the user name, then the pin in parentheses.
			// A missing name falls back to R.string.unknown, while a missing pin shows as "null"
			// through string concatenation.
			String name = data.getString("username");
			if (name == null) {
				name = getString(R.string.unknown);
			}

			content.setText(EmojiSpanner.applyEmoji(
					context,
					getString(R.string.remove_blacklistthis_title) + " " + name
							+ " (" + data.getString("userpin") + ")"));
		}

		default:
			break;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.theme_selector_fragment, container, false);

		loadingView = (CFLoadingView) rootLayout.findViewById(R.id.progressBar1);
		loadingView.postRedraw();

		final ImageButton addIcon = (ImageButton) rootLayout.findViewById(R.id.ib_add);

		// The add button opens the publisher's store search.
		addIcon.setOnClickListener(new MarketLinkClickListener(this));

		themeGrid = (GridView) rootLayout.findViewById(R.id.theme_gridview);
		// Built with context, which is already set because attachment comes before onCreateView.
		adapter = new ThemeSelectorAdapter(this, context);

		themeGrid.setAdapter(adapter);
		// Long clicks are consumed, so they never turn into theme selections.
		themeGrid.setOnItemLongClickListener(new ItemLongClickConsumer(this, (byte) 0));
		themeGrid.setOnItemClickListener(new ThemeItemClickListener(this));

		final LinearLayout backButton = (LinearLayout) rootLayout.findViewById(R.id.ll_home);

		backButton.setOnClickListener(new FinishOnClickListener(this));

		return rootLayout;
	}

	@Override
	public final void onResume() {
		super.onResume();

		try {
			CatfishPreferences prefs = CatfishService.getPreferenceStore();

			// A null store leaves activeTheme at its previous value.
			if (prefs != null) {
				String theme = prefs.getString("theme", null);
				activeTheme = theme;
			}

			if (themeDisabled) {
				;
			} else if (null != activeTheme && 0 != activeTheme.compareTo("")) {
				themeResources = context.getPackageManager()
						.getResourcesForApplication(activeTheme);
			}
		} catch (PackageManager.NameNotFoundException name) {
			// A saved theme whose package is missing is cleared from the preferences and reported
			// with a toast, so later resumes stop retrying it.
			name.printStackTrace();
			Log.e("ThemeSelectorFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit()
					.putString("theme", null).commit();
			Toast.makeText(context,
					getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		if (themeResources != null && !themeDisabled) {
			if (null != activeTheme && 0 != activeTheme.compareTo("")) {
				// getIdentifier returns 0 when the theme package lacks a name, so each apply below
				// checks for a value above 0 and otherwise keeps the built-in look.
				int bg = themeResources.getIdentifier("bg_topbar", "drawable",
						activeTheme);
				int bgDrop = themeResources.getIdentifier("bg_topbardrop",
						"drawable", activeTheme);
				int arrowIcon = themeResources.getIdentifier(
						"arrow_singleleft", "drawable", activeTheme);
				int menuIcon = themeResources.getIdentifier("ic_menu",
						"drawable", activeTheme);
				int topbarButton = themeResources.getIdentifier(
						"btn_topbar_onclick", "drawable", activeTheme);
				int frontBack = themeResources.getIdentifier("frontBackground",
						"string", activeTheme);
				int divider = themeResources.getIdentifier(
						"divider_horisontallight", "drawable", activeTheme);
				int addResource = themeResources.getIdentifier("ic_add_theme",
						"drawable", activeTheme);

				final RelativeLayout topbarDrop = (RelativeLayout) rootLayout.findViewById(R.id.topbardrop);
				final RelativeLayout topbar = (RelativeLayout) rootLayout.findViewById(R.id.topbar);
				final ImageView r=(ImageView)rootLayout.findViewById(R.id.iv_upnav);
				final LinearLayout ll=(LinearLayout)rootLayout.findViewById(R.id.ll_home);
				final ImageButton b11=(ImageButton)rootLayout.findViewById(R.id.ib_add);

				if(addResource>0)b11.setImageDrawable(themeResources.getDrawable(addResource));
				// A frontBackground string starting with '#', such as "#RRGGBB", is parsed as the
				// grid colour. Otherwise the theme's "bg" drawable is used if it exists.
				if(frontBack>0&&themeResources.getString(frontBack).charAt(0)=='#')themeGrid.setBackgroundColor(Color.parseColor(themeResources.getString(frontBack)));
				else{
					int mainFrontBack=themeResources.getIdentifier("bg", "drawable", activeTheme);
					if(mainFrontBack>0)themeGrid.setBackgroundDrawable(themeResources.getDrawable(mainFrontBack));
				}

				if (bg > 0) {
					topbar.setBackgroundDrawable(themeResources.getDrawable(bg));
				}

				if (bgDrop > 0) {
					topbarDrop.setBackgroundDrawable(themeResources.getDrawable(bgDrop));
				}

				if (arrowIcon > 0) {
					r.setImageDrawable(themeResources.getDrawable(arrowIcon));
				}

				// Setting a background drawable can replace a view's padding with the drawable's
				// own, so each view's padding is read first and restored afterwards.
				if (topbarButton > 0) {
					int left = ll.getPaddingLeft();
                    int top=ll.getPaddingTop();
                    int right=ll.getPaddingRight();
                    int bottom=ll.getPaddingBottom();
					ll.setBackgroundDrawable(themeResources.getDrawable(topbarButton));
					ll.setPadding(left, top, right, bottom);
					left=b11.getPaddingLeft();
                    top=b11.getPaddingTop();
                    right=b11.getPaddingRight();
                    bottom=b11.getPaddingBottom();
					b11.setBackgroundDrawable(themeResources.getDrawable(topbarButton));
					b11.setPadding(left, top, right, bottom);
				}
			}
		}

		// The handler restarts on every resume. Registration happens now only if a connection
		// exists; otherwise binding is requested again and ThemeServiceConnection registers the
		// handler when it connects.
		callback.start();

		if (bound) {
			service.addNewThemeListener(callback);
		} else {
			bound = false;
			Intent intent = IntentRouter.createIntent(
					getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The handler is stopped and removed from the service before unbinding, so the service
		// stops calling into it.
		callback.stop();
		if (bound) {
			service.removeNewThemeListener(callback);
			getActivity().getApplicationContext().unbindService(
					serviceConnection);
		}
		// Dropping callback, service and serviceConnection releases them with the fragment, and a
		// held cursor is closed first.
		callback = null;
		service = null;
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		serviceConnection = null;
	}
}
