/*
 * Feeds a list of rank entries into list rows that show a rank number, a player name, a score and
 * an avatar. setData swaps the backing list and recomputes the cached count that getCount reports.
 * getView inflates a new row or reuses one, reads the entry at the position into currentItem and
 * currentUser, and fills the row's views from them. Scores below the entry's target are drawn in
 * red and all others in black, and the avatar shows a default picture until an image is loaded
 * from a valid URL.
 */
package com.evteza.douwanView.gameModule;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.protocol.bean.rank.RankEntry;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.util.StringUtils;

import java.util.List;

public final class GameArenaRankAdapter extends BaseAdapter {
    private Activity activity;
    private RankEntry currentItem;
    private RankUser currentUser;
    /**
     * Cached size of items, changed only by the constructor or setData, so changes made to the
     * list in place are not counted until setData is called again.
     */
    private int count;
    private List items = null;
    private Resources resources = null;

    public GameArenaRankAdapter(Activity activity, List list) {
        this.activity = activity;
        this.items = list;
        this.resources = activity.getResources();
        if (this.items != null) {
            this.count = this.items.size();
        }
    }

    public final void setData(List list) {
        this.items = list;
        if (this.items != null) {
            this.count = this.items.size();
        } else {
            this.count = 0;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.count;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        GameItemViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = convertView;
        // A null convertView means no recycled row is available, so a new row and holder are made
        // and linked through the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new GameItemViewHolder();
            view = inflater.inflate(R.layout.game_arena_rank_list_item_view, null);
            view.setTag(holder);
        } else {
            holder = (GameItemViewHolder) convertView.getTag();
        }
        // The entry is read only when the list exists and the position is below count; otherwise
        // currentItem keeps whatever the previous call left in it.
        if (!(this.items == null || this.count <= 0 || position >= this.count)) {
            this.currentItem = (RankEntry) this.items.get(position);
        }
        if (this.currentItem != null) {
            this.currentUser = this.currentItem.getUser();
            holder.rankNumView = (TextView) view.findViewById(R.id.tvUserNum);
            holder.nameView = (TextView) view.findViewById(R.id.tvUserName);
            holder.scoreView = (TextView) view.findViewById(R.id.tvUserScore);
            holder.icon = (ImageView) view.findViewById(R.id.ivUserImage);
            holder.rankNumView.setText(StringUtils.nullToEmpty(this.currentItem.getRankNum()));
            // Uses the nickname, or the user's douwan number when the nickname fails the validity
            // check.
            holder.nameView.setText(StringUtils.defaultIfInvalid(this.currentUser.getNickname(), this.currentUser.getDouwanNo()));
            holder.scoreView.setText(String.format(this.resources.getString(R.string.str_socre), Integer.valueOf(this.currentItem.getScore())));
            // Black is set on every bind because a reused row may still be red from an earlier
            // entry.
            holder.scoreView.setTextColor(this.resources.getColor(R.color.colorBlackGame));
            // highlight scores below the target
            if (this.currentItem.getScore() < this.currentItem.getTargetScore()) {
                holder.scoreView.setTextColor(this.resources.getColor(R.color.colorRedGame));
            }
            String imageUrl = this.currentUser.getAvatarUrl();
            // The default picture is set before any load, so a reused row never keeps the previous
            // user's avatar.
            holder.icon.setImageResource(R.drawable.defualt_user_img);
            if (true == StringUtils.isValid(imageUrl)) {
                // The loader is given only the view, so the URL is passed to it on the view's tag.
                holder.icon.setTag(imageUrl);
                try {
                    new StyledImageLoader().load(holder.icon);
                } catch (Exception e) {
                    String errorMessage = "CanvasImageTask in content_img: " + imageUrl;
                }
            }
            holder.icon.setDrawingCacheEnabled(false);
        }
        return view;
    }
}
