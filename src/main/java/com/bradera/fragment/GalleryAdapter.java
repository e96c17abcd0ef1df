/*
 * Builds one list row per group for the gallery main screen. The group source comes from the
 * fragment's reverseMode and viewMode: dated day groups, topics or conversations. getCount and
 * getView read the same fragment fields, so both must agree on which list backs the rows. Each row
 * holds a GalleryGroupView whose items are reloaded only when the row's group key changes;
 * otherwise its adapter is just refreshed. The view-all button carries a GroupItemTag that
 * GroupViewAllClickListener reads to open the whole group.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.gallery.DayBounds;
import com.bradera.gallery.GalleryGroupView;
import com.bradera.gallery.LabelValuePair;
import com.bradera.gallery.StringPair;
import com.dkm.imes.R;

  /**
   * Adapter for the gallery group rows: a group header and a gallery view per row.
   */
  final class GalleryAdapter extends BaseAdapter
  {
    /**
     * Owning fragment; every list, mode flag, theme field and service used here is read from it at
     * call time, so changes to its lists show on the next bind.
     */
    final GalleryMainFragment fragment;

    GalleryAdapter(GalleryMainFragment fragment1) {
      fragment = fragment1;
    }

    public final int getCount()
    {
      // Reverse mode overrides viewMode and always counts day groups. For example, viewMode 2 with
      // reverseMode false counts conversationList, while viewMode 2 with reverseMode true counts
      // groupedItems; a viewMode outside 0 to 3, or a null list, gives 0 rows.
      int count = 0;
      boolean reverse = fragment.reverseMode;
      if(reverse || fragment.viewMode == 0) {
        if(fragment.groupedItems != null)
          count = fragment.groupedItems.size();
      } else {
        switch(fragment.viewMode) {
          case 1:
            if(fragment.topicList != null)
              count = fragment.topicList.size();
            break;

          case 2:
          case 3:
            if(fragment.conversationList != null)
              count = fragment.conversationList.size();
            break;
        }
      }
      return count;
    }

    /**
     * The boxed position is the item; getView looks rows up by position rather than through this
     * value.
     */
    public final Object getItem(int i)
    {
      return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
      return i;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
      GroupViewHolder groupviewholder;
      // Inflation, listener wiring, data binding and theming happen only for a new row; a recycled
      // row reuses the holder stored in its tag, so theme changes reach only rows inflated
      // afterwards.
      if(view == null)
      {
        LayoutInflater layoutinflater = (LayoutInflater)fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutinflater.inflate(R.layout.gallery_main_group, viewgroup, false);
        groupviewholder = new GroupViewHolder(this);
        groupviewholder.groupTitleView = (TextView)view.findViewById(R.id.tv_group);
        groupviewholder.galleryView = (GalleryGroupView)view.findViewById(R.id.group_gallery_view);
        ImageView leftArrowView = (ImageView)view.findViewById(R.id.iv_arrow_left);
        ImageView rightArrowView = (ImageView)view.findViewById(R.id.iv_arrow_right);
        // The arrow image views are handed to the gallery view, and the same references are themed
        // below.
        groupviewholder.galleryView.setArrows(leftArrowView, rightArrowView);
        groupviewholder.viewAllView = (TextView)view.findViewById(R.id.tv_viewAll);
        // One listener per row; it reads the GroupItemTag set on the button at bind time, so the
        // tag is replaced on every bind.
        groupviewholder.viewAllView.setOnClickListener(new GroupViewAllClickListener(this));
        groupviewholder.galleryView.bindData(fragment.uiService, fragment);
        // Theming needs theme resources, theming not disabled and a non-empty package name.
        // getIdentifier returns 0 for a name it cannot find, so each drawable below is applied
        // only when it was found.
        if(fragment.themeResources != null && !fragment.themeDisabled && fragment.themePackage != null && fragment.themePackage.compareTo("") != 0)
        {
          int itemButtonBgId = fragment.themeResources.getIdentifier("btn_on_click", "drawable", fragment.themePackage);
          int cardBgId = fragment.themeResources.getIdentifier("bg_cardwhite", "drawable", fragment.themePackage);
          int leftArrowId = fragment.themeResources.getIdentifier("arrow_singleleftblack", "drawable", fragment.themePackage);
          int rightArrowId = fragment.themeResources.getIdentifier("arrow_singlerightblack", "drawable", fragment.themePackage);
          if(itemButtonBgId > 0)
          {
            // setting a background resets the padding, so it is restored afterwards
            int paddingTop = groupviewholder.groupTitleView.getPaddingTop();
            int paddingBottom = groupviewholder.groupTitleView.getPaddingBottom();
            int paddingRight = groupviewholder.groupTitleView.getPaddingRight();
            int paddingLeft = groupviewholder.groupTitleView.getPaddingLeft();
            Drawable drawable = fragment.themeResources.getDrawable(itemButtonBgId);
            groupviewholder.groupTitleView.setBackgroundDrawable(drawable);
            groupviewholder.groupTitleView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            paddingTop = groupviewholder.viewAllView.getPaddingTop();
            paddingBottom = groupviewholder.viewAllView.getPaddingBottom();
            paddingRight = groupviewholder.viewAllView.getPaddingRight();
            paddingLeft = groupviewholder.viewAllView.getPaddingLeft();
            drawable = fragment.themeResources.getDrawable(itemButtonBgId);
            groupviewholder.viewAllView.setBackgroundDrawable(drawable);
            groupviewholder.viewAllView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
          }
          if(leftArrowId > 0)
          {
            Drawable drawable1 = fragment.themeResources.getDrawable(leftArrowId);
            leftArrowView.setImageDrawable(drawable1);
          }
          
          if(rightArrowId > 0)
          {
            Drawable drawable2 = fragment.themeResources.getDrawable(rightArrowId);
            rightArrowView.setImageDrawable(drawable2);
          }
          RelativeLayout relativelayout = (RelativeLayout)view.findViewById(R.id.rl_bg_cardwhite);
          if(cardBgId > 0)
          {
            int paddingTop = relativelayout.getPaddingTop();
            int paddingBottom = relativelayout.getPaddingBottom();
            int paddingRight = relativelayout.getPaddingRight();
            int paddingLeft = relativelayout.getPaddingLeft();
            Drawable drawable3 = fragment.themeResources.getDrawable(cardBgId);
            relativelayout.setBackgroundDrawable(drawable3);
            relativelayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
          }
          // The gallery view gets the same theme resources and package so its own items can use
          // them.
          groupviewholder.galleryView.setResources(fragment.themeResources, fragment.themePackage);
        }
        view.setTag(groupviewholder);
      } else
      {
        groupviewholder = (GroupViewHolder)view.getTag();
      }
      // A fresh tag per bind keeps the button from reporting a group the row no longer shows. It
      // is set only when the backing list is non-empty; with an empty list the row keeps its
      // earlier content and tag.
      GroupItemTag tag = new GroupItemTag(this);
      if(!(fragment.reverseMode) && fragment.viewMode != 0)
      {
        switch(fragment.viewMode) {
          case 1:
            if(fragment.topicList != null && fragment.topicList.size() != 0)
            {
              // The topic's label is the key kept in the holder's poolId, and its value is the row
              // title.
              LabelValuePair topic = (LabelValuePair)fragment.topicList.get(position);
              if(!(fragment.reverseMode) )
              {
                String log = "------------pool name :" + topic.getValue() + "-------------";
                groupviewholder.groupTitleView.setText(topic.getValue());
              }
              groupviewholder.galleryView.setTopic(topic);
              // A null poolId means this row has shown no topic since it was inflated, or a day or
              // conversation bind has cleared it, so items must be loaded. Loading happens before
              // the new key is stored.
              if(groupviewholder.poolId != null)
              {
                if(groupviewholder.poolId == topic.getLabel())
                {
                  groupviewholder.galleryView.refreshAdapter();
                } else
                {
                  groupviewholder.galleryView.loadItems();
                  groupviewholder.poolId = topic.getLabel();
                }
              } else
              {
                groupviewholder.galleryView.loadItems();
                groupviewholder.poolId = topic.getLabel();
              }
              // The tag carries the topic key and title that the view-all click passes on.
              tag.topicKey = topic.getLabel();
              tag.title = topic.getValue();
              groupviewholder.viewAllView.setTag(tag);
            }
            break;

          case 2:
          case 3:
            if(fragment.conversationList != null && fragment.conversationList.size() !=0)
            {
              StringPair strpair = (StringPair)fragment.conversationList.get(position);
              if(!(fragment.reverseMode))
              {
                groupviewholder.groupTitleView.setText(strpair.getSecond());
              }
              groupviewholder.galleryView.setConversation(strpair);
              // Clearing poolId forces the next topic bind of this recycled row to load instead of
              // refreshing.
              groupviewholder.poolId = null;
              // Same load-or-refresh pattern as topics, keyed by the pair's first value; the
              // second value is used as both the title and the user.
              if(groupviewholder.conversationId != null)
              {
                if(groupviewholder.conversationId == strpair.getFirst())
                {
                  groupviewholder.galleryView.refreshAdapter();
                } else
                {
                  groupviewholder.galleryView.loadItems();
                  groupviewholder.conversationId = strpair.getFirst();
                }
              } else
              {
                groupviewholder.galleryView.loadItems();
                groupviewholder.conversationId = strpair.getFirst();
              }
              tag.conversationKey = strpair.getFirst();
              tag.user = strpair.getSecond();
              groupviewholder.viewAllView.setTag(tag);
            }
            break;
        }
      } else
      if(fragment.groupedItems != null && fragment.groupedItems.size() != 0)
      {
        // The title is day-month-year, with day and month padded to two digits. Month is stored
        // zero-based, hence the +1. Example: dayOfMonth 7 and month 8 give "07-09-" followed by
        // the year, which is not padded.
        DayBounds dayBounds = (DayBounds)fragment.groupedItems.get(position);
        int day = dayBounds.dayOfMonth;
        int month = dayBounds.month+1;
        String dayText;
        String monthText;
        if(("" + day).length() < 2)
          dayText = ("0" + day);
        else
          dayText = "" + day;
        if(("" + month).length() < 2)
          monthText = ("0" + month);
        else
          monthText = ""+month;

        String dateText = dayText+"-"+monthText+"-"+dayBounds.year;
        groupviewholder.groupTitleView.setText(dateText);
        // The gallery view takes its range from the DayBounds item, and timeMillis is the key that
        // decides load versus refresh below.
        groupviewholder.galleryView.setSequenceRange(dayBounds);
        // The row now holds day items, so a later topic bind must load again.
        groupviewholder.poolId = null;
        if(groupviewholder.dayMillis != null)
        {
          if(groupviewholder.dayMillis == dayBounds.timeMillis)
          {
            groupviewholder.galleryView.refreshAdapter();
          } else
          {
            groupviewholder.galleryView.loadItems();
            groupviewholder.dayMillis = dayBounds.timeMillis;
          }
        } else
        {
          groupviewholder.galleryView.loadItems();
          groupviewholder.dayMillis = dayBounds.timeMillis;
        }
        // Date text and bounds go into the tag so the view-all click can pass the start and end
        // millis.
        tag.dateText = dateText;
        tag.dayItem = dayBounds;
        groupviewholder.viewAllView.setTag(tag);
      }

      return view;
    }
  }
