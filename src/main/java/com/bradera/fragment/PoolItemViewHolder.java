/*
 * Holds the widget references of one discussion row: four buttons, six images, eight text views,
 * four linear layouts, a relative layout and a progress bar. It also keeps the owning
 * PoolDiscussFragment, fixed at construction, while the widget fields start null and are assigned
 * from outside the class.
 */
package com.bradera.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PoolItemViewHolder {
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    RelativeLayout relativeLayout;
    ImageView image1;
    TextView textView1;
    TextView textView2;
    LinearLayout layout1;
    TextView textView3;
    LinearLayout layout2;
    LinearLayout layout3;
    ImageView image2;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    LinearLayout layout4;
    ImageView image3;
    TextView textView7;
    TextView textView8;
    ImageView image4;
    ImageView image5;
    ProgressBar progressBar;
    ImageView image6;
    final PoolDiscussFragment poolFragment;


    PoolItemViewHolder(PoolDiscussFragment fragment) {
        poolFragment = fragment;
    }
}
