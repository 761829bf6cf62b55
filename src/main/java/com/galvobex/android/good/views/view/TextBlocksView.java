/*
 * Lays out a list of text labels as tappable pill-shaped TextViews that wrap into rows, and tracks
 * one selected label and a set of disabled ones. setData or setArrayList rebuilds the children
 * through addTexts. onMeasure then splits the children into rows, storing each row's item count in
 * list and the number of rows in lineCount, and onLayout places the children row by row from those
 * counts, so layout relies on measure having run first. Taps go through performClick, which
 * updates the selection and restyles every child through setItemSelect(int, ArrayList) before
 * calling the listeners.
 */
package com.galvobex.android.good.views.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.TextBlockBean;

import java.util.ArrayList;

/**
 * 容器 容纳规格条目
 */
public class TextBlocksView extends ViewGroup implements BlockViewInter {
    private Context mContext;
    /**
     * Pixel size of one dp, truncated to int; every padding and margin here is a dp count
     * multiplied by it.
     */
    private final int oneDp;
    ArrayList<TextBlockBean> textBeans;
    private int lineCount;
    private int oneLineHeight;
    /**
     * Item count of each row in row order, rebuilt by onMeasure; its entries sum to the child
     * count.
     */
    private ArrayList<Integer> list;
    /**
     * Read from the screen in calculate, not from this view's own bounds; both wrapping and row
     * placement are measured against it.
     */
    private int screenWidth;

    /**
     * Gap in dp added on each side of a label, both horizontally and vertically.
     */
    private int textBlockMargin = 5;


    /**
     * 当前选中的条目位置，-1 表示未选中
     */
    private int position = -1;

    OnItemClickListener onItemClickListener = null;
    OnCancelItemClickListener onCancelItemClickListener = null;

    public TextBlocksView(Activity activity) {
        super(activity);
        mContext = activity;
        oneDp = (int) CommonUtil.dip2px(mContext, 1);
        textBeans = new ArrayList<>();
    }

    public TextBlocksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        oneDp = (int) CommonUtil.dip2px(mContext, 1);
        textBeans = new ArrayList<>();

    }


    /**
     * Keeps the caller's list by reference, so a later setData clears and refills that same list.
     */
    public void setArrayList(ArrayList<TextBlockBean> textBeans) {
        this.textBeans = textBeans;
        addTexts();
    }

    @Override
    public void setData(ArrayList<String> textBeans) {
        // Clears the list in place and wraps each string in a new bean; an empty input leaves no
        // children.
        this.textBeans.clear();
        for (String str : textBeans
                ) {
            TextBlockBean textBlockBean = new TextBlockBean();
            textBlockBean.setText(str);
            this.textBeans.add(textBlockBean);
        }
        addTexts();
    }

    private void addTexts() {
        // Rebuilds every child from scratch, so all labels return to the default style; selection
        // and disabled styling are not reapplied here.
        this.removeAllViews();
        for (int i = 0; i < textBeans.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText(textBeans.get(i).getText());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(17 * oneDp, 4 * oneDp, 17 * oneDp, 4 * oneDp);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(R.drawable.goods_shape_4_text_block);
            final int index = i;
            // Clicks are ignored until an item listener has been set.
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    performClick(index, v);
                }
            });

            addView(textView);
        }
        calculate();
        invalidate();
    }

    /**
     * Disabled indices do nothing. Tapping the already selected index while a cancel listener is
     * set clears the selection to -1 and reports a cancel; any other tap selects the index and
     * reports it to the item listener.
     */
    public void performClick(int index, View v) {
        if (!cantClickPositions.contains(index)) {
            if (onCancelItemClickListener != null && position == index) {
                setItemSelect(-1);
                onCancelItemClickListener.onItemCancel(v, index);
            } else {

                setItemSelect(index);
                onItemClickListener.onItemClick(v, index);
            }
        }
    }

    private void calculate() {
        screenWidth = CommonUtil.getScreenWidthStatic(mContext);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
        // Each child costs its width plus 10dp plus twice the margin, and a row wraps once the
        // running total reaches the screen width less 4dp on each side. Example with oneDp 3,
        // screen 1080, 4dp taken as 12px and three 300px children: the limit is 1056 and the
        // totals are 360, 720, then 1080, so the third child starts row two, list becomes [2, 1]
        // and lineCount 2.
        int lineWidth = 0;
        int lineNum = 0;
        //行数
        lineCount = 0;
        if (childCount > 0) {
            lineCount = 1;
            list = new ArrayList<>();
        }

        int width = 0;
        int height = 0;

        for (int i = 0; i < childCount; i++) {

            View childView = getChildAt(i);
            lineNum++;
            lineWidth += (childView.getMeasuredWidth() + 10 * oneDp);
            lineWidth += textBlockMargin * 2 * oneDp;

            if (lineWidth >= screenWidth - (int) CommonUtil.dip2px(getContext(), 4) * 2) {
                // Closes the current row without this child, which then opens the next row with
                // its own cost as the running total.
                list.add(lineNum - 1);
                lineCount++;
                lineNum = 1;
                lineWidth = childView.getMeasuredWidth() + 10 * oneDp + textBlockMargin * 2 * oneDp;


            }
            // The last child always closes the open row, so every child is counted exactly once.
            if (i == childCount - 1) {
                list.add(lineNum);
            }
        }


        if (childCount > 0) {
            View childView = getChildAt(0);
            oneLineHeight = childView.getMeasuredHeight();
            // Every row uses the first child's height plus a margin above and below; two rows of
            // height 40 with oneDp 3 give (40 + 30) * 2 = 140.
            height = oneLineHeight + textBlockMargin * 2 * oneDp;
            height *= lineCount;
            width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, height);// setMeasuredDimension设置自己的宽高
        } else {
            // With no children the view takes whatever size the parent's specs give.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = 0;
        int centerY = 0;

        for (int i = 0; i < lineCount; i++) {


            Integer itemCount = list.get(i);

            /**
             * 得到每行内容占了多少
             */
            int tempWidth = 0;

            for (int j = 0; j < itemCount; j++) {
                tempWidth += (getChildAt(getCurrentPostion(i, j)).getMeasuredWidth() + textBlockMargin * oneDp * 2);//宽
            }

            /**
             * 得到剩余空间
             */
            int leftWidth = screenWidth - tempWidth;
            /**
             * 得到剩余空间一半
             */
            int leftWidth_2 = leftWidth / 2;

            // Each row starts one margin below the previous row's end, and the previous row
            // already added one margin below itself, so rows sit two margins apart.
            int top = centerY + textBlockMargin * oneDp;
            int bottom = top + oneLineHeight;
            // Every row starts 4dp from the left edge, the same inset used when wrapping.
            centerX = (int) CommonUtil.dip2px(getContext(), 4);
            for (int j = 0; j < itemCount; j++) {
                View childView = getChildAt(getCurrentPostion(i, j));
                //取出每一个碎片控件
                int left = centerX + textBlockMargin * oneDp;
                int right = left + childView.getMeasuredWidth();

                childView.layout(left, top, right, bottom);
                // The next label begins one margin past this right edge plus its own left margin,
                // so neighbours sit two margins apart.
                centerX = right + textBlockMargin * oneDp;
            }

            /**
             * 加载完 一行 后一行 在下方
             */
            centerY = top + oneLineHeight + textBlockMargin * oneDp;
        }

    }

    /**
     * Maps a row and a slot within it to a child index by adding up the counts of earlier rows;
     * with list [2, 1], row 1 slot 0 gives child 2.
     */
    private int getCurrentPostion(int line, int number) {
//第i行前多少个
        int begin = 0;
        for (int i = 0; i < line; i++) {
            begin += list.get(i);
        }
        begin += number;
        return begin;
    }

    /**
     * Indices drawn as disabled and ignored by performClick; replaced by reference in
     * setItemSelect.
     */
    ArrayList<Integer> cantClickPositions = new ArrayList<>();

    @Override
    public void setItemCant(ArrayList<Integer> cantPosition) {
        setItemSelect(position, cantPosition);

    }

    @Override
    public void setItemCant(int position, ArrayList<Integer> cantPosition) {
        setItemSelect(position, cantPosition);
    }


    @Override
    public void setOnCancelItemClickListener(OnCancelItemClickListener onCancelItemClickListener) {
        this.onCancelItemClickListener = onCancelItemClickListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setItemSelect(int position) {
        this.position = position;
        // Reuses the current disabled set to restyle all children.
        setItemSelect(position, cantClickPositions);

    }

    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * Changes the stored index without restyling any child.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setItemSelect(int position, ArrayList<Integer> cantPosition) {
        this.position = position;
        cantClickPositions = cantPosition;
        for (int i = 0; i < getChildCount(); i++) {
            TextView textBlock = (TextView) getChildAt(i);
            // Disabled styling is checked first, so a disabled index never shows as selected even
            // when it equals position.
            if (cantPosition.contains(i)) {
                textBlock.setBackgroundResource(R.drawable.goods_shape_4_text_block_cant_click);
                textBlock.setTextColor(Color.WHITE);
            } else {
                if (i == position) {
                    textBlock.setBackgroundResource(R.drawable.goods_shape_4_text_block_grey);
                    textBlock.setTextColor(Color.WHITE);
                } else {
                    textBlock.setBackgroundResource(R.drawable.goods_shape_4_text_block);
                    textBlock.setTextColor(textBlock.getContext().getResources().getColor(R.color.tude_text_color_666));
                }
            }

        }

    }




}
