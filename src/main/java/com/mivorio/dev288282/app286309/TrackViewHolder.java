/*
 * Groups the title, subtitle and icon views of one track row.
 */
package com.mivorio.dev288282.app286309;

import android.widget.ImageView;
import android.widget.TextView;

final class TrackViewHolder {

    TextView titleView;
    TextView subtitleView;
    ImageView iconView;

}
