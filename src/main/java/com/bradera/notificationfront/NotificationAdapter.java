/*
 * Binds the fragment's notification items to list rows. Each row gets a title and two listeners
 * chosen by the item's count field: a row click and a cancel button. The row also shows a progress
 * bar when the item has a state. Profile-download rows (count 9) show a cached sender alias. When
 * no alias is cached, the adapter asks the service for one directly, or queues the request for
 * DeferredInvokeHandler and CatfishServiceConnection when the service is not yet bound. The
 * adapter reads fragment state on every bind, so items, aliases, loading and the theme fields must
 * be set before notifyDataSetChanged.
 */
package com.bradera.notificationfront;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.util.ProgressBarHelper;
import com.dkm.imes.R;

final class NotificationAdapter extends BaseAdapter {
	/**
	 * This context inflates rows and is the context the cancel listeners use to get
	 * LocalBroadcastManager.
	 */
	Context context;
	final NotificationFrontFragment fragment;

	   public NotificationAdapter(NotificationFrontFragment fragment, Context context) {
	      super();
	      this.context = null;
	      this.fragment = fragment;
	      this.context = context;
	   }

	   @Override
	   public final int getCount() {
	      // A null item list counts as empty, so the list shows no rows rather than failing.
	      return this.fragment.items == null?0:this.fragment.items.size();
	   }

	   @Override
	   public final Object getItem(int position) {
	      // Returns the position, not the NotificationItem. Callers must look the item up in
	      // fragment.items themselves.
	      return Integer.valueOf(position);
	   }

	   @Override
	   public final long getItemId(int position) {
	      return (long)position;
	   }

	   @Override
	   public final View getView(int pos, View convertView, ViewGroup parent) {
	      NotificationViewHolder holder;
	      // New rows are inflated and their views cached in a holder stored as the view's tag.
	      // Recycled rows reuse that holder, so the theme styling below is applied only once per
	      // inflated view.
	      if(convertView == null) {
	         convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notification_front_item, parent, false);
	         holder = new NotificationViewHolder(this);
	         holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_item);
	         // One listener per inflated view is enough because it reads the current position from
	         // the check box's tag on each click.
	         holder.checkBox.setOnClickListener(new ItemCheckListener(this));
	         holder.title = (TextView)convertView.findViewById(R.id.tv_activity);
	         holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
	         holder.subtitle = (TextView)convertView.findViewById(R.id.tv_detail);
	         holder.secondaryButton = (Button)convertView.findViewById(R.id.bt_reupload);
	         holder.primaryButton = (Button)convertView.findViewById(R.id.cancel_button);
	         holder.timestamp = (TextView)convertView.findViewById(R.id.tv_name);
	         convertView.setTag(holder);
	         // Theme drawables are applied only when theme resources exist, theming is not
	         // disabled and the theme package name is non-empty.
	         if(this.fragment.themeResources != null && !this.fragment.themeDisabled && this.fragment.themePackage != null && this.fragment.themePackage.compareTo("") != 0) {
	            int cardId = this.fragment.themeResources.getIdentifier("bg_cardwhite", "drawable", this.fragment.themePackage);
	            this.fragment.themeResources.getIdentifier("btn_share", "drawable", this.fragment.themePackage);
	            int selectorId = this.fragment.themeResources.getIdentifier("btn_light_selector", "drawable", this.fragment.themePackage);
	            LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.ll_notification_front_item);
	            // getIdentifier returns 0 when the theme has no such drawable, so a missing
	            // drawable leaves the default background.
	            if(cardId > 0) {
	               layout.setBackgroundDrawable(this.fragment.themeResources.getDrawable(cardId));
	               int paddingTop = layout.getPaddingTop();
	               int paddingBottom = layout.getPaddingBottom();
	               int paddingRight = layout.getPaddingRight();
	               layout.setPadding(layout.getPaddingLeft(), paddingTop, paddingRight, paddingBottom);
	            }

	            if(selectorId > 0) {
	               holder.primaryButton.setBackgroundDrawable(this.fragment.themeResources.getDrawable(selectorId));
	               int paddingTop = holder.primaryButton.getPaddingTop();
	               int paddingBottom = holder.primaryButton.getPaddingBottom();
	               int paddingRight = holder.primaryButton.getPaddingRight();
	               int paddingLeft = holder.primaryButton.getPaddingLeft();
	               holder.primaryButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	            }
	         }
	      } else {
	         holder = (NotificationViewHolder)convertView.getTag();
	      }

	      // The guard also protects get(pos) below from a list that emptied after getCount was
	      // read.
	      if(this.fragment.items != null && this.fragment.items.size() > 0) {
	         // These views are reset on every bind because a recycled row may carry the previous
	         // item's visibility and progress.
	         holder.timestamp.setVisibility(View.GONE);
	         holder.progressBar.setVisibility(View.GONE);
	         holder.primaryButton.setVisibility(View.VISIBLE);
	         holder.primaryButton.setTag(Integer.valueOf(pos));
	         holder.checkBox.setTag(Integer.valueOf(pos));
	         NotificationItem item = (NotificationItem)this.fragment.items.get(pos);
	         // A null state means no progress to show. Otherwise it is a percentage.
	         Integer progress = item.state;
	         View.OnClickListener cancelListener;
	         View.OnClickListener clickListener;
	         // count selects the row type. For example, count 2 gives the pool-upload title,
	         // CancelPoolUploadListener on the button and PoolUploadListener on the row. An
	         // unknown count leaves both listeners null.
	         switch(item.count) {
	         case 1:
	            holder.title.setText(this.fragment.getString(R.string.pool_download));
	            cancelListener = new CancelPoolDownloadListener(this, item);
	            clickListener = new PoolDownloadListener(this, item);
	            break;
	         case 2:
	            holder.title.setText(this.fragment.getString(R.string.pool_upload));
	            cancelListener = new CancelPoolUploadListener(this, item);
	            clickListener = new PoolUploadListener(this, item);
	            break;
	         case 3:
	            holder.title.setText(this.fragment.getString(R.string.status_download));
	            cancelListener = new CancelStatusDownloadListener(this, item);
	            clickListener = new StatusCommentListener(this, item);
	            break;
	         case 4:
	            holder.title.setText(this.fragment.getString(R.string.status_upload));
	            cancelListener = new CancelStatusUploadListener(this, item);
	            clickListener = new SafeStatusCommentListener(this, item);
	            break;
	         case 5:
	            holder.title.setText(this.fragment.getString(R.string.chat_download));
	            cancelListener = new CancelChatDownloadListener(this, item);
	            clickListener = new RetryDownloadListener(this, item);
	            break;
	         case 6:
	            holder.title.setText(this.fragment.getString(R.string.chat_upload));
	            cancelListener = new CancelChatUploadListener(this, item);
	            clickListener = new ContactActionListener(this, item);
	            break;
	         case 7:
	            // Count 7 sets no title, so the title view keeps whatever text it already had.
	            cancelListener = new CancelFriendItemListener(this, item);
	            clickListener = new FriendItemActionListener(this, item);
	            break;
	         case 8:
	            holder.title.setText(this.fragment.getString(R.string.fizzlink_upload));
	            cancelListener = new CancelFizzlinkUploadListener(this, item);
	            clickListener = new FizzlinkUploadListener(this);
	            break;
	         case 9:
	            // Aliases are cached per recipient, so a hit shows the alias in the timestamp view
	            // with emoji applied and skips any service call.
	            if(this.fragment.aliases.get(item.message.recipient) != null) {
	               holder.timestamp.setVisibility(View.VISIBLE);
	               holder.timestamp.setText(EmojiSpanner.applyEmoji(this.context, (String)this.fragment.aliases.get(item.message.recipient)));
	            } else if(this.fragment.serviceBound == true && this.fragment.statusService != null) {
	               this.fragment.statusService.fetchFriendAlias(this.fragment.statusCallback, item.message);
	            } else {
	               // service not ready yet: defer the alias request
	               Message deferred = fragment.messageHandler.obtainMessage(9, new DeferredInvokeParam(this.fragment, item));
	               if(deferred != null) {
	                  // The message is sent at once only when the fragment counts as bound and
	                  // ready. Otherwise it waits in pendingMessages until
	                  // CatfishServiceConnection flushes them on connect.
	                  if(this.fragment.serviceBound == true && this.fragment.isServiceReady()) {
	                	  fragment.messageHandler.sendMessage(deferred);
	                  } else {
	                     this.fragment.pendingMessages.add(deferred);
	                  }
	               }
	            }

	            holder.title.setText(this.fragment.getString(R.string.profile_download));
	            cancelListener = new CancelProfileDownloadListener(this, item);
	            clickListener = new ProfileDownloadListener(this, item);
	            break;
	         case 10:
	            holder.title.setText(this.fragment.getString(R.string.profile_upload));
	            // The cancel button is hidden here; it is made visible again above for every
	            // row.
	            holder.primaryButton.setVisibility(View.GONE);
	            clickListener = new ProfileUploadListener(this);
	            cancelListener = null;
	            break;
	         case 11:
	            holder.title.setText(this.fragment.getString(R.string.chat_download));
	            cancelListener = new CancelChatDownloadListener(this, item);
	            clickListener = new ChatDownloadItemListener(this, item);
	            break;
	         case 12:
	            holder.title.setText(this.fragment.getString(R.string.chat_upload));
	            cancelListener = new CancelChatUploadListener(this, item);
	            clickListener = new ChatUploadItemListener(this, item);
	            break;
	         default:
	            clickListener = null;
	            cancelListener = null;
	         }

	         // A null clickListener clears any listener left on a recycled row.
	         convertView.setOnClickListener(clickListener);
	         // The cancel listener is attached only while the button is visible, which rules out
	         // count 10 rows.
	         if(holder.primaryButton.getVisibility() == View.VISIBLE) {
	            holder.primaryButton.setOnClickListener(cancelListener);
	         }

	         // Row check boxes appear only while the fragment's loading flag is set.
	         if(this.fragment.loading) {
	            holder.checkBox.setVisibility(View.VISIBLE);
	         } else {
	            holder.checkBox.setVisibility(View.GONE);
	         }

	         if(progress != null) {
	            holder.progressBar.setVisibility(View.VISIBLE);
	            // The same value is passed twice along with a fixed colour. For example, a state
	            // of 42 shows the bar at 42 and "42%" as the subtitle.
	            ProgressBarHelper.applyProgress(holder.progressBar, -13390337, -13390337, progress.intValue(), progress.intValue());
	            holder.subtitle.setText(progress + "%");
	         }
	      }

	      return convertView;
	   }
	}
