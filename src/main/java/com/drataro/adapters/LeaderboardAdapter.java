/*
 * Renders WBGCUser entries as leaderboard rows with a rank and a two-line name and score. A rank
 * of "-2" marks a gap row, which shows the three_dots image and hides both texts. The local user's
 * row gets the player_position image and the others get other_player_position. Colors and fonts
 * are fixed once per holder in ViewHolder, while onBindViewHolder sets only images, texts and
 * visibility.
 */
package com.drataro.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.Constants;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;
import com.ellavia.models.WBGCUser;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<WBGCUser> mDataset;

    private Activity parent;


    /**
     * The list is used by reference, and mContext supplies LevelManager, SettingsManager and the
     * font assets.
     */
    public LeaderboardAdapter(Context context, ArrayList<WBGCUser> DataArraySet) {

        mDataset = DataArraySet;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        final View leaderboardView = LayoutInflater.from(context).inflate(R.layout.item_leader, parent, false);

        ViewHolder viewHolder = new ViewHolder(leaderboardView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both texts are made visible first because a recycled holder may come from a gap row that
        // hid them.
        holder.ldNumber.setVisibility(View.VISIBLE);
        holder.ldName.setVisibility(View.VISIBLE);
        // The rank is compared as a string, so only the text "-2" selects the gap row.
        if (mDataset.get(position).getRank().equalsIgnoreCase("-2")) {
            holder.imgViewCurrentUser.setImageResource(R.drawable.three_dots);
            // INVISIBLE rather than GONE keeps the texts' space, so a gap row lays out like the
            // others.
            holder.ldName.setVisibility(View.INVISIBLE);
            holder.ldNumber.setVisibility(View.INVISIBLE);

        } else {
            if (mDataset.get(position).isLocalUser()) {
                holder.imgViewCurrentUser.setImageResource(R.drawable.player_position);
                // The local name is masked as "??????" while LevelManager holds an empty user
                // name, whatever name the entry carries.
                if (LevelManager.getInstance(mContext).getUserName().equalsIgnoreCase("")) {
                    holder.ldName.setText("??????");
                } else {
                    // For name "ab" and score 120 the text is "ab \n 120", which gives a name line
                    // and a score line.
                    holder.ldName.setText(mDataset.get(position).getName() + " \n " + mDataset.get(position).getScore());
                }
            } else {
                holder.imgViewCurrentUser.setImageResource(R.drawable.other_player_position);
                holder.ldName.setText(mDataset.get(position).getName() + " \n " + mDataset.get(position).getScore());
            }
            holder.ldNumber.setText(mDataset.get(position).getRank());
        }

    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * An inner class, so it can use mContext for colors and typefaces.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ldNumber, ldName;
        public ConstraintLayout root;
        public ImageView imgViewCurrentUser;

        public ViewHolder(View itemView) {
            super(itemView);

                root = (ConstraintLayout) itemView.findViewById(R.id.clItemLeaderbordHolder);
                ldNumber = (TextView) itemView.findViewById(R.id.txtViewLeaderboardNumber);
                ldNumber.setTextColor(SettingsManager.getInstance(mContext).getColor(Constants.TEXT_VIEW_COLOR_LEADERBOARD_NUMBER));
                ldName = (TextView) itemView.findViewById(R.id.txtViewLeaderboardNameAndScore);
                ldName.setTextColor(SettingsManager.getInstance(mContext).getColor(Constants.TEXT_VIEW_COLOR_LEADERBORAD_NAME_AND_SCORE));
                imgViewCurrentUser = (ImageView) itemView.findViewById(R.id.imgViewLeaderBoardYellow);
                HelperManager.setTextViewTypeface(mContext.getAssets(), ldNumber);
                HelperManager.setTextViewTypeface(mContext.getAssets(), ldName);


        }

    }


}
