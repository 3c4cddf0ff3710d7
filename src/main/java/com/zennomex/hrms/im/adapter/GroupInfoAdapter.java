/*
 * Feeds a grid of room members from a list the caller owns and may change. getView tells the
 * action tiles from people by their user name. A tile named "create" or "delete" gets the add or
 * remove picture and word; any other entry gets its avatar and name.
 */
package com.zennomex.hrms.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.im.model.StaffInfo;
import com.zennomex.hrms.utils.ImageLoadUtils;
import com.zennomex.hrms.utils.StringUtils;

import java.util.List;

/**
 * The member grid of a password room: a tile per member (picture and name), and the "create"
 * (add) and "delete" (remove) tiles as plus and minus pictures with their words.
 */
public class GroupInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<StaffInfo> staffInfos;

    public GroupInfoAdapter(Context context, List<StaffInfo> staffInfos) {
        this.context = context;
        this.staffInfos = staffInfos;
    }

    @Override
    public int getCount() {
        return staffInfos.size();
    }

    @Override
    public StaffInfo getItem(int position) {
        return staffInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused; both branches below set the picture and the text, so a reused tile
        // keeps nothing from its earlier entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        }
        ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.img_avatar);
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        StaffInfo staffInfo = getItem(position);
        String userName = staffInfo.getUserName();
        // A real member whose name is exactly "create" or "delete" would be drawn as an action
        // tile.
        if ("create".equals(userName) || "delete".equals(userName)) {
            imgAvatar.setImageResource("create".equals(userName) ? R.drawable.ic_member_add : R.drawable.ic_member_delete);
            txtName.setText("create".equals(userName) ? R.string.room_add_members : R.string.room_delete);
        } else {
            if (StringUtils.isEmpty(staffInfo.getAvatar())) {
                imgAvatar.setImageResource(R.drawable.ic_avatar);
            } else {
                // ic_avatar is passed to the loader along with the URL as the default picture.
                ImageLoadUtils.loadImage(staffInfo.getAvatar(), imgAvatar, R.drawable.ic_avatar);
            }
            txtName.setText(userName);
        }
        return convertView;
    }
}
