/*
 * Holds the two slots' container, image and title views, which MixListStyle5UI.initView fills and
 * setData reads.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MixStyle5ListViewHolder {
	public LinearLayout mix_style5_item_ll1;
	public ImageView mix_style5_item_iv1;
	public TextView mix_style5_item_tv1;
	public LinearLayout mix_style5_item_ll2;
	public ImageView mix_style5_item_iv2;
	public TextView mix_style5_item_tv2;
}
