/*
 * Grid adapter backed by two parallel static arrays of icon and title resource ids, read by
 * position. The count comes from the titles array alone.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

/**
 * HomeFragment's four tiles, an icon and a title each. The order is the one HomeFragment's click
 * positions rely on: 0 wifi booster, 1 phone boost, 2 app scan, 3 CPU cooler.
 */
public class CustomGrid extends BaseAdapter {

    /**
     * Index i of ICONS must pair with index i of TITLES. A shorter ICONS array would throw in
     * getView.
     */
    private static final int[] ICONS = {R.drawable.tile_wifi, R.drawable.tile_boost,
            R.drawable.tile_scan, R.drawable.tile_cooler};
    private static final int[] TITLES = {R.string.main_tile_wifi, R.string.main_tile_boost,
            R.string.main_tile_scan, R.string.main_tile_cooler};

    private Context mContext;

    public CustomGrid(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved title text, not the resource id.
        return mContext.getString(TITLES[position]);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the tiles are fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        // A recycled view is reused and a new one inflated only when there is none. attachToRoot
        // is false because the grid adds the view itself.
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }
        ImageView imageView = grid.findViewById(R.id.grid_image);
        TextView textView = grid.findViewById(R.id.grid_text);
        // Both fields are set on every call, since a recycled view still shows the tile of its old
        // position.
        imageView.setImageResource(ICONS[position]);
        textView.setText(TITLES[position]);
        return grid;
    }
}
