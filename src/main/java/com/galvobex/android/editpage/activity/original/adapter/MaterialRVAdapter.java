/*
 * Shows material images in a two-column grid and, on a tap, fetches the chosen image to a local
 * file before handing it on. Each cell's height follows the item's own aspect ratio, and Glide
 * loads the thumbnail. A tap removes any older copy at the computed cache path and then starts an
 * RxJava download on the io scheduler. Back on the main thread, the file path goes either to the
 * template route or into the hosting activity's result, after which the activity finishes, so the
 * context must be an Activity.
 */
package com.galvobex.android.editpage.activity.original.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.editpage.R;
import com.galvobex.android.tudelib.dialog.LoadingDialog;
import com.galvobex.android.tudelib.network.entity.MaterialItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MaterialRVAdapter extends RecyclerView.Adapter<MaterialRVAdapter.ItemViewHolder> {

    private Context context;

    private List<MaterialItem> list;

    /**
     * Column width in pixels is half the screen width minus 14dp. For example, a 1080px screen at
     * 3x density gives (1080 - 42) / 2 = 519.
     */
    private int itemWidth;
    /**
     * True sends the downloaded image to the template screen; false returns it to the calling
     * activity.
     */
    private boolean isTemplate = false;
    LoadingDialog loadingDialog;


    public MaterialRVAdapter(Context context, boolean isTemplate) {
        this.context = context;
        this.isTemplate = isTemplate;
        // The field is always 0 in a fresh instance, so the width is computed once per adapter.
        if (itemWidth == 0) {
            itemWidth = (int) ((CommonUtil.getScreenWidthStatic(context) - CommonUtil.dip2px(context,
                    14)) / 2);
        }
    }

    public List<MaterialItem> getList() { return list; }

    /**
     * Keeps the caller's list by reference, so changes the caller later makes to it appear after a
     * notify call.
     */
    public void setList(List<MaterialItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.edit_item_diy_original, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final MaterialItem item = list.get(position);

        holder.layoutParams.width = itemWidth;
        // Preserves the image's aspect ratio with integer math. A 600x900 item in a 519px column
        // gets 519 * 900 / 600 = 778px. A width of 0 throws ArithmeticException.
        holder.layoutParams.height = itemWidth * item.getHigh() / item.getWidth();

        // Requests a reduced image sized to half the screen width, which matches one column.
        Glide.with(context)
                .load(CommonUtil.getImageSmall(item.getPath(), CommonUtil.getScreenWidthStatic(context) / 2))
                .into(holder.sdvImage);

        holder.sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suggestUrl = item.getPath();
                // getFileName keeps the leading slash, so the name is appended directly after
                // DIY_ORIGINAL/.
                File file = new File(CommonUtil.getCacheDirectory(context) + "/DIY_ORIGINAL/" + getFileName(suggestUrl));
                // An existing copy is deleted first; if the delete fails, that tap starts no
                // download.
                if (file.exists()) {
                    if (file.delete()) {
                        loadingImage(file,item);
                    }
                } else {
                    loadingImage(file,item);
                }
            }
        });

    }

    /**
     * Returns everything from the last slash onward, slash included, so a/b/c.png gives /c.png. A
     * URL with no slash makes lastIndexOf return -1, and substring then throws.
     */
    private String getFileName(String url){
        return  url.substring(url.lastIndexOf("/"));
    }

    /**
     * Creates the dialog once and reuses it on later calls.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }



    private void loadingImage(final File file,final MaterialItem item) {

        // Emitting on the io scheduler keeps Glide's blocking submit().get() off the main thread.
        // A failed get throws, and the error reaches onError.
        Observable.just(item.getPath())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(String s) throws Exception {
                        // Downloads the same reduced URL used for the thumbnail, so a cell already
                        // shown may be served from Glide's cache. The result is Glide's own cache
                        // file.
                        File cacheFile = Glide.with(context)
                                .downloadOnly()
                                .load(CommonUtil.getImageSmall(s, CommonUtil.getScreenWidthStatic(context) / 2))
                                .submit().get();
                        return Observable.just(cacheFile);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<File>() {
            @Override
            public void onNext(File value) {
                String path = value.getPath();
                // In the template flow this screen stays open and the template route receives both
                // the local path and the remote URL.
                if (isTemplate) {
                    ARouter.getInstance()
                        .build("/template/main")
                        .withString("imagePath", path)
                        .withString("imageUrl",item.getPath())
                        .navigation(context);
                } else {
                    // bitmap carries the local file path and imageEntity carries the tapped item;
                    // the activity then finishes with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("bitmap", path);
                    intent.putExtra("imageEntity", item);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "Image download failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public int getItemCount() {
        // Reports zero until a list is set.
        return list == null ? 0 : list.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView sdvImage;
        /**
         * Holds the image view's own params object, which onBindViewHolder resizes in place for
         * each item.
         */
        ViewGroup.LayoutParams layoutParams;

        ItemViewHolder(View view) {
            super(view);

            sdvImage = view.findViewById(R.id.sdv_image);
            layoutParams = sdvImage.getLayoutParams();
        }
    }

}
