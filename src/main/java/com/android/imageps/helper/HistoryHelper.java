/*
 * Keeps a process-wide undo history of editor steps in one list, plus a separate list searched for
 * render items, both behind a lazily created singleton. Most queries walk the main list backwards
 * to find the newest item of a given type, and the restore methods shrink it to one base item.
 * saveHistoryToPath flattens the view's drawable and its overlay into one saved bitmap. Only
 * instance creation is synchronized; the lists are plain ArrayLists.
 */
package com.android.imageps.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.imageps.model.HistoryItem;
import com.android.imageps.view.InstaMyCropperView;
import com.galvobex.android.baselib.utils.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

public class HistoryHelper {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile HistoryHelper instance = null;

    // 历史列表
    private ArrayList<HistoryItem> list = null;
    /**
     * Only addAI, getLastAIItem and clearAIHistory touch this list, and size counts it.
     */
    private ArrayList<HistoryItem> aiList = null;

    private HistoryHelper() {
        list = new ArrayList<>();
        aiList = new ArrayList<>();
    }

    public static HistoryHelper getInstance() {
        if (instance == null) {
            synchronized (HistoryHelper.class) {
                if (instance == null) {
                    instance = new HistoryHelper();
                }
            }
        }
        return instance;
    }

    // 添加一次动作记录
    public void add(HistoryItem historyItem) {
        list.add(historyItem);
    }

    public void addAI(HistoryItem historyItem) {
        aiList.add(historyItem);
    }

    // 获取最后一个记录
    public HistoryItem getLastHistory() {
        // Throws IndexOutOfBoundsException on an empty list, as remove does.
        return list.get(list.size() - 1);
    }

    // 删除最后一个记录
    public void remove() {
        list.remove(list.size() - 1);
    }

    // 恢复到原始状态
    public void restoreToDefault() {

        // The first recorded item is kept as the base state, so the list must not be empty.
        HistoryItem defaultItem = list.get(0);

        list.clear();
        list.add(defaultItem);
    }

    // 恢复到设定状态
    public void restoreToDefault(HistoryItem historyItem) {

        list.clear();
        list.add(historyItem);
    }

    // 获取最近的裁剪节点
    public HistoryItem getLastCorpItem() {
        // Searching from the end makes the newest crop item win; the result is null when there is
        // none.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == HistoryItem.HistoryType.COU_OUT) {
                return list.get(i);
            }
        }
        return null;
    }

    // 获取最近的裁剪节点下标, 没有则返回 0
    public int getLastCorpItemIndex() {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == HistoryItem.HistoryType.COU_OUT) {
                return i;
            }
        }
        // The result is 0 both when no crop item exists and when the only one is at the head.
        return 0;
    }

    // 清除所有涂鸦节点
    public void clearAllPaintItem() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == HistoryItem.HistoryType.PENCIL) {
                // After a removal the next item shifts into slot i, so i steps back to recheck it;
                // for example, PENCIL items at 1 and 2 are both removed.
                list.remove(i);
                i--;
            }
        }
    }

    public HistoryItem getLastPaint() {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == HistoryItem.HistoryType.PENCIL) {
                return list.get(i);
            }
        }
        return null;
    }

    public HistoryItem getLastAIItem() {
        for (int i = aiList.size() - 1; i >= 0; i--) {
            if (aiList.get(i).getType() == HistoryItem.HistoryType.RENDER) {
                return aiList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取最近的裁剪或 AI 渲染节点
     */
    public HistoryItem getLastAIORCorpItem() {
        // Either type stops the backward search, so a crop recorded after a render is returned.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == HistoryItem.HistoryType.COU_OUT || list.get(i).getType() == HistoryItem.HistoryType.RENDER) {
                return list.get(i);
            }
        }
        return null;
    }

    // 获取列表
    public ArrayList<HistoryItem> getList() {
        // Returns the live list, so a caller's changes alter the history itself.
        return list;
    }

    // 清除列表
    public void clear() {
        list.clear();
    }

    public void clearAIHistory() {
        aiList.clear();
    }

    public int historySize() {
        return list.size();
    }

    // 记录长度
    public int size() {
        return list.size() + aiList.size();
    }

    /**
     * @param croupUserImagePath 裁剪图片的地址
     */
    public Observable<String> saveHistoryToPath(final Context context, final InstaMyCropperView view, final String croupUserImagePath) {
        // The work runs on subscribe, on the subscribing thread because no scheduler is set here.
        // It emits one path and completes, or errors when the view has no drawable.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // 保存图片
                if (view.getmDrawable() == null) {
                    emitter.onError(new Throwable("mDrawable() == null"));
                    return;
                }

                // 生成画笔的位图临时文件
                Bitmap bitmapPaint = Bitmap.createBitmap(view.getmDrawable().getBitmap().getWidth(), view.getmDrawable().getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasPaint = new Canvas(bitmapPaint);
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvasPaint.setDrawFilter(pfd);

                Rect rect = new Rect();
                rect.left = 0;
                rect.top = 0;
                rect.right = view.getmDrawable().getIntrinsicWidth();
                rect.bottom = view.getmDrawable().getIntrinsicHeight();

                Drawable drawable = new BitmapDrawable(null, bitmapPaint);
                // The view gets a drawable over a blank bitmap of the image size, with its canvas
                // and bounds, and the drawable it returns becomes the overlay.
                drawable = view.getmResultDrawable(drawable, canvasPaint, rect);

                // DST_IN keeps the drawn image only where the overlay has alpha, scaled by that
                // alpha, so the overlay acts as a mask.
                Xfermode paintXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

                // 生成被裁剪图片的临时文件
                Bitmap bitmap = Bitmap.createBitmap(view.getmDrawable().getBitmap().getWidth(), view.getmDrawable().getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                // The image is drawn first so the overlay's DST_IN draw has pixels to mask.
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(pfd);
                view.getmDrawable().setBounds(rect);
                view.getmDrawable().draw(canvas);

                // 如果画笔不为空, 则将画笔与素材拼合, 否则直接保存素材临时文件
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getPaint().setAntiAlias(true);
                    ((BitmapDrawable) drawable).getPaint().setXfermode(paintXfermode);
                    drawable.setBounds(rect);
                    drawable.draw(canvas);
                }

                // The string returned by BitmapUtils.saveBitmap is what gets emitted.
                String path = BitmapUtils.saveBitmap(bitmap, croupUserImagePath);
                emitter.onNext(path);
                emitter.onComplete();
            }
        });
    }
}
