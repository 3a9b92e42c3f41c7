/*
 * Turns a list of Category objects into RecyclerView rows, each showing a category name and a
 * button. onCreateViewHolder inflates item_category, and the ViewHolder colors the name once from
 * SettingsManager. onBindViewHolder sets the name and its font and wires the button. A tap loads
 * that category's levels into the LevelManager singleton, clears its per-game state and starts
 * GameActivity through the stored Activity.
 */
package com.drataro.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.Constants;
import com.drataro.GameActivity;
import com.drataro.R;
import com.drataro.helpers.HelperManager;
import com.drataro.helpers.SoundManager;
import com.drataro.models.Category;
import com.drataro.models.LevelManager;
import com.drataro.models.SettingsManager;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Backs every row: position indexes it on bind and again inside the click listener, and its
     * size is the row count.
     */
    ArrayList<Category> categoriesArray;
    private Context mContext;
    Activity activity;

    /**
     * The list is kept by reference, not copied. mContext feeds the singletons and resources, and
     * ac launches the game.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categoriesTemp, Activity ac) {
        this.categoriesArray = categoriesTemp;
        mContext = context;
        activity = ac;

    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        final View categoryView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);

        ViewHolder viewHolder = new ViewHolder(categoryView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category categoryElement = categoriesArray.get(position);
        TextView textView = holder.categoryTextView;
        textView.setText(categoryElement.getCategoryName());
        HelperManager.setTextViewTypeface(mContext.getAssets(), textView);
        ImageView imgButton = holder.categoryButton;
        // Holders are recycled, so each bind sets a fresh listener that replaces the one from the
        // row's previous item.
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored whenever HelperManager.isCrazyTesterClickDetectedOnCategory()
                // returns true.
                if (HelperManager.isCrazyTesterClickDetectedOnCategory() != true) {
                    SoundManager.getInstance(mContext).playSounds(R.raw.click);
                    categoryElement.getCategoryName();
                    // The level list is read from categoriesArray at click time with the position
                    // captured at bind, and that same position becomes the category number.
                    LevelManager.getInstance(mContext).setLevelWordsArray(categoriesArray.get(position).getLevelArrayList());
                    LevelManager.getInstance(mContext).setCategoryNumber(position);
                    // These resets run before startActivity, so the game screen is launched only
                    // after the counters, chronometer, dialog and video flags are cleared.
                    LevelManager.getInstance(mContext).setSizeOfCheckedArrayToZero();
                    LevelManager.getInstance(mContext).setNumberOfGuessedWordsInCategoryToZero();
                    LevelManager.getInstance(mContext).getLevelWordsArray();
                    LevelManager.getInstance(mContext).setChronometer(0);
                    LevelManager.getInstance(mContext).setIsDialogOpen(false);
                    LevelManager.getInstance(mContext).setHasWatchedVideoForExtraTry(false);
                    LevelManager.getInstance(mContext).setFirsttime(true);
                    LevelManager.getInstance(mContext).setTheUserInMainHangmanActivity(false);
                    LevelManager.getInstance(mContext).setElementOfArrayOfIsItCheckedToFalse();
                    LevelManager.getInstance(mContext).setSingletonReset(false);
                    Intent intent = new Intent(mContext, GameActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return categoriesArray.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryTextView;
        public ImageView categoryButton;


        public ViewHolder(View itemView) {
            super(itemView);
            categoryTextView = (TextView) itemView.findViewById(R.id.category_name);
            // The color is set once when the holder is made, not on every bind; being an inner
            // class lets the holder reach mContext for this.
            categoryTextView.setTextColor(SettingsManager.getInstance(mContext).getColor(Constants.TEXT_COLOR_CATEGORY_NAME));
            categoryButton = (ImageView) itemView.findViewById(R.id.btnCategory);

        }

    }
}
