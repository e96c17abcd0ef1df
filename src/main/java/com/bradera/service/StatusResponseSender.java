/*
 * Handles one reaction (like, funny, pret or flag) by a user on a status object. The constructor
 * derives the reaction type and the storage keys. run, on a background thread, either reports
 * which reactions already exist (bulk mode) or toggles this reaction in ChatDataStorage and
 * schedules a StatusResponseTask to send it. That task and the StatusDropNotifier it posts read
 * this object's public fields, and run may change reactionType before scheduling, so the send uses
 * the updated value. In the non-bulk paths a live conversation is refreshed with the rows for
 * dbKey.
 */
package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

public final class StatusResponseSender implements Runnable {

  public volatile CatfishService service = null;
  public String senderPin;
  public String userPin;
  public String recipientPin;
  public String recipient;
  public String message;
  public MessageType reactionType;
  public boolean isBulk;
  public long sequenceNo;
  public long objectSequence;
  public String objectOwnerPin;
  public ServiceCallback conversation = null;
  public long timestamp;
  public String conversationKey;
  public String dbKey;
  public long sendId;

  public StatusResponseSender ( ServiceCallback session, CatfishService svc, String src, 
                                  String usrpin, String rcptpin, String destination, 
                                  String text, String msgType, long sequence, 
                                  long objectSequence, String objOwnerPin, boolean isBulk ) {
    this.conversation = session;
    this.service = svc;
    this.senderPin = src;
    this.userPin = usrpin;
    this.recipientPin = rcptpin;
    this.recipient = destination;
    this.objectOwnerPin = objOwnerPin;
    // Any msgType other than "like", "funny" or "pret" is treated as a flag.
    if(msgType.equals("like")){
      this.reactionType = MessageType.LIKE;
    }else if(msgType.equals("funny")){
      this.reactionType = MessageType.FUNNY;
    }else if(msgType.equals("pret")){
      this.reactionType = MessageType.PRET;
    }else{
      this.reactionType = MessageType.FLAG;
    }
    this.isBulk= isBulk;
    this.message = text;
    this.sequenceNo = sequence;
    this.objectSequence = objectSequence;
    // sendId serves as both the queued time and the row's sequence, which is later used to find
    // the row when its status changes.
    this.sendId = RestApiClient.uniqueTimeMillis();
    this.timestamp = this.sendId;
    // Conversation rows are queried by this key; for example, recipient "R" and sequence 7 give
    // "sc:R:7".
    this.dbKey = new StringBuilder("sc:").append(this.recipient).append(":").append(sequence).toString();

    // The per-user reaction key is a type prefix followed by
    // objectOwnerPin:objectSequence:userPin, so the existence check in run finds this user's
    // earlier reaction of the same type on the same object.
    if(msgType.equals("like")){
      this.conversationKey = new StringBuilder("scl:").append(this.objectOwnerPin).append(":").append(this.objectSequence).append(":").append(this.userPin).toString();
    }else if(msgType.equals("funny")){
      this.conversationKey = new StringBuilder("scf:").append(this.objectOwnerPin).append(":").append(this.objectSequence).append(":").append(this.userPin).toString();
    }else if(msgType.equals("pret")){
      this.conversationKey = new StringBuilder("scp:").append(this.objectOwnerPin).append(":").append(this.objectSequence).append(":").append(this.userPin).toString();
    }else{
      this.conversationKey = new StringBuilder("scb:").append(this.objectOwnerPin).append(":").append(this.objectSequence).append(":").append(this.userPin).toString();
    }
  }
  
  @Override
  public final void run() {
    final ChatDataStorage chatDatabase = new ChatDataStorage(service);
    final MessageRecord chatMessage = new MessageRecord();
    chatMessage.pin = this.userPin;
    chatMessage.replyTo = this.recipientPin;
    chatMessage.owner = this.recipient;
    chatMessage.messageType = this.reactionType;
    chatMessage.queuedTime = this.timestamp;
    chatMessage.sendKey = this.conversationKey;
    chatMessage.text = this.message;
    chatMessage.status = DeliveryState.QUEUEING;
    chatMessage.sentTime = this.sendId;
    chatMessage.timestamp = this.objectSequence;
    chatMessage.detail = this.objectOwnerPin;
    // Bulk mode only reads: nothing is stored or sent, and it just reports which of the four
    // reactions this user already has on the object.
    if(this.isBulk){
      String msgcek="mUserpin:"+this.userPin+" mConvKey:"+this.conversationKey+" MessageType.LIKE.ordinal():"+MessageType.LIKE.ordinal();

      boolean chkcount1=false;
      boolean chkcount2=false;
      boolean chkcount3=false;
      boolean chkcount4=false;
      chkcount1 = ChatDataStorage.messageExists(this.userPin, reactionKey("scl"), MessageType.LIKE.ordinal());
      chkcount2 = ChatDataStorage.messageExists(this.userPin, reactionKey("scf"), MessageType.FUNNY.ordinal());
      chkcount3 = ChatDataStorage.messageExists(this.userPin, reactionKey("scp"), MessageType.PRET.ordinal());
      chkcount4 = ChatDataStorage.messageExists(this.userPin, reactionKey("scb"), MessageType.FLAG.ordinal());
      if( (this.conversation != null) &&
          ( !this.conversation.isFinished() ) ) {
        // Arguments follow the constructor's order (like, funny, flag, pret), so chkcount4 (flag)
        // comes before chkcount3 (pret) and each lands on its matching flag.
        CatfishService.postToMainHandler(
          new ReactionStateUpdater(this, chkcount1,chkcount2,chkcount4,chkcount3)
        );
      }
    }else if( !ChatDataStorage.messageExists( this.userPin, 
                                              this.conversationKey,
                                              this.reactionType.ordinal() ) ) {
      // Not yet reacted: the reaction is stored as QUEUEING and then sent. The conversation is
      // refreshed even when the write fails, so it shows the stored state either way.
      if(ChatDataStorage.storeUserMessage(chatMessage, null)) {
        if((this.conversation != null) &&
           (!this.conversation.isFinished())) {
          final Cursor resultSet=ChatDataStorage.queryMessagesByConvKey(this.dbKey);
          CatfishService.postToMainHandler(
            new ConversationKeyUpdater(this, this.conversation, resultSet)
          );
        }
        service.scheduleRetry(new StatusResponseTask(this), 1);
      } else {
        Log.e( "SendStatusResponseExecutor", 
                "SEND STATUS COMMENT: Write to DB FAIL: DROP !!!" );
        if((this.conversation != null) &&
           (!this.conversation.isFinished())) {
          final Cursor resultSet=ChatDataStorage.queryMessagesByConvKey(this.dbKey);
          CatfishService.postToMainHandler(
            new ConversationKeyUpdater(this, this.conversation, resultSet)
          );
        }
      }
    }else{
      // Already reacted, so this is an undo. A like becomes UNLIKE on both the record and this
      // object, so the send task sends the undo; other types keep their type.
      if(chatMessage.messageType== MessageType.LIKE){
        chatMessage.messageType= MessageType.UNLIKE;
        this.reactionType=MessageType.UNLIKE;
      }
      if(ChatDataStorage.removeLikeCount(chatMessage)) {
        if((this.conversation != null) &&
           (!this.conversation.isFinished())) {
          final Cursor resultSet=ChatDataStorage.queryMessagesByConvKey(this.dbKey);
          CatfishService.postToMainHandler(
            new ConversationKeyUpdater(this, this.conversation, resultSet)
          );
        }
        service.scheduleRetry(new StatusResponseTask(this), 1);
      } else {
        Log.e( "SendStatusResponseExecutor", 
                "SEND STATUS COMMENT: Write to DB FAIL: DROP !!!" );
        if((this.conversation != null) &&
           (!this.conversation.isFinished())) {
          final Cursor resultSet=ChatDataStorage.queryMessagesByConvKey(this.dbKey);
          CatfishService.postToMainHandler(
            new ConversationKeyUpdater(this, this.conversation, resultSet)
          );
        }
      }
    }
    chatMessage.clear();
  }

  /**
   * Builds prefix:objectOwnerPin:objectSequence:userPin, the same layout as conversationKey.
   */
  private String reactionKey(String prefix) {
    return new StringBuilder(prefix).append(":").append(this.objectOwnerPin).append(":").append(this.objectSequence).append(":").append(this.userPin).toString();
  }

}
