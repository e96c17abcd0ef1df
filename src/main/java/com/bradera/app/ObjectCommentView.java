/*
 * Shows one shared object, given by intent extras as an image path, message, owner and sequence
 * numbers, together with its comment list. onCreate builds the image loaders and the list adapter
 * and binds to the UI service. onStart reads the extras each time, starts the
 * ObjectCommentDbCallback and registers it for ping and new-comment events when already bound.
 * onStop stops and unregisters it, and onPause and onResume pause and resume both loaders. Backing
 * out reports a refresh request to the caller when refreshNeeded is set.
 */
package com.bradera.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.media.SizedBitmapLoader;
import com.bradera.media.SvgBitmapCache;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.bradera.service.MessageType;
import com.bradera.util.DiskCacheManager;
import com.bradera.util.DiskCacheParams;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.ImageLoader;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.Random;

public class ObjectCommentView extends FragmentActivity
{
	String statusOwner = null;
	private Intent intent = null;
	SizedBitmapLoader imageLoader = null;
	private SvgBitmapCache thumbLoader = null;
	ImageLoader loadingView = null;
	String objectOwner = null;
	ObjectCommentDbCallback commentHandler = null;
	CatfishApi service = null;
	boolean bound = false;
	Cursor cursor = null;
	/**
	 * Its rows must be in the same order as pins, because getFriendAlias uses a pin's index in
	 * pins as the row position.
	 */
	Cursor friendCursor = null;
	BaseAdapter commentAdapter = null;
	boolean firstLoad = true;
	private ImageButton emoticonButton = null;
	ListView commentList = null;
	long lastId = 0;
	ArrayList pins = null;
	/**
	 * When true, onBackPressed returns RESULT_OK with a "Refresh" extra.
	 */
	boolean refreshNeeded = false;
	/**
	 * 1 when opened with "fromwhere" equal to "pool", otherwise 2.
	 */
	int sourceType;
	MessageType commentSource = null;
	long objectSequence;
	long publisherSequence;
	/**
	 * Static and reset in onStart to the current id from CatfishService.
	 */
	static String currentPin = null;
	String publisherPin = null;

	ServiceConnection connection = new CatfishServiceConnection( this );

	/**
	 * Seeding Random makes the same seed always give the same color. Averaging each channel with
	 * 85 squeezes 0..255 into 42..170, e.g. 255 becomes (255+85)/2 = 170.
	 */
	public static int randomColor( int seed )
	{
		Color color = new Color( );
		Random random = new Random( seed );
		int r = random.nextInt( 256 );
		int g = random.nextInt( 256 );
		int b = random.nextInt( 256 );
		return Color.rgb( ( r + 85 ) / 2,( g + 85 ) / 2,( b + 85 ) / 2 );
	}

	// Looks up the alias of a pin in the loaded friend list
	String getFriendAlias( String pin )
	{
		// Returns null when the friend cursor is missing or empty, the pin is not in pins, or its
		// index is past the last row.
		if( friendCursor != null && friendCursor.getCount( ) > 0 )
		{
			String logLine = "Friendlist not null, pin:" + pin;
			int index = pins.indexOf( pin );
			if( index >= 0 && index < friendCursor.getCount( ) )
			{
				int columnIndex = friendCursor.getColumnIndex( "friendalias" );
				friendCursor.moveToPosition( index );
				return friendCursor.getString( columnIndex );
			}
		}
		return null;
	}

	@Override
	public void onBackPressed( )
	{
		// The result is only set when a refresh is needed; otherwise the caller gets the default
		// result.
		if( refreshNeeded == true )
		{
			Intent intent = new Intent( );
			intent.putExtra( "Refresh",true );
			setResult( RESULT_OK,intent );
		}
		super.onBackPressed( );
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.objectcomment_view );

		// Route uncaught errors to the crash handler
		( this.getMainLooper( ).getThread( ) ).setDefaultUncaughtExceptionHandler( new CrashHandler( ) );

		commentHandler = new ObjectCommentDbCallback( this );
		ImageCacheConfig cacheParam = new ImageCacheConfig( "" );
		// The cast applies to maxMemory() before the division, giving an eighth of the heap limit,
		// e.g. 64 MB → 8 MB; disk caching is turned off for this cache.
		cacheParam.memorySize = (int)Runtime.getRuntime( ).maxMemory( ) / 8;
		cacheParam.diskCacheEnabled = false;
		imageLoader = new SizedBitmapLoader( this,CatfishService.getCatfishId( ) );
		imageLoader.setImageCache( ImageCacheFactory.createCache( this,cacheParam ) );

		thumbLoader = new SvgBitmapCache( this );
		commentList = (ListView)findViewById( android.R.id.list );
		commentAdapter = new ConversationAdapter( this,this );
		commentList.setAdapter( commentAdapter );
		commentList.setOnItemLongClickListener( new ItemLongClickListener( this,(byte)0 ) );
		commentList.setOnItemClickListener( new CommentItemClickListener( this ) );
		// bound starts false, so every creation requests a bind.
		if( !bound )
		{
			bound = false;
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}

		DiskCacheParams diskCacheParam = new DiskCacheParams( "" );
		// The memory class is in megabytes, so it is converted to bytes and divided by three, e.g.
		// 48 → 16 MB; this cache has its memory part disabled.
		diskCacheParam.memorySize = ( VersionUtil.getMemoryClass( this ) * 1024 * 1024 ) / 3;
		diskCacheParam.memoryCacheEnabled = false;
		loadingView = new ImageLoader( this );
		loadingView.setImageCache( DiskCacheManager.create( this,diskCacheParam ) );

	}

	@Override
	public Dialog onCreateDialog( int arg0 )
	{
		return null;
	}

	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
		if( bound )
		{
			unbindService( connection );
		}
		imageLoader = null;
		thumbLoader = null;
		commentHandler = null;
		service = null;
		if( cursor != null )
		{
			cursor.close( );
		}
		cursor = null;
		connection = null;
	}

	@Override
	public void onPause( )
	{
		super.onPause( );
		// Loading is paused while the screen is not in front and resumed in onResume.
		imageLoader.setPaused( true );
		thumbLoader.setPaused( true );
	}

	@Override
	public void onResume( )
	{
		super.onResume( );
		imageLoader.setPaused( false );
		thumbLoader.setPaused( false );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		/*
		 * Workaround for Android bug #19917
		 */
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			outState.putString( "WORKAROUND_FOR_BUG_19917_KEY",
					"WORKAROUND_FOR_BUG_19917_VALUE" );
			super.onSaveInstanceState( outState );
		}
	}

	@Override
	public void onStart( )
	{
		super.onStart( );
		currentPin = CatfishService.getCatfishId( );
		if( imageLoader != null )
		{
			imageLoader.loadDefaultLoadingBitmap( );
		}

		Button addCommentButton = (Button)findViewById( R.id.send_button );
		addCommentButton.setOnClickListener( new SendMessageClickListener( this ) );

		emoticonButton = (ImageButton)findViewById( R.id.add_emoticon_button );
		emoticonButton.setOnClickListener( new ShowDialogClickListener( this ) );

		intent = getIntent( );
		ImageView thumb = (ImageView)findViewById( R.id.filephoto );
		String thumbnailCacheKey = "imagethumb" + intent.getStringExtra( "imagePath" );
		if( ( intent.getStringExtra( "imagePath" ) != null ) && ( thumbLoader != null ) )
		{
			thumbLoader.loadImage( intent.getStringExtra( "imagePath" ),thumb );
		}
		TextView fileMsg = (TextView)findViewById( R.id.filemessage );
		fileMsg.setText( intent.getStringExtra( "message" ) );
		objectOwner = intent.getStringExtra( "objowner" );
		// Defaults to 0 when the extra is absent.
		objectSequence = intent.getLongExtra( "objsequence",0 );
		statusOwner = intent.getStringExtra( "statusOwner" );

		publisherPin = intent.getStringExtra( "publisherpin" );
		// The publisher sequence comes as a string and is parsed; without the extra the previous
		// value is kept.
		if( intent.getStringExtra( "publishersequence" ) != null )
		{
			publisherSequence = Long.parseLong( intent.getStringExtra( "publishersequence" ) );
		}

		String fromWhere = intent.getStringExtra( "fromwhere" );
		// "fromwhere" must be present, since compareTo is called on it; "pool" selects the pool
		// comment source and anything else the plain one.
		sourceType = ( fromWhere.compareTo( "pool" ) == 0 ) ? 1 : 2;
		commentSource = fromWhere.compareTo( "pool" ) == 0 ? MessageType.OBJECTCOMMENT_POOL : MessageType.OBJECTCOMMENT;

		String debugLine = "long objsequence" + objectSequence;
		// The handler is started before it is registered, so it is running when events arrive.
		commentHandler.start( );
		if( !bound )
		{
			bound = false;
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}
		else
		{
			// With a live binding the handler is registered directly; otherwise the bind above is
			// requested first.
			service.addPingListener( commentHandler );
			service.addNewObjectCommentListener( commentHandler );
		}
		if( loadingView != null )
		{
			loadingView.setLoadingText( getString( R.string.loading_message ) );
		}
	}

	@Override
	public void onStop( )
	{
		super.onStop( );
		// The handler is stopped on every stop, but it is only removed from the service when
		// bound.
		commentHandler.stop( );
		if( bound )
		{
			service.removePingListener( commentHandler );
			CatfishService.unregisterListener( "com.bradera.action.HASNEWOBJECTCOMMENT",commentHandler );
		}
	}
}
