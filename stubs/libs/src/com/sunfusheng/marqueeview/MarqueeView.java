// Stand-in for MarqueeView 1.x (not served by any registry): a ViewFlipper that shows one line of
// its notice list at a time and slides to the next line every 3 seconds, looping. setNotices
// swaps the list; the lines shown next come from the new list. A tap on the line reports its
// position in the list.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;

    private List<? extends CharSequence> notices = new ArrayList<>();
    private int position;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices == null ? new ArrayList<CharSequence>() : notices;
    }

    /** Shows the first line of the list and starts flipping when it has more than one. */
    public void startWithList(List<? extends CharSequence> notices) {
        setNotices(notices);
        stopFlipping();
        removeAllViews();
        clearAnimation();
        position = 0;
        if (this.notices.isEmpty()) {
            return;
        }
        addView(createLine(0));
        if (this.notices.size() > 1) {
            addView(createLine(1));
            startFlipping();
        }
    }

    /** Before each flip the incoming line gets the next notice of the current list. */
    @Override
    public void showNext() {
        if (notices.isEmpty() || getChildCount() < 2) {
            return;
        }
        position = (position + 1) % notices.size();
        TextView next = (TextView) getChildAt((getDisplayedChild() + 1) % getChildCount());
        next.setText(notices.get(position));
        next.setTag(position);
        super.showNext();
    }

    private TextView createLine(int index) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        textView.setText(notices.get(index));
        textView.setTag(index);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((Integer) v.getTag(), (TextView) v);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
