package com.zennomex.hrms.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Hears a tap on a row of a RecyclerView: its holder and its position.
 */
public abstract class OnRecyclerViewItemClickListener {
    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);
}
