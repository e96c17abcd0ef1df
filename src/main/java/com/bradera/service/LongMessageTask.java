/*
 * Passes one received block's text to a new splitter. When receiveBlock yields a combined string,
 * the message is handed on for normal received-message handling through the database handler.
 */
package com.bradera.service;

// Handle long message receiving by combining received blocks and forward
// regular message handling.
public final class LongMessageTask implements Runnable {
    final ServiceExecutor   session;
    
    private MessageRecord   message = null;
    private CatfishService  service = null;

    public LongMessageTask(
            ServiceExecutor session
            , CatfishService  theService
            , MessageRecord   newMessage)
    {
        this.session = session;
        this.message = newMessage;
        this.service = theService;
    }

    @Override
    public final void run() {
        LongMessageSplitter splitter = new LongMessageSplitter ();
        String longmessage = splitter.receiveBlock(this.message.text);

        // On null nothing further happens for this block.
        if(longmessage != null)
        {
            String info = "longmessage != null sequence = " + this.message.sentTime;

            // The record is changed in place, so ReceivedMessageTask stores the combined text.
            this.message.text = longmessage;
            ReceivedMessageTask receivedTask =
                new ReceivedMessageTask(this.session, this.service, this.message);
            CatfishService.postToDbHandler(receivedTask);
        }
    }
}
