/*
 * Runs one gallery storage query or deletion, picked by the request type, and dispatches the
 * result as a CursorEventTask with an action string for that view. Plain listings call
 * GalleryDataStorage with no arguments. Range queries read a two- or three-string list from
 * request.attachment. Keyed queries use request.rowKey or request.sendKey. Many different queries
 * share the action "com.bradera.gallery.db.GALLERY", so that action alone does not tell which
 * query produced the cursor.
 */
package com.bradera.service.task;

import android.database.Cursor;

import com.bradera.gallery.GalleryDataStorage;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageRecord;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.task2.CursorEventTask;

import java.util.List;

public final class GalleryQueryTask extends BaseTask {
  public GalleryQueryTask(CatfishApi request, ServiceCallback callback, ServiceRequestType type) {
    super(request, callback, type);
  }

  /**
   * Also hands a MessageRecord to BaseTask; run itself reads only request and type.
   */
  public GalleryQueryTask(CatfishApi request, ServiceCallback callback, MessageRecord message, ServiceRequestType type) {
    super(request, callback, message, type);
  }

  /**
   * Covers the casts of request.attachment to List<String>: an attachment that is not a List
   * throws ClassCastException at the cast, and a non-String element fails when it is read.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final void run() {
    CatfishService service = CatfishService.getInstance();
    // The storage instance is built with the service before the switch, ahead of every static
    // GalleryDataStorage call below.
    new GalleryDataStorage(service);
    switch (this.type) {
    case GET_ALL_GALLERY_TO_SELECTED:
      Cursor listCursor = GalleryDataStorage.queryAll();
      CatfishService.getInstance();
      // The same action is dispatched by the range, file-type and keyed queries below.
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",listCursor));
      break; 
    case GET_ALL_GALLERY_POOL_TO_SELECTED:
      Cursor poolCursor = GalleryDataStorage.queryAllTopics();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERYPOOLTOSELECTED",poolCursor));
      break;
    case GET_ALL_GALLERY_PRIVATE_MESSAGE_TO_SELECTED:
      Cursor perCursor = GalleryDataStorage.queryPersonalMessages();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERYPRIVATEMESSAGETOSELECTED",perCursor));
      break;
    case GET_ALL_GALLERY_STATUS_COMMENT_TO_SELECTED:
      Cursor statusCommentCursor = GalleryDataStorage.queryScMessages();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERYSTATUSCOMMENTTOSELECTED",statusCommentCursor));
      break;
    case GET_ALL_GALLERY_TIME:
      Cursor timeCursor = GalleryDataStorage.queryAllByTime();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALLDATE",timeCursor));
      break;
    case GET_ALL_GALLERY_BY_TIME:
      // The attachment holds start and end, plus an optional conversation key: ["a","b"] calls
      // queryBetween("a","b",null), and ["a","b","k"] passes "k". A list of four or more leaves
      // convKey null, and fewer than two elements throws IndexOutOfBoundsException.
      List<String> list = (List<String>) this.request.attachment;
      String convKey = null;
      if( list.size() == 3 )
        convKey = list.get(2); 
      
      Cursor friendCursor = GalleryDataStorage.queryBetween(list.get(0),list.get(1),convKey);    
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",friendCursor));
      break;

    case GET_ALL_GALLERY_BY_POOL_TIME:
      // list and convKey are reassigned rather than redeclared because the whole switch is one
      // scope; the layout matches the first range query.
      list = (List<String>) this.request.attachment;
      convKey = null;
      if( list.size() == 3 )
        convKey = list.get(2); 
      
      Cursor groupCursor = GalleryDataStorage.queryTopicBetween(list.get(0),list.get(1),convKey);    
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",groupCursor));
      break;
      
    case GET_ALL_GALLERY_BY_STATUS_TIME:
        // Same start, end and optional key layout, passed to the status-comment range query.
        list = (List<String>) this.request.attachment;
        convKey = null;
        if( list.size() == 3 )
          convKey = list.get(2); 
        
        Cursor statusCursor = GalleryDataStorage.queryScBetween(list.get(0),list.get(1),convKey);    
        CatfishService.getInstance();
        this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",statusCursor));
        break;
        
    case GET_ALL_GALLERY_BY_PRIVATE_MESSAGE_TIME:
        // Same layout again, passed to the personal-message range query.
        list = (List<String>) this.request.attachment;
        convKey = null;
        if( list.size() == 3 )
          convKey = list.get(2); 
        
        Cursor personalCursor = GalleryDataStorage.queryPersonalBetween(list.get(0),list.get(1),convKey);    
        CatfishService.getInstance();
        this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",personalCursor));
        break;   
          
    case GET_ALL_GALLERY_POOL_TIME:
      Cursor fromTopicsCursor = GalleryDataStorage.queryTopicsByTime();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_POOL_TIME",fromTopicsCursor));
      break;
    
    case GET_ALL_GALLERY_STATUS_TIME:
      Cursor fromStatusCursor = GalleryDataStorage.queryScMessagesByTime();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_STATUS_TIME",fromStatusCursor));
      break;
      
    case GET_ALL_GALLERY_PRIVATE_MESSAGE_TIME:
      Cursor fromPersonalCursor = GalleryDataStorage.queryPersonalMessagesByTime();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_PRIVATE_MESSAGE_TIME",fromPersonalCursor));
      break;

    case GET_ALL_GALLERY_POOL: 
      Cursor fromGalleryCursor = GalleryDataStorage.queryTopicGroups(); 
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_POOL",fromGalleryCursor));
      break;
      
    case GET_ALL_GALLERY_STATUS:
      // Reuses fromGalleryCursor declared in the GET_ALL_GALLERY_POOL case.
      fromGalleryCursor = GalleryDataStorage.queryConvkeyUsernames();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_STATUS",fromGalleryCursor));
      break;   
      
    case GET_ALL_GALLERY_PRIVATE_MESSAGE:
      fromGalleryCursor = GalleryDataStorage.queryPersonalConvkeyUsernames();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.ALL_PRIVATE_MESSAGE",fromGalleryCursor));
      break;   
      
    // The photo, voice, video and other-file queries all dispatch the shared GALLERY action.
    case GET_ALL_GALLERY_PHOTO:
      Cursor imageCursor = GalleryDataStorage.queryImageFiles();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",imageCursor));
      break;
      
    case GET_ALL_GALLERY_VOICE:
      Cursor audioCursor = GalleryDataStorage.queryVoiceFiles();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",audioCursor));
      break;
    
    case GET_ALL_GALLERY_VIDEO:
      Cursor videoCursor = GalleryDataStorage.queryVideoFiles();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",videoCursor));
      break;
      
    case GET_ALL_GALLERY_OTHER:
      Cursor fileCursor = GalleryDataStorage.queryNonImageFiles();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",fileCursor));
      break;

    case GET_ALL_GALLERY_BY_POOL:
      // Filtered by request.rowKey, unlike the two keyed queries after it, which take
      // request.sendKey.
      Cursor poolsCursor = GalleryDataStorage.queryByTopicKey(this.request.rowKey);
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",poolsCursor));
      break;
      
    case GET_ALL_GALLERY_BY_PRIVATE_MESSAGE:
      Cursor singlesCursor = GalleryDataStorage.queryByConvkey(this.request.sendKey);
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",singlesCursor));
      break;
      
    case GET_ALL_GALLERY_BY_STATUS:
      // sendKey goes to queryScByPrefix here and to queryByConvkey in the previous case.
      Cursor smsgCursor = GalleryDataStorage.queryScByPrefix(this.request.sendKey);
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.GALLERY",smsgCursor));
      break;
    
    case REMOVE_GALLERY:
      // Deletes what the request describes, then dispatches REMOVE with a null cursor, so
      // receivers get a signal but no rows.
      GalleryDataStorage.deleteMessageList(this.request);
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.REMOVE",null));
      break; 
      
    case REMOVE_ALL_GALLERY:
      // Takes no argument and dispatches the same REMOVE action as the single deletion, so
      // receivers cannot tell the two apart by action.
      GalleryDataStorage.deleteAll();
      CatfishService.getInstance();
      this.dispatch(new CursorEventTask(this.account,"com.bradera.gallery.db.REMOVE",null));
      break; 
      
    // UNKNOWN and any other type dispatch nothing.
    default:
      break;
    }
    
  }
}
