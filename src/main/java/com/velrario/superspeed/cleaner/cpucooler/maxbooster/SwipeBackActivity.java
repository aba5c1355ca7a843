/*
 * Wraps every layout passed to setContentView in a SwipeBackLayout, stacked inside a
 * RelativeLayout above a full-size view filled with the primary color. The activity registers
 * itself as the swipe listener but ignores position updates.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SwipeBackActivity extends Activity implements SwipeBackLayout.SwipeBackListener {

    /**
     * Only getContainer creates this layout, so setDragEdge and getSwipeBackLayout need
     * setContentView to have run first; before that the field is null.
     */
    private SwipeBackLayout swipeBackLayout;
    private ImageView ivShadow;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(getContainer());
        // Inflating with a null parent drops the root's layout_ attributes, and addView then gives
        // it default parameters.
        View view =  LayoutInflater.from(this).inflate(layoutResID,null);
        swipeBackLayout.addView(view);
    }

    private View getContainer(){
        RelativeLayout container = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);
        ivShadow = new ImageView(this);
        ivShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first, so it is drawn beneath the swipe layout.
        container.addView(ivShadow, params);
        container.addView(swipeBackLayout);
        return container;
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge){
        swipeBackLayout.setDragEdge(dragEdge);
    }

    public SwipeBackLayout getSwipeBackLayout(){
        return  swipeBackLayout;
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
    }
}
