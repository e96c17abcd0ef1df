/*
 * Fills the friend-category list from the cursor held by the owning FriendsCategoryFragment.
 * CategoryQueryHandler swaps that cursor when a query result arrives, and the adapter keeps no
 * copy of the rows. Each row view is inflated once, with its child views cached in a
 * CategoryViewHolder stored as the view's tag. On every getView call the row is refilled by moving
 * the shared cursor to the row's position. When the fragment has theme resources, theming is not
 * disabled and a theme package name is set, the row root gets the theme's card background and
 * keeps its original padding.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dkm.imes.R;

final class CategoryAdapter extends BaseAdapter {

	/**
	 * The fragment whose categoryCursor and theme fields are read on every call; apart from this
	 * and the context the adapter has no state.
	 */
	final FriendsCategoryFragment categoryFragment;
	private Context context;

	public CategoryAdapter(FriendsCategoryFragment fcaf, Context c) {
		categoryFragment = fcaf;
		context = c;
	}

	@Override
	public final int getCount() {
		// A null cursor counts as zero rows, so the list stays empty until the first query result
		// arrives.
		return categoryFragment.categoryCursor == null ? 0
				: categoryFragment.categoryCursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not row data; row content has to be read from the cursor.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		if (convertView == null) {
			// Inflates with attachToRoot false so the list view attaches the row itself; the
			// holder then spares a findViewById per child when the row is recycled.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.friends_category_item, parent, false);
			holder = new CategoryViewHolder(this, (byte) 0);
			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_root);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_friends_category_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_friends_category_count);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// moveToPosition moves the fragment's shared cursor, so anything else reading that cursor
		// sees the new position afterwards.
		if (categoryFragment.categoryCursor != null
				&& categoryFragment.categoryCursor.getCount() > 0) {
			categoryFragment.categoryCursor.moveToPosition(position);
			int nameIdx = categoryFragment.categoryCursor
					.getColumnIndex("groupcontactname");
			int countIdx = categoryFragment.categoryCursor
					.getColumnIndex("groupfriendcount");
			String title = categoryFragment.categoryCursor
					.getString(nameIdx);
			String count = categoryFragment.categoryCursor
					.getString(countIdx);
			holder.titleView.setText(title);
			// A count of "5" is shown as "( 5 ) ".
			holder.countView.setText("( " + count + " ) ");

			if (categoryFragment.themeResources != null
					&& !categoryFragment.themeDisabled) {
				if (categoryFragment.themeName != null
						&& categoryFragment.themeName.compareTo("") != 0) {
					// Padding is read before the background is replaced because setting a drawable
					// background can apply the drawable's own padding; the saved values are put
					// back right after.
					int top = convertView.findViewById(R.id.ll_root)
							.getPaddingTop();
					int bottom = convertView.findViewById(R.id.ll_root)
							.getPaddingBottom();
					int left = convertView.findViewById(R.id.ll_root)
							.getPaddingLeft();
					int right = convertView.findViewById(R.id.ll_root)
							.getPaddingRight();

					int background_drawable = categoryFragment.themeResources
							.getIdentifier("bg_cardwhite_selector",
									"drawable", categoryFragment.themeName);
					// getIdentifier returns 0 when the theme package has no such drawable, and the
					// row then keeps the layout's default background.
					if (background_drawable > 0) {
						Drawable d = categoryFragment.themeResources
								.getDrawable(background_drawable);
						convertView.findViewById(R.id.ll_root)
								.setBackgroundDrawable(d);
						convertView.findViewById(R.id.ll_root).setPadding(left,
								top, right, bottom);
					}
				}
			}
		}

		return convertView;
	}
}
