/*
 * Process-wide singleton that loads the font catalog, maps each font to its local file and
 * downloads fonts, with progress shown in their list rows. The FontService is looked up through
 * ARouter on first use and cached, and every font method goes through it. The parsed catalog is
 * cached in fontList, and each entry's downloading flag and fontPath are recomputed from disk and
 * from live download streams whenever the list is requested. downloadFont writes into a sibling
 * ".temp" file and renames it on completion, so the final path only appears once the file is
 * whole. pauseAllDownLoad and onDestroy cancel the running streams.
 */
package com.galvobex.android.good.views.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.adapter.TextFontAdapter;
import com.galvobex.android.good.views.model.TextFontResult;
import com.galvobex.android.tudelib.service.FontService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class FontHelper {

    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static FontHelper fontHelper;

    /**
     * Suffix for the partial download file; for a final path such as fonts/a.ttf, the data first
     * goes to fonts/a.ttf.temp.
     */
    public static final String TEMP = ".temp";

    private FontHelper() {

    }

    public static FontHelper getInstance() {
        if (fontHelper == null) {
            fontHelper = new FontHelper();
        }
        return fontHelper;
    }

    /**
     * Resolved at the route "/goods/service/font" by whichever method needs it first, then reused.
     */
    private FontService fontService;

    /**
     * 文字列表
     */
    private List<TextFontResult> fontList;


    public File getFontPathFormUrl(Context context, String fileUrl) {
        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        }
        return fontService.getFontPath(context, fileUrl);
    }

    public File getFontPathFormName(Activity activity, String fileName) {
        // Chains name to URL through the service, then URL to local file.
        File filePath = getFontPathFormUrl(activity, getFontUrlFormName(activity, fileName));
        return filePath;
    }

    public String getFontUrlFormName(Activity activity, String fileName) {
        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(activity);
        }
        String fontDownUrl = fontService.getFontUrl(activity, fileName);
        return fontDownUrl;
    }

    public List<TextFontResult> getFontList(Activity activity) {
        return getFontListContext(activity);
    }

    public List<TextFontResult> getFontListContext(Context context) {
        // A cached non-empty list is returned after its state is refreshed; a null or empty list
        // falls through and reloads the catalog from the service.
        if (fontList != null && fontList.size() > 0) {
            resetFontListData(context);
            return fontList;
        }


        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        }

        JSONArray jsonArray = fontService.getFonts(context);
        // Serializing the raw array and parsing it again turns it into typed TextFontResult
        // objects.
        fontList = JSON.parseArray(jsonArray.toJSONString(), TextFontResult.class);

        /**设置下载状态*/
        resetFontListData(context);
        return fontList;
    }

    /**
     * 设置下载状态
     */
    private void resetFontListData(Context context) {
        // For each font, downloading stays true only while its download stream is still active,
        // and fontPath is set only when a regular
        // file exists at the final path. A directory at that path is deleted and counted as
        // missing. An empty fontPath means not downloaded.
        for (TextFontResult textFontResult : fontList) {
            File file = getFontPathFormUrl(context, textFontResult.getFontDownUrl());
            Disposable running = textFontResult.getDisposable();
            textFontResult.setDownloading(running != null && !running.isDisposed());
            if (file.exists()) {
                if (file.isDirectory()) {
                    textFontResult.setFontPath("");
                    file.delete();
                } else {
                    textFontResult.setFontPath(file.getAbsolutePath());
                }
            } else {
                textFontResult.setFontPath("");
            }
        }
    }


    /**
     * 更新字体信息
     */
    public void fetchFonts(Context context, FontService.LoadFontStateListener stateListener) {
        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        }
        // Only delegates to the service; the cached fontList is not cleared, so getFontListContext
        // keeps returning the earlier parsed entries while that list is non-empty.
        fontService.fetchFonts(context, stateListener);
    }

    /**
     * 下载字体
     */
    public void downloadFont(final Activity activity, final TextFontResult entity, final FontHelperListener fontHelperListener) {

        // Without a network connection only a toast is shown, and the entity is left unchanged.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // Prevents a second download of the same font. The flag is set below and cleared on
        // failure, on success or by pauseAllDownLoad.
        if (entity.isDownloading()) {
            //如果在下载中,不再处理点击事件
            return;
        }

        final File file = getFontPathFormUrl(activity, entity.getFontDownUrl());
        entity.setDownloading(true);

        /**准备临时文件地址*/
        final String targetFilePath = file.getAbsolutePath() + TEMP;
        File tarFile = new File(targetFilePath);
        // Removes a leftover temp file from an earlier interrupted run so the new download starts
        // from an empty file; a failed delete is only logged, and the download still proceeds.
        if (tarFile.exists()) {
            try {
                FileUtils.forceDelete(tarFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        entity.setDownloading(true);
        // Starting at 0 lets the increase-only check in the progress consumer accept every real
        // gain.
        entity.setProgress(0);

        //通知列表项字体开始下载
        setFontDownStart(activity, entity);

        /**显示progress 下载数据*/
        Disposable disposable = RxDownload.getInstance(activity).download(CommonUtil.convertUrl(entity.getFontDownUrl()), file.getName() + TEMP, file.getParent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadStatus>() {
                               @Override
                               public void accept(DownloadStatus status) throws Exception {
                                   long totalSize = status.getTotalSize();
                                   long downloadSize = status.getDownloadSize();
                                   // Percent as a double, truncated by the int cast; for example,
                                   // 512 of 2048 bytes gives 25.
                                   int progress = (int) ((downloadSize * 1.0 / totalSize * 100));
                                   // Only increases are applied, so the row is updated at most
                                   // once per whole percent gained and never moves backward.
                                   if (entity.getProgress() < progress) {
                                       entity.setProgress(progress);
                                       setFontDownProgress(activity, entity);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the partial temp file is removed and the entity is
                                // reset to idle with progress 0. A download that failed
                                // before writing anything has no temp file to remove.
                                FileUtils.deleteQuietly(new File(targetFilePath));
                                // Sets downloading to false and progress to 0 before notifying the
                                // row, so the font can be tapped again.
                                setFontDownFailed(activity, entity);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                /**下载完成*/
                                boolean renamed = new File(targetFilePath).renameTo(file);
                                // renameTo moves the finished temp file onto the final path. If it
                                // returns false, no fontPath is set and no callback fires.
                                if (renamed) {
                                    entity.setFontPath(file.getAbsolutePath());
                                    setFontDownSuccess(activity, entity);
                                    // The listener is skipped once the activity is finishing, but
                                    // the entity already holds its new fontPath.
                                    if (!activity.isFinishing() && fontHelperListener != null) {
                                        fontHelperListener.downLoadFontComplate(entity);
                                    }
                                }
                            }
                        });

        // Stored on the entity so resetFontListData can tell whether the stream is still active,
        // and pauseAllDownLoad and onDestroy can cancel it.
        entity.setDisposable(disposable);
    }


    /**
     * 字体下载开始
     */
    private void setFontDownStart(Activity activity, TextFontResult entity) {
        // The row is touched only while the activity is alive and the entity's holder is a
        // TextFontAdapter.ItemViewHolder; otherwise only entity state changes.
        if (!activity.isFinishing() && entity.getViewHolder() != null && entity.getViewHolder() instanceof TextFontAdapter.ItemViewHolder) {
            ((TextFontAdapter.ItemViewHolder) entity.getViewHolder()).setFontDownStart(activity, entity);
        }
    }

    /**
     * 字体下载过程中, 显示下载进度
     */
    private void setFontDownProgress(Activity activity, TextFontResult entity) {
        if (!activity.isFinishing() && entity.getViewHolder() != null && entity.getViewHolder() instanceof TextFontAdapter.ItemViewHolder) {
            ((TextFontAdapter.ItemViewHolder) entity.getViewHolder()).setFontDownProgress(activity, entity);
        }
    }

    /**
     * 字体下载失败后的操作
     */
    private void setFontDownFailed(Activity activity, TextFontResult entity) {
        // State is reset even when no row is attached, so a later rebind shows the font as idle.
        entity.setDownloading(false);
        entity.setProgress(0);
        if (!activity.isFinishing() && entity.getViewHolder() != null && entity.getViewHolder() instanceof TextFontAdapter.ItemViewHolder) {
            ((TextFontAdapter.ItemViewHolder) entity.getViewHolder()).setFontDownFailed(activity, entity);
        }
    }

    /**
     * 字体下载成功后的操作
     */
    private void setFontDownSuccess(Activity activity, TextFontResult entity) {
        // Marks the font as complete and idle before the row redraws.
        entity.setProgress(100);
        entity.setDownloading(false);
        if (!activity.isFinishing() && entity.getViewHolder() != null && entity.getViewHolder() instanceof TextFontAdapter.ItemViewHolder) {
            ((TextFontAdapter.ItemViewHolder) entity.getViewHolder()).setFontDownSuccess(activity, entity);
        }
    }


    public void pauseAllDownLoad(Activity activity) {
        if (getFontList(activity) == null) {
            return;
        }
        // getFontList refreshes each downloading flag from its stream, so isDownloading below
        // reflects streams that were active just before this loop disposed them.
        for (TextFontResult item : getFontList(activity)) {
            Disposable disposable = item.getDisposable();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            /**下载中的字体, 删除其文件*/
            if (item.isDownloading()) {
                item.setDownloading(false);
                // Rebuilds the temp path the same way downloadFont does: the final path plus TEMP.
                File file = new File(getFontPathFormUrl(activity, item.getFontDownUrl()).getAbsolutePath() + TEMP);
                try {
                    // forceDelete throws when the file does not exist, for example if the download
                    // had not created it yet; that is caught and only logged.
                    FileUtils.forceDelete(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels the streams but leaves temp files and flags alone; the next getFontList call reports
     * those fonts as not downloading because their streams are disposed.
     */
    public void onDestroy(Activity activity) {
        for (TextFontResult item : getFontList(activity)) {
            Disposable disposable = item.getDisposable();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Font 回调
     */
    public interface FontHelperListener {

        /**
         * Invoked on the main thread after a successful rename, unless the activity is finishing.
         */
        void downLoadFontComplate(TextFontResult fontFile);
    }

}
