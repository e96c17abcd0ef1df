package com.bradera.service;

import android.database.Cursor;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the picked friends as one contact message {"count":"n","contacts":[{"pin":..,"name":..}]}
 * to a friend: stores it as QUEUEING in the conversation pin:recipient, refreshes the open UI
 * client and queues a ContactSendTask, which posts it with RestApiClient.sendMessage.
 */
final class SendContactsExecutor implements Runnable {
    final CatfishService service;
    /** Server host the message is posted to. */
    final String userName;
    /** Sender PIN. */
    final String serverUrl;
    /** Recipient PIN. */
    final String token;
    final MessageType contactType;
    String contactsJson;
    final long createdAt;
    final ServiceCallback uiClient;
    private final String[] contactPins;

    public SendContactsExecutor(ServiceCallback uiClient, CatfishService service, String host,
            String senderPin, String senderName, String recipientPin, String[] contactPins) {
        this.uiClient = uiClient;
        this.service = service;
        this.userName = host;
        this.serverUrl = senderPin;
        this.token = recipientPin;
        this.contactPins = contactPins;
        this.contactType = MessageType.PERSONCONTACT;
        this.createdAt = RestApiClient.uniqueTimeMillis();
    }

    @Override
    public final void run() {
        // These instances are not kept; both storages are then used only through static calls.
        new ChatDataStorage(service);
        new FriendListStorage(service);
        try {
            JSONArray contacts = new JSONArray();
            for (String pin : contactPins) {
                JSONObject contact = new JSONObject();
                contact.put("pin", pin);
                contact.put("name", FriendListStorage.getFriendName(pin));
                contacts.put(contact);
            }
            JSONObject json = new JSONObject();
            // The count is sent as a string: three pins give "count":"3", and an empty pin array
            // still sends "0" with an empty contacts list.
            json.put("count", String.valueOf(contactPins.length));
            json.put("contacts", contacts);
            contactsJson = json.toString();
        } catch (Exception e) {
            Log.e("SendContactsExecutor", "SEND CONTACT: JSON FAIL: " + e.toString());
            return;
        }

        MessageRecord record = new MessageRecord();
        record.pin = serverUrl;
        record.owner = token;
        record.messageType = contactType;
        record.text = contactsJson;
        // Queued and sent time share createdAt, which is taken once in the constructor from
        // uniqueTimeMillis.
        record.queuedTime = createdAt;
        record.sentTime = createdAt;
        record.status = DeliveryState.QUEUEING;
        // Only a stored record is shown and queued. A failed write drops the message without
        // telling the UI client.
        if (ChatDataStorage.storeMessage(record)) {
            if (uiClient != null && !uiClient.isFinished()) {
                // The conversation key is sender:recipient, the same pair stored in pin and owner
                // above.
                Cursor chatCursor = ChatDataStorage.queryMessagesByConvKey(serverUrl + ":" + token);
                service.postToMainHandler(new ConversationSendExecutor(this, uiClient, chatCursor));
            }
            service.submitTask(new ContactSendTask(this, (byte) 0), 1);
        } else {
            Log.e("SendContactsExecutor", "SEND CONTACT: Write to DB FAIL: DROP !!!");
        }
        // The queued tasks are given this executor, which keeps contactsJson and createdAt, not
        // the record.
        record.clear();
    }
}
