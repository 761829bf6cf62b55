/*
 * Tab item ViewGroup that places an icon, centred horizontally, above a single-line label, with
 * both built from XML attributes in the constructor. doAnimation switches to the active icon and
 * the theme colour. clearAnimation restores the normal icon and grey text, but only when a normal
 * icon was given. Layout is done by hand in onLayout using each child's measured size.
 */
package com.galvobex.android.views.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvobex.android.R;

/**
 * 底部tab栏自定义View
 */
public class AutoPromptTextView extends ViewGroup {

    private String promptMsg;
    private int noDrawableId;
    private int activeDrawable;
    private float dimension;
    private float imageDimension;
    private ImageView imageView;
    private TextView textView;
    private Context context;
    private Animation imageAnimation;
    private Animation textViewAnimation;

    /**
     * Gives "" instead of null when the label attribute is absent.
     */
    public String
    getPromptMsg() {
        return TextUtils.isEmpty(promptMsg) ? "" : promptMsg;
    }

    public AutoPromptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AutoPromptTextView);
        // A missing icon falls back to 0, which means no image resource.
        promptMsg = typedArray.getString(R.styleable.AutoPromptTextView_autoPromptLabel);
        noDrawableId = typedArray.getResourceId(R.styleable.AutoPromptTextView_autoPromptNormalIcon, 0);
        // Read as a plain integer, default 12; TextView.setTextSize treats it as sp.
        dimension = typedArray.getInt(R.styleable.AutoPromptTextView_autoPromptTextSize, 12);
        // The default is WRAP_CONTENT (-2), so with no attribute the int cast still gives a
        // wrap-content icon width.
        imageDimension = typedArray.getDimension(R.styleable.AutoPromptTextView_autoPromptWidthIcon, ViewGroup.LayoutParams.WRAP_CONTENT);
        activeDrawable = typedArray.getResourceId(R.styleable.AutoPromptTextView_autoPromptOnIcon, 0);
        typedArray.recycle();
        this.context = context;
        initView();
    }

    private void initView() {
        imageView = new ImageView(context);
        // The icon's width comes from the attribute; its height always wraps.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams((int) imageDimension, LayoutParams.WRAP_CONTENT));
        imageView.setLayoutParams(layoutParams);
        textView = new TextView(context);
        imageView.setImageResource(noDrawableId);
        textView.setText(promptMsg);
        textView.setSingleLine(true);
        textView.setTextSize(dimension);
        textView.setTextColor(Color.parseColor("#4a4a4a"));
        imageAnimation = AnimationUtils.loadAnimation(context, R.anim.trans_set_tabar_image);
        textViewAnimation = AnimationUtils.loadAnimation(context, R.anim.trans_set_tabar_text);
        textViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addView(imageView);
        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs; each child is then measured against the
        // same parent specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The leftover width is split evenly to centre each child; for example, a width of 120 and
        // an icon of 48 put the icon at x 36.
        int imageSpaceWidth = (r - l) - imageView.getMeasuredWidth();
        int textSpaceWidth = (r - l) - textView.getMeasuredWidth();
        // The icon starts 13px above the top edge and the label ends 5px above the bottom edge. Both offsets are
        // raw pixels, not dp.
        imageView.layout(imageSpaceWidth / 2, -13, imageSpaceWidth / 2 + imageView.getMeasuredWidth(), b - t - 13);
        textView.layout(textSpaceWidth / 2, b - t - textView.getMeasuredHeight() - 5, textSpaceWidth / 2 + textView.getMeasuredWidth(), b - t - 5);
    }

    public void doAnimation() {
        // Shows the active icon; with no such attribute, the resource id is 0.
        imageView.setImageResource(activeDrawable);
        textView.setTextColor(getContext().getResources().getColor(R.color.tude_mian_color));
    }

    @Override
    public void clearAnimation() {
        if (noDrawableId != 0) {
            imageView.setImageResource(noDrawableId);
            textView.setTextColor(Color.parseColor("#9B9B9B"));
        }
    }


}
