/*
 * Shows a "loading failed" overlay in a large or a smaller size as the top child of a FrameLayout,
 * with or without a retry button. Each size is inflated once, on its first show, and reused. Every
 * show removes that view from the parent if it is already there, binds a new ViewHolder to it,
 * sets the button and prompt, and appends it. A retry click runs the caller's callback, then
 * removes the overlay 300 ms later. Because each size is one reused view, it must be removed from
 * one parent before it is shown in another.
 */
package com.galvobex.android.cart.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvobex.android.cart.R;

public class ShowSorryViewUtil {
    private View mLargeRootView;
    private View mSmallerRootView;
    /**
     * Counts large shows, so a delayed removal can tell if the large overlay was shown again after
     * the click.
     */
    private int mLargeShowCount;
    Context mContext;
    private final LayoutInflater inflater;

    public ShowSorryViewUtil(Context context) {
        mContext=context;
        inflater= LayoutInflater.from(context);
    }

    private void inflaterLargeView(FrameLayout parent) {
        // The parent supplies layout params only; the view is attached later, in the show methods.
        mLargeRootView= inflater.inflate(R.layout.layout_no_result_large,parent,false);
    }

    private void inflaterSmallerView(FrameLayout parent) {
        mSmallerRootView=inflater.inflate(R.layout.layout_no_result_smaller,parent,false);
    }

    public void showLargeWithBtn(final FrameLayout parent, String prompt,final OnLoadingAgainClickListener clickListener) {
        // The button text defaults to the R.string.loading_again string.
        showLargeWithBtn(parent,prompt,mContext.getString(R.string.loading_again),clickListener);
    }

    /**
     * @param parent 父控件，用于加载view为子view
     * @param prompt 错误提示语
     * @param btnStr 刷新按钮的文字
     * @param clickListener 刷新按钮点击监听器
     */
    public void showLargeWithBtn(final FrameLayout parent, String prompt, String btnStr,final OnLoadingAgainClickListener clickListener) {
        if(mLargeRootView==null) {
            inflaterLargeView(parent);
        }
        // The count goes up before the view is re-added, so a removal queued by an earlier click
        // sees a different count.
        mLargeShowCount++;
        // The reused view can have only one parent, so it is removed first; adding it again while
        // still attached would throw.
        if(isExistView(parent,mLargeRootView)) {
            removeView(parent,mLargeRootView);
        }
        final ViewHolder viewHolder=new ViewHolder(mLargeRootView);
        // The button may have been hidden by an earlier no-button show, so it is made visible
        // again.
        if(viewHolder.btnLoadingAgain.getVisibility()==View.GONE) {
            viewHolder.btnLoadingAgain.setVisibility(View.VISIBLE);
        }
        viewHolder.btnLoadingAgain.setText(btnStr);
        // Each show replaces the listener, so only the latest callback runs.
        viewHolder.btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs first. The overlay is removed 300 ms later through
                // the button's message queue, unless it has been shown again meanwhile.
                final int shownCount=mLargeShowCount;
                clickListener.onClick();
                viewHolder.btnLoadingAgain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A click at count 2 captures 2; if showLarge runs again within 300 ms,
                        // the count becomes 3 and this removal is skipped.
                        if(shownCount==mLargeShowCount) {
                            removeView(parent,mLargeRootView);
                        }
                    }
                },300);
            }
        });
        viewHolder.tvLoadingFailedPrompt.setText(prompt);
        int childCount=parent.getChildCount();
        // Adding at index childCount puts the overlay last, so it draws above the other children.
        parent.addView(mLargeRootView,childCount);
    }

    public void showLargeNoBtn(FrameLayout parent, String prompt){
        if(mLargeRootView==null) {
            inflaterLargeView(parent);
        }
        mLargeShowCount++;
        if(isExistView(parent,mLargeRootView)) {
            removeView(parent,mLargeRootView);
        }
        final ViewHolder viewHolder=new ViewHolder(mLargeRootView);
        // The same view serves both modes, so a button left visible by a with-button show is
        // hidden.
        if(viewHolder.btnLoadingAgain.getVisibility()==View.VISIBLE) {
            viewHolder.btnLoadingAgain.setVisibility(View.GONE);
        }
        viewHolder.tvLoadingFailedPrompt.setText(prompt);
        int childCount=parent.getChildCount();
        parent.addView(mLargeRootView,childCount);
    }

    public void showSmallerWithBtn(FrameLayout parent, String prompt,final OnLoadingAgainClickListener clickListener) {
        showSmallerWithBtn(parent,prompt,mContext.getString(R.string.loading_again),clickListener);
    }

    public void showSmallerWithBtn(final FrameLayout parent,String prompt,String btnStr,final OnLoadingAgainClickListener clickListener) {
        if(mSmallerRootView==null) {
            inflaterSmallerView(parent);
        }
        // No show counter is kept for the smaller overlay, so its delayed removal runs even if it
        // was shown again within the 300 ms.
        if(isExistView(parent,mSmallerRootView)) {
            removeView(parent,mSmallerRootView);
        }
        final ViewHolder viewHolder=new ViewHolder(mSmallerRootView);
        if(viewHolder.btnLoadingAgain.getVisibility()==View.GONE) {
            viewHolder.btnLoadingAgain.setVisibility(View.VISIBLE);
        }
        viewHolder.btnLoadingAgain.setText(btnStr);
        viewHolder.btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick();
                viewHolder.btnLoadingAgain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeView(parent,mSmallerRootView);
                    }
                },300);
            }
        });
        viewHolder.tvLoadingFailedPrompt.setText(prompt);
        int childCount=parent.getChildCount();
        parent.addView(mSmallerRootView,childCount);
    }

    public void showSmallerNoBtn(FrameLayout parent,String prompt) {
        if(mSmallerRootView==null) {
            inflaterSmallerView(parent);
        }
        if(isExistView(parent,mSmallerRootView)) {
            removeView(parent,mSmallerRootView);
        }
        final ViewHolder viewHolder=new ViewHolder(mSmallerRootView);
        if(viewHolder.btnLoadingAgain.getVisibility()==View.VISIBLE) {
            viewHolder.btnLoadingAgain.setVisibility(View.GONE);
        }
        viewHolder.tvLoadingFailedPrompt.setText(prompt);
        int childCount=parent.getChildCount();
        parent.addView(mSmallerRootView,childCount);
    }

    private void removeView(FrameLayout parent,View rootView) {
        parent.removeView(rootView);
    }

    /**
     * Before any large show mLargeRootView is null; no child matches it, so nothing is removed.
     */
    public void removeLargeView(FrameLayout parent) {
        if(isExistView(parent,mLargeRootView)) {
            parent.removeView(mLargeRootView);
        }
    }

    public void removeSmallerView(FrameLayout parent) {
        if(isExistView(parent,mSmallerRootView)) {
            parent.removeView(mSmallerRootView);
        }
    }

    /**
     * Checks references, not equality, and only direct children of this parent.
     */
    private boolean isExistView(FrameLayout parent,View rootView) {
        for(int i=0;i<parent.getChildCount();i++) {
            View tempView=parent.getChildAt(i);
            if(tempView==rootView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null until the large overlay has been shown once; getSmallerView works the same way.
     */
    public View getLargeView() {
        return mLargeRootView;
    }

    public View getSmallerView() {
        return mSmallerRootView;
    }

    public interface OnLoadingAgainClickListener {
        void onClick();
    }

    /**
     * Its fields are filled by ButterKnife through the generated binding class and are rebound on
     * every show.
     */
    class ViewHolder {
        @BindView(R.id.iv_loading_failed)
        ImageView ivLoadingFailed;
        @BindView(R.id.tv_loading_failed_prompt)
        TextView tvLoadingFailedPrompt;
        @BindView(R.id.btn_loading_again)
        Button btnLoadingAgain;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
