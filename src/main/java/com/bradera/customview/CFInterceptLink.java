/*
 * Shows a pull-up panel that previews a link: showLink loads the URL into an embedded web view
 * beneath a bar holding the URL text, a button to open the link elsewhere, and an ad container.
 * The constructor hands this view to helper listener classes for layout, gestures, touch, clicks,
 * web loading and ad reloads, so they all share its package fields such as expanded, opened,
 * offsetY and currentUrl. The panel switches between a 50dp collapsed height and a 200dp expanded
 * height, and flipDown and flipUp animate between the two. A theme package named in preferences
 * can replace backgrounds and icons. openUrl passes the link to an outside app, hideLink blanks
 * and hides the panel, and release frees the ad helper.
 */
package com.bradera.customview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.ads.AdManager;
import com.bradera.ads.HostFilter;
import com.bradera.ads.YoutubeHostFilter;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ClosableInterceptView;
import com.dkm.imes.R;

import java.util.HashMap;

public class CFInterceptLink extends CFBottombarPullUp implements ClosableInterceptView {
	
	/**
	 * Headers sent with every loadUrl in showLink; only a Referer is set.
	 */
	static final HashMap<String, String> extraHeaders = new HashMap<>();
	
	static {
		extraHeaders.put("Referer", "http://m.chatservice.example");
	}
	
	LinearLayout aboveLayout;
	WebView webView;
	
	private TextView urlView;
	private Button viewMoreButton;
	private Button cancelButton;
	
	ImageView arrowView;
	
	private View divider;
	private final Context context3;
	/**
	 * Panel state read and written by the helper listeners; hideLink puts expanded, animating and
	 * opened back to these starting values.
	 */
	boolean expanded = true;
	int[] location = new int[2];
	boolean animating = true;
	int offsetY = 0;
	/**
	 * Starts false; handleTap sets it and hideLink clears it.
	 */
	boolean opened = !true;
	
	int expandedHeight = 0;
	
	private VelocityTracker velocityTracker = null;
	
	private AdManager adHelper = null;
	
	String currentUrl = "";
	int collapsedHeight = 0;
	int layoutTop = 0;
	private LinearLayout adContainer;
	private HostFilter hostChecker = new HostFilter();
	private YoutubeHostFilter urlFilter = new YoutubeHostFilter();
	boolean urlLoaded = false;
	Resources themeResources = null;
	String themeName = null;
	boolean themeFailed = false;
		
	/**
	 * flipUp uses this, so the slide up pulls back a little before it moves; flipDown uses the
	 * accelerate-decelerate curve below.
	 */
	AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(0.5f);
	AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

	DismissCallback listener;
	
	android.support.v4.view.GestureDetectorCompat gestureDetector;
	
	public CFInterceptLink(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
		
		context3 = p_context;
		inflateInterceptLink();
		
		divider = findViewById(R.id.v_divider);
		aboveLayout = (LinearLayout) findViewById(R.id.ll_above);
		
		// The cast requires the hosting context to be a FragmentActivity; any other context throws
		// ClassCastException here.
		adHelper = new AdManager((FragmentActivity) context3);

		adContainer = (LinearLayout) findViewById(R.id.ll_admob_container);
		adContainer.addView(adHelper.getView());
		setListener(new LinkLayoutListener(this));
		adHelper.setListener(new LinkReloadListener(this));
		
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// dp to pixels, with the 0.5 rounding to the nearest pixel: at density 2.0, 50*2+0.5 =
		// 100.5 gives 100 px and 200dp gives 400 px; at density 1.5 the two heights are 75 and
		// 300.
		collapsedHeight = (int) (50 * metrics.density + 0.5f);
		expandedHeight = (int) (200 * metrics.density + 0.5f);
		
		webView = (WebView)findViewById(R.id.wb_intercept);
		// false clears only the in-memory cache and leaves the disk files in place.
		webView.clearCache(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new LinkWebViewClient(this));
		
		boolean l_isUpper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		if (l_isUpper) {
			// The software layer is requested only on API 11 and above, where setLayerType exists.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		urlView = (TextView) findViewById(R.id.tv_url);
		
		viewMoreButton = (Button) findViewById(R.id.bt_view_more);
		viewMoreButton.setOnClickListener(new LinkClickListener(this));
		
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(new LinkActionClickListener(this));
		
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		
		RelativeLayout arrowLayout = (RelativeLayout) findViewById(R.id.rl_arrow);
		arrowLayout.setOnClickListener(new LinkExpandListener(this));
		
		// Gestures on the web view are passed to this detector through the touch listener set
		// below.
		gestureDetector = new android.support.v4.view.GestureDetectorCompat(context3, new LinkGestureListener(this));
		
		webView.setOnTouchListener(new LinkTouchListener(this));
		
		try {
			// The preference store may be null, and in that case no theme is looked up.
			CatfishPreferences l_preferences = CatfishService.getPreferenceStore();
			if(l_preferences != null) {
				themeName = l_preferences.getString("theme", null);
			}
			
			if(!themeFailed) {
				if(themeName != null && themeName.compareTo("") != 0) {
					// Throws NameNotFoundException when no package with that name is installed,
					// which sends control to the catch below.
					themeResources = context3.getPackageManager().getResourcesForApplication(themeName);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("CFInterceptLink", "fail to change theme");
			
			CatfishPreferences l_preferences = CatfishService.getPreferenceStore();
			// This point is reached only after a name was read, so the store is not null. Clearing
			// the stored theme makes later views skip it, and themeResources stays null, so the
			// default look remains.
			l_preferences.edit().putString("theme", null).commit(); 	
		}
		
		if(themeResources != null) {
			// Liat perubahan UI jika tema ni sukses ganti
			if(!themeFailed) {
				if(themeName != null && themeName.compareTo("") != 0) {
					// getIdentifier returns 0 when the theme lacks a drawable, so each > 0 check
					// below applies only the drawables the theme actually provides.
					int l_bgAbove = themeResources.getIdentifier("bg_interceplink", "drawable", themeName);
					int l_btnViewMore = themeResources.getIdentifier("btn_on_click", "drawable", themeName);
					int l_iconGlobe = themeResources.getIdentifier("ic_globe", "drawable", themeName);
					int l_iconArrow = themeResources.getIdentifier("arrow_doubleup_dark", "drawable", themeName);
					int l_dividerBg = themeResources.getIdentifier("devider_bg_interceplink", "drawable", themeName);
					int l_bgAct = themeResources.getIdentifier("bg_act_btn", "drawable", themeName);
					int l_btnAct = themeResources.getIdentifier("btn_intercept_click", "drawable", themeName);
					
					LinearLayout l_ll_above = (LinearLayout) findViewById(R.id.ll_above);
					RelativeLayout l_rl_arrow = (RelativeLayout) findViewById(R.id.rl_arrow);
					ImageView l_iv_globe = (ImageView) findViewById(R.id.iv_globe);
					ImageView l_iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
					View l_divider = findViewById(R.id.divider);
					View l_divider2 = findViewById(R.id.divider2);
					View l_v_divider = findViewById(R.id.v_divider);
					LinearLayout l_ll_btn = (LinearLayout) findViewById(R.id.ll_button);
					Button l_bt_cancel = (Button) findViewById(R.id.bt_cancel);
					Button l_bt_view = (Button) findViewById(R.id.bt_view_more);
					
					if(l_bgAbove > 0) {
						// Setting a background drawable can replace a view's padding with the
						// drawable's own padding, so the padding is saved first and put back after
						// each swap.
						int paddingTop = l_ll_above.getPaddingTop();
						int paddingBottom = l_ll_above.getPaddingBottom();
						int paddingRight = l_ll_above.getPaddingRight();
						int paddingLeft = l_ll_above.getPaddingLeft();
						
						l_ll_above.setBackgroundDrawable(themeResources.getDrawable(l_bgAbove));
						
						l_ll_above.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
					
					if(l_btnViewMore > 0) {
						int paddingTop = l_rl_arrow.getPaddingTop();
						int paddingBottom = l_rl_arrow.getPaddingBottom();
						int paddingRight = l_rl_arrow.getPaddingRight();
						int paddingLeft = l_rl_arrow.getPaddingLeft();
						
						l_rl_arrow.setBackgroundDrawable(themeResources.getDrawable(l_btnViewMore));
						
						l_rl_arrow.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
					
					if(l_iconGlobe > 0) {
						l_iv_globe.setImageDrawable(themeResources.getDrawable(l_iconGlobe));
					}
					
					if(l_iconArrow > 0) {
						l_iv_arrow.setImageDrawable(themeResources.getDrawable(l_iconArrow));
					}
					
					// One divider drawable is applied to all three divider views.
					if(l_dividerBg > 0) {
						int paddingTop = l_divider.getPaddingTop();
						int paddingBottom = l_divider.getPaddingBottom();
						int paddingRight = l_divider.getPaddingRight();
						int paddingLeft = l_divider.getPaddingLeft();
						
						l_divider.setBackgroundDrawable(themeResources.getDrawable(l_dividerBg));
						
						l_divider.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						
						paddingTop = l_divider2.getPaddingTop();
						paddingBottom = l_divider2.getPaddingBottom();
						paddingRight = l_divider2.getPaddingRight();
						paddingLeft = l_divider2.getPaddingLeft();
						
						l_divider2.setBackgroundDrawable(themeResources.getDrawable(l_dividerBg));
						
						l_divider2.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						
						paddingTop = l_v_divider.getPaddingTop();
						paddingBottom = l_v_divider.getPaddingBottom();
						paddingRight = l_v_divider.getPaddingRight();
						paddingLeft = l_v_divider.getPaddingLeft();
						
						l_v_divider.setBackgroundDrawable(themeResources.getDrawable(l_dividerBg));
						
						l_v_divider.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
					
					if(l_bgAct > 0) {
						int paddingTop = l_ll_btn.getPaddingTop();
						int paddingBottom = l_ll_btn.getPaddingBottom();
						int paddingRight = l_ll_btn.getPaddingRight();
						int paddingLeft = l_ll_btn.getPaddingLeft();
						
						l_ll_btn.setBackgroundDrawable(themeResources.getDrawable(l_bgAct));
						
						l_ll_btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
					
					if(l_btnAct > 0) {
						int paddingTop = l_bt_cancel.getPaddingTop();
						int paddingBottom = l_bt_cancel.getPaddingBottom();
						int paddingRight = l_bt_cancel.getPaddingRight();
						int paddingLeft = l_bt_cancel.getPaddingLeft();
						
						l_bt_cancel.setBackgroundDrawable(themeResources.getDrawable(l_btnAct));
						
						l_bt_cancel.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						
						paddingTop = l_bt_view.getPaddingTop();
						paddingBottom = l_bt_view.getPaddingBottom();
						paddingRight = l_bt_view.getPaddingRight();
						paddingLeft = l_bt_view.getPaddingLeft();
						
						l_bt_view.setBackgroundDrawable(themeResources.getDrawable(l_btnAct));
						
						l_bt_view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					}
				}
			}
		}
	}
	
	// Slides the view down by offsetY
	void flipDown(View view) {
		// Moves the view from its place down by offsetY over 400 ms; the listener is given the
		// view so it can act once the slide ends.
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, offsetY);
		animation.setDuration(400);
		animation.setInterpolator(accelerateInterpolator);
		animation.setAnimationListener(new LinkResizeAnimationListener(this, view));
		view.startAnimation(animation);
	}
	
	// Slides the view back up from offsetY after resetting its size to wrap its content
	void flipUp(View view) {
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, offsetY, 0.0f);
		animation.setDuration(400);
		animation.setInterpolator(anticipateInterpolator);
		// The height goes back to WRAP_CONTENT before the slide starts. The new params match the
		// view's current params type, so they stay valid for its parent.
		if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		animation.setAnimationListener(new LinkAnimationEndListener(this, view));
		view.startAnimation(animation);
	}
	
	// A tap on the preview opens it: later taps reach the page, whose links load in place.
	void handleTap() {
		opened = true;
	}

	// Once laid out, a collapse moves the preview down by the height it loses.
	void adjustLayout() {
		// For example, at density 2.0 this gives 400 - 100 = 300 px.
		offsetY = expandedHeight - collapsedHeight;
	}

	public final void setDismissCallback(DismissCallback listener) {
		this.listener = listener;
	}
	
	public final void openUrl(String currentUrl) {
		Uri uri = Uri.parse(currentUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// EXTRA_APPLICATION_ID lets a browser reuse one window for links coming from this app.
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context3.getPackageName());
		try {
			context3.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return;
		}
		if (listener != null) {
			DismissCallback callback = listener;
		}
		hideLink();
	}
	
	public final void showLink(String url) {
		
		String message = "url : " + url;
		
		
		// URLs this filter blocks are not previewed; they go straight to an outside app.
		if (urlFilter.isBlocked(url)) {
			message = "url after open : " + url;
			openUrl(url);
			return;
		}
		
		// The preview always opens at the expanded height, and the params type follows the web
		// view's current params.
		if (webView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, expandedHeight));	
		} else {
			webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, expandedHeight));	
		}	
		
		currentUrl = url;
		
		String[] hostParams;
		String[] temps = url.split("/");
		String hostName;
		if (temps.length > 2) {
			hostName = temps[2];
		} else {
			hostName = "";
		}
		// The dot is escaped because split takes a regular expression.
		hostParams = hostName.split("\\.");
		
		String apaitu = "host name : " + hostName;
		
		apaitu = "lengt of split : " + hostParams.length;
		
		String targetUrl;
		// When the host contains the service domain and has at least three labels, the page is
		// rewritten to a mobile path. "www" or "m" as the first label maps to the shared mobile
		// path, and any other first label is appended to the base path.
		if (hostName.contains("chatservice.example") &&  hostParams.length >= 3) {
			if (hostParams[0].equals("www") || hostParams[0].equals("m")) {
				targetUrl = "http://m.chatservice.example/cfid/mobile";
			} else {
				targetUrl = "http://m.chatservice.example/cfid/" + hostParams[0];
			}
			
			final String[] split = currentUrl.split("/");
			// Only the first path segment is kept: ".../abc/def" adds "/abc" to the target.
			if (split.length > 3) {
				targetUrl = targetUrl + "/" + split[3]; 
			}
			
			urlLoaded = true;
			// The view-more button and its divider are hidden for rewritten links and shown for
			// all other links.
			viewMoreButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
			viewMoreButton.setVisibility(View.VISIBLE);
			urlLoaded = true;
			targetUrl = url;
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Ads are shown and loaded only for URLs the host filter allows, and any exception while
		// loading them is ignored.
		if (hostChecker.isAllowed(currentUrl)) {
			try {
				adHelper.show();
				adHelper.loadAd();
			} catch (Exception e) {
				
			}
		} else {
			adHelper.hide();
		}
		
		message = "chatservice : " + targetUrl;
		// The bar shows the URL as passed in, not the rewritten target.
		urlView.setText(currentUrl);
		
		try {
			// If loading throws, the ad is hidden and the panel is still shown below.
			webView.loadUrl(targetUrl, extraHeaders);
		} catch (Exception e) {
			adHelper.hide();
		}
		
		show();
	}
	
	public final void hideLink() {
		// Stopping the load and then loading about:blank replaces the current page, so nothing
		// from it keeps loading while the panel is hidden.
		webView.stopLoading();
		webView.loadUrl("about:blank");
		
		hide();
		animating = true;
		expanded = true;
		opened = false;
		arrowView.setImageResource(R.drawable.arrow_doubleup_dark);
	}
	
	public final void release() {
		// Destroys the ad helper; nothing in this class creates a new one.
		adHelper.destroy();
	}
}
