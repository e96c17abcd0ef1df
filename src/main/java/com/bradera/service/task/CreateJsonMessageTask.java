/*
 * Sends a long message in one of four ways chosen by JsonMessageKind. Both pool kinds end by
 * queuing an AFTERSENDLONGMESSAGE database request for the original message. Pool splits the text
 * into JSON blocks, each sent by its own CUIServiceExecutor. Chat splits it into byte blocks, each
 * sent by a ResendMessageExecutor. The two SENDVIADS kinds instead write the whole text to a file
 * and upload it in one piece. The same CatfishApi request and callback go to every task created
 * here.
 */
package com.bradera.service.task;

import com.bradera.pool.LongMessageUploader;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.JsonMessageKind;
import com.bradera.service.LongMessageSplitter;
import com.bradera.service.MessageRecord;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceCallback;
import com.bradera.service.ServiceOpCode;
import com.bradera.service.ServiceRequestType;
import com.bradera.service.UpdateTask;
import com.bradera.service.UploadTask;
import com.bradera.service.executor.CUIServiceExecutor;
import com.bradera.service.executor.ResendMessageExecutor;

import java.io.File;
import java.util.ArrayList;

public final class CreateJsonMessageTask implements Runnable {
  private JsonMessageKind taskType = null;
  private MessageRecord message = null;
  private ServiceCallback callback = null;
  /**
   * The API request handed unchanged to every executor; inside the loops a per-block MessageRecord
   * local named request shadows it.
   */
  private CatfishApi request = null;
  
  public CreateJsonMessageTask(CatfishApi request, ServiceCallback callback, MessageRecord msg, JsonMessageKind taskType) {
    this.callback = callback;
    this.message = msg;
    this.taskType = taskType;
    this.request = request;
  }

  @Override
  public final void run() {
    // Switching on a null taskType throws NullPointerException, so nothing is sent.
    switch (this.taskType) {
    case CREATEJSONMESSAGE_POOL:
      ArrayList<String> textBlocks = null;
      LongMessageSplitter msgHelper = new LongMessageSplitter(this.message.text, this.message.sentTime);
      textBlocks = msgHelper.getJsonBlocks();
      // One send executor is submitted per block, in block order; an empty block list submits
      // none, and the after-send database step still runs.
      for (int i = 0, size = textBlocks.size(); i < size; ++i) {
        MessageRecord request = new MessageRecord();
        request.pin = this.message.pin;
        request.replyTo = this.message.replyTo;
        request.rowKey = this.message.rowKey;
        request.messageType = MessageType.LONG_MESSAGE;
        // rowKey is split on ':'; "abc:1700" gives detail "abc" and timestamp 1700. A rowKey with
        // no ':' or a non-numeric second part throws out of run, so later blocks and the
        // after-send step are never submitted.
        request.detail = this.message.rowKey.split(":")[0];
        request.timestamp = Long.parseLong(this.message.rowKey.split(":")[1]);
        request.sentTime = this.message.sentTime;
        // Every block carries the original sentTime as both sentTime and queuedTime.
        request.queuedTime = this.message.sentTime;
        request.text = textBlocks.get(i);
        CatfishService service = CatfishService.getInstance();
        service.submitTask((UpdateTask) new CUIServiceExecutor(this.request, this.callback,CatfishService.currentServerHost(), request, ServiceOpCode.SERVICEOP_UICLIENT_SEND_MESSAGE_CONV));
      }
      
    // post-send handling of the long message
      CatfishService.getInstance();
      // Queued only after all blocks have been submitted, and it carries the original message
      // rather than any block.
      CatfishService.enqueueTask(new DatabaseRequestExecutor(this.request, this.callback, this.message, ServiceRequestType.AFTERSENDLONGMESSAGE));
      break;
      
    case CREATEJSONMESSAGE_CHAT:
        ArrayList<byte[]> textBytes = null;
        LongMessageSplitter msgHelperCh = new LongMessageSplitter(this.message.text, this.message.sentTime);
        // Raw byte blocks instead of JSON strings; these block records carry owner and payload but
        // no replyTo, rowKey, detail or timestamp.
        textBytes = msgHelperCh.getBlockBytes();
        for (int i = 0, size = textBytes.size(); i < size; ++i) {
          MessageRecord request = new MessageRecord();
          request.pin = this.message.pin;
          request.messageType = MessageType.LONG_MESSAGE;
          request.sentTime = this.message.sentTime;
          request.queuedTime = this.message.sentTime;
          request.owner = this.message.owner;
          request.payload = textBytes.get(i);
          CatfishService service = CatfishService.getInstance();
          // Unlike the pool branch, blocks go through the two-argument submitTask with 1, and no
          // after-send request follows.
          service.submitTask(new ResendMessageExecutor(this.request, CatfishService.getInstance(), CatfishService.currentServerHost(), this.callback, request), 1);
        }
        break;
      
    case CREATEJSONMESSAGE_CHAT_SENDVIADS:
      // The whole text goes to one file, so no per-block sends happen in this branch.
      String filePath = new LongMessageSplitter(this.message.text, this.message.sentTime).writeToFile();
      CatfishService catfish = CatfishService.getInstance();
      catfish.submitTask(new UploadTask(
          CatfishService.getInstance(),
          CatfishService.currentServerHost(),
          this.message.pin,
          this.message.owner,
          this.message.sentTime,
          new File(filePath)), 2);
      CatfishService.getInstance();
      // Queued right after the upload is submitted.
      CatfishService.enqueueTask(new GetConversationQuery(this.callback, this.message));
      break;
      
    case CREATEJSONMESSAGE_POOL_SENDVIADS:
      // filePath is the variable declared in the previous case, since a switch shares one scope.
      filePath = new LongMessageSplitter(this.message.text, this.message.sentTime).writeToFile();
      CatfishService.getInstance();
      // Posted to the long-message handler instead of submitTask, with replyTo, rowKey and the
      // full message alongside the file path.
      CatfishService.postToLongMessageHandler(new LongMessageUploader(this.request, this.callback, CatfishService.getInstance(), CatfishService.currentServerHost(),
          this.message.pin,
          this.message.replyTo,
          this.message.rowKey,
          filePath,
          this.message));
      
    // post-send handling of the long message
      CatfishService.getInstance();
      CatfishService.enqueueTask(new DatabaseRequestExecutor(this.request, this.callback, this.message, ServiceRequestType.AFTERSENDLONGMESSAGE));
      break;

    // Any other kind sends nothing and queues nothing.
    default:
      break;
    }
  }
}
