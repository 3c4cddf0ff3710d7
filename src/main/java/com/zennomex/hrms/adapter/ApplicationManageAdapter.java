/*
 * Picks a row type for each ApplicationBean. A catalogue becomes a header, the title
 * "to_all_application_list" becomes the "all" row, and anything else becomes an app. Header and
 * "all" rows share layoutOne. App rows take their download state from AppOpener's static
 * getProgress and isFailed. The holders map lets a screen find, by menu id, the bar and continue
 * button that show an app now. Taps go to the listener with the row's position at tap time.
 */
package com.zennomex.hrms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.AppOpener;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.utils.ImageLoadUtils;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of a grid of apps: group headers (layoutOne), apps (layoutTwo, with the bar and the
 * continue button of their download) and the trailing "to_all_application_list" row.
 */
public class ApplicationManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header row, for a catalogue bean.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    /**
     * The "all" row, matched by its title.
     */
    private static final int TYPE_ALL = 3;

    private Context context;
    private ArrayList<ApplicationBean> list;
    private int layoutOne;
    private int layoutTwo;
    private OnRecyclerViewItemClickListener listener;
    /** The holder that shows each app now, by menu id. */
    private HashMap<String, ViewHolderTwo> holders = new HashMap<>();

    public ApplicationManageAdapter(Context context, ArrayList<ApplicationBean> list, int layoutOne, int layoutTwo) {
        this.context = context;
        this.list = list;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        ApplicationBean bean = list.get(position);
        if (bean.isCatalogue()) {
            return TYPE_ONE;
        }
        // The catalogue test runs first, so a catalogue with this title is still a header.
        return "to_all_application_list".equals(bean.getTitle()) ? TYPE_ALL : TYPE_TWO;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TWO) {
            holder = new ViewHolderTwo(inflater.inflate(layoutTwo, parent, false));
        } else if (viewType == TYPE_ALL) {
            // Same layout as a header; only the text set in onBindViewHolder differs.
            holder = new ViewHolderAll(inflater.inflate(layoutOne, parent, false));
        } else {
            holder = new ViewHolderOne(inflater.inflate(layoutOne, parent, false));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows inserts and moves. A tap is
                // dropped while the row has no position, for example during its removal.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationBean bean = list.get(position);
        if (holder instanceof ViewHolderTwo) {
            ViewHolderTwo two = (ViewHolderTwo) holder;
            // A recycled holder leaves its old id's entry first. Without this, a lookup by the old
            // id would return a bar that now shows another app.
            holders.values().remove(two);
            // Replaces any holder stored under this id before.
            holders.put(bean.getMenuId(), two);
            two.menuId = bean.getMenuId();
            two.txtName.setText(bean.getMenuName());
            ImageLoadUtils.loadImage(bean.getMenuIcon(), two.imgIcon, R.drawable.default_application_icon);
            // Applies the state at once, so a recycled row doesn't keep the last app's bar or
            // button.
            showDownInfo(two);
        } else if (holder instanceof ViewHolderAll) {
            ((ViewHolderAll) holder).txtTitle.setText(R.string.to_all_application);
        } else {
            ((ViewHolderOne) holder).txtTitle.setText(bean.getTitle());
        }
    }

    private void showDownInfo(ViewHolderTwo holder) {
        // -1 when no download runs, which hides the bar; 40 shows it at 40. Math.max sets 0
        // instead of -1 on the hidden bar.
        int progress = AppOpener.getProgress(holder.menuId);
        holder.progressbar.setVisibility(progress >= 0 ? View.VISIBLE : View.GONE);
        holder.progressbar.setProgress(Math.max(0, progress));
        // Shown after a failed download, independent of the bar; a retry clears it.
        holder.rltContinue.setVisibility(AppOpener.isFailed(holder.menuId) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the current download state of every app shown.
     */
    public void downInfoChanged() {
        // Covers only the holders now bound to an app, not every item of the list.
        for (ViewHolderTwo holder : holders.values()) {
            showDownInfo(holder);
        }
    }

    /**
     * Null when no row shows this app now; AppOpener then uses the bar it was given.
     */
    public UpdateProgressbar getProgressBarById(String id) {
        ViewHolderTwo holder = holders.get(id);
        return holder == null ? null : holder.progressbar;
    }

    public RelativeLayout getContinueBtnById(String id) {
        ViewHolderTwo holder = holders.get(id);
        return holder == null ? null : holder.rltContinue;
    }

    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        TextView txtTitle;

        ViewHolderOne(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_item_title);
        }
    }

    public static class ViewHolderAll extends ViewHolderOne {
        ViewHolderAll(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        public UpdateProgressbar progressbar;
        public RelativeLayout rltContinue;
        ImageView imgIcon;
        TextView txtName;
        /**
         * The app this holder was last bound to; showDownInfo reads its state by this id.
         */
        String menuId;

        ViewHolderTwo(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            progressbar = (UpdateProgressbar) itemView.findViewById(R.id.progressbar);
            rltContinue = (RelativeLayout) itemView.findViewById(R.id.rlt_continue);
        }
    }
}
