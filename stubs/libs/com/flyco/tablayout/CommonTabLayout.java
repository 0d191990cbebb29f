/*
 * Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal-width tabs, each an icon over its
 * title, with an optional number badge beside the icon. Only what this app calls; no XML attributes.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    // Icons get a fixed size, since some drawables have no intrinsic size.
    private static final int ICON_DP = 24;
    private static final int BADGE_DP = 16;
    private static final int TITLE_SELECTED_COLOR = 0xFF212121;
    private static final int TITLE_UNSELECTED_COLOR = 0xFF9E9E9E;
    private static final int BADGE_COLOR = 0xFFF44336;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;
    // Per tab, in dp: the badge's left edge from the icon's right edge, and its bottom edge from
    // the icon's top edge (positive moves it down over the icon).
    private float[] msgLeft = new float[0];
    private float[] msgBottom = new float[0];

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entity; the first one starts selected. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        msgLeft = new float[tabEntities.size()];
        msgBottom = new float[tabEntities.size()];
        for (int i = 0; i < tabEntities.size(); i++) {
            addView(createTab(tabEntities.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without telling the listener. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    /** Shows num in a badge on the tab at position. */
    public void showMsg(int position, int num) {
        TextView badge = (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
        badge.setText(String.valueOf(num));
        badge.setVisibility(VISIBLE);
    }

    /** Places the badge of the tab at position; see msgLeft and msgBottom. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        msgLeft[position] = leftPadding;
        msgBottom[position] = bottomPadding;
        requestLayout();
    }

    private View createTab(CustomTabEntity entity) {
        Context context = getContext();

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(icon, new LayoutParams(dp(ICON_DP), dp(ICON_DP)));
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(BADGE_COLOR);
        badgeBackground.setCornerRadius(dp(BADGE_DP) / 2f);
        TextView badge = new TextView(context);
        badge.setBackground(badgeBackground);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTypeface(Typeface.DEFAULT_BOLD);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(BADGE_DP));
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(GONE);

        FrameLayout tab = new FrameLayout(context);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(BADGE_DP), Gravity.TOP | Gravity.LEFT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            LinearLayout content = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) content.getChildAt(0)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(
                    selected ? TITLE_SELECTED_COLOR : TITLE_UNSELECTED_COLOR);
            getChildAt(i).setSelected(selected);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Badges sit at the icon's top right corner, moved by the tab's message margins, and kept
        // from going above the tab.
        for (int i = 0; i < getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) getChildAt(i);
            View content = tab.getChildAt(0);
            View icon = ((LinearLayout) content).getChildAt(0);
            View badge = tab.getChildAt(1);
            badge.setTranslationX(content.getLeft() + icon.getRight() + dp(msgLeft[i]));
            badge.setTranslationY(Math.max(0,
                    content.getTop() + icon.getTop() + dp(msgBottom[i]) - badge.getHeight()));
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
