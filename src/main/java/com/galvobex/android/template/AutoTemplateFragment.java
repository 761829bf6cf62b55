/*
 * Shows the children of one template result in a two-column grid. It keeps an outside tab strip in
 * step with scrolling, and opens a goods detail screen when a creatable item is tapped.
 * onCreateView reads the arguments packed by newInstance, then builds the grid, the SvgAdapter and
 * both listeners. setScrollData supplies the category titles and the first adapter position of
 * each category. onScrolled maps the top visible item to a category and posts a TitleEvent on
 * EventBus when that category changes, while scroll moves the grid the other way, from a category
 * to its first item.
 */
package com.galvobex.android.template;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.template.adapter.SvgAdapter;
import com.galvobex.android.template.model.AutoTemplateResult;
import com.galvobex.android.template.model.TitleEvent;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.utils.TDLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AutoTemplateFragment extends Fragment {
    @BindView(R.id.rcv_images)
    RecyclerView rcvImages;
    private AutoTemplateResult.ResultEntity data;
    private SvgAdapter adapter;
    private GridLayoutManager lm;
    private String[] titles;
    private int[] categoryIndexes;
    private double progressFile = 0;
    /**
     * Last category index announced through TitleEvent; because it starts at 0, no event is posted
     * until the top item falls into a different category.
     */
    int temposition = 0;
    private String imageUrl;
    private Unbinder unbinder;

    /**
     * Puts the values in a Bundle, so a fragment recreated by the framework reads the same
     * arguments in onCreateView; errImageUrl is stored under the key imageUrl and later forwarded
     * to the detail screen.
     */
    public static AutoTemplateFragment newInstance(AutoTemplateResult.ResultEntity data, String userImagePath, String errImageUrl) {
        AutoTemplateFragment fragment = new AutoTemplateFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        args.putString("userImage", userImagePath);
        args.putString("imageUrl", errImageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_template, container, false);
        // getArguments() returns null unless arguments were set, as newInstance does.
        data = getArguments().getParcelable("data");
        String userImagePath = getArguments().getString("userImage");
        imageUrl = getArguments().getString("imageUrl");
        unbinder = ButterKnife.bind(this, view);
        List<AutoTemplateResult.ResultEntity.ChildrenEntity> images = data.getChildren();
        lm = new GridLayoutManager(getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        rcvImages.setLayoutManager(lm);
        adapter = new SvgAdapter(getContext(), userImagePath, images);
        // Hands the adapter the arrays setScrollData stored so far, so that call belongs before
        // the view is created; a later setScrollData only replaces this fragment's fields.
        adapter.setScrollData(titles, categoryIndexes);
        rcvImages.setAdapter(adapter);
        adapter.setOnClickItem(new SvgAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, AutoTemplateResult.ResultEntity.ChildrenEntity data) {
                // Only items whose isCreateGoods equals 1 open a detail screen; taps on other
                // items do nothing here.
                if (data.getIsCreateGoods()==1) {
                    uploadFile(userImagePath, data);
                }
            }
        });
        rcvImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                TDLog.d("dy", String.valueOf(dy));
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) for an empty
                // grid, which getTabPosition maps to -1 and the check below ignores.
                int position = lm.findFirstVisibleItemPosition();
                int tabPosition = getTabPosition(position);
                // Posting only on a change keeps EventBus from getting a TitleEvent for every
                // scrolled pixel within the same category.
                if (tabPosition >= 0 && temposition != tabPosition) {
                    temposition = tabPosition;
                    EventBus.getDefault().post(new TitleEvent(temposition));
                    TDLog.d("scrollposition", "position" + titles[temposition]);
                }
            }
        });
        return view;

    }

    /**
     * Linear scan of categoryIndexes, which must hold ascending start positions: each category
     * covers [its start, next start), and the last one runs to Integer.MAX_VALUE. For {0, 6, 14},
     * position 9 fails [0, 6) and matches [6, 14), giving 1; position 20 gives 2; -1, or any
     * position below the first start, gives -1.
     */
    private int getTabPosition(int position) {

        for (int index = 0; index < categoryIndexes.length; index++) {

            int startPosition = categoryIndexes[index];
            int lastPosition;
            if (index + 1 < categoryIndexes.length) {
                lastPosition = categoryIndexes[index + 1];
            } else {
                lastPosition = Integer.MAX_VALUE;
            }
            if (startPosition <= position && position < lastPosition) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Opens the 2D detail route when productDesignType is 2 and the 3D route for any other value,
     * passing the item's identifiers, the user image path and that image's pixel size.
     */
    private void uploadFile(String path, AutoTemplateResult.ResultEntity.ChildrenEntity data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the image header and fills outWidth and
        // outHeight without allocating pixels; if the file cannot be decoded, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Postcard postcard;
        if (data.getProductDesignType() == 2) {
            postcard = ARouter.getInstance().build("/goods/detail/2d");
        }else{
            postcard = ARouter.getInstance().build("/goods/detail/3d");
        }
            postcard.withString("modelClassId", data.getModelClassId())
                    .withString("productId", data.getProductId())
                    .withString("skunicode", data.getSkunicode())
                    .withString("modelClassId", data.getModelClassId())
                    .withString("goodsId", data.getGoodsId())
                    .withString("goodsName", data.getModelClassName())
                    .withString("goodsType", data.getGoodsType())
                    .withString("imagePath", path)
                    .withBoolean("isTemplate", true)
                    .withString("imageUrl", imageUrl)
                    .withString("productDesignType", String.valueOf(data.getProductDesignType()))
                    .withInt("imageHeight", options.outHeight)
                    .withInt("imageWidth", options.outWidth)
                    .navigation(getContext());
    }


    //上传图片后
    private void postImageAfter(String imgPath, String imageUrl, String path, AutoTemplateResult.ResultEntity.ChildrenEntity
            childrenEntity) {
        // Sends imgPath through SendRequseter and, only when the result is true, reads the size of
        // the image at path and opens the temple3d route; a false result or onFailed leaves the
        // screen as it is.
        SendRequseter.postImageAfters(getActivity().getApplicationContext(),
                imgPath, new SendRequseter.ObtainResult<Boolean>() {
                    @Override
                    public void onSuccessResult(Boolean result) {
                        if (result) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            ARouter.getInstance().build("/goods/detail/temple3d")
                                    .withString("modelClassId", childrenEntity.getModelClassId())
                                    .withString("productId", childrenEntity.getProductId())
                                    .withString("skunicode", childrenEntity.getSkunicode())
                                    .withString("imageUrl", imageUrl)
                                    .withInt("productDesignType", childrenEntity.getProductDesignType())
                                    .withInt("imageHeight", options.outHeight)
                                    .withInt("imageWidth", options.outWidth)
                                    .navigation(getContext());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    @Override
    public void onDestroyView() {
        // unbinder is nulled after unbind because the binding throws IllegalStateException on a
        // second unbind.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Stores the category titles and the adapter position where each category begins; onScrolled
     * reads both arrays with the same index, so titles needs at least as many entries as
     * categoryIndexes.
     */
    public void setScrollData(String[] titles, int[] categoryIndexes) {
        this.titles = titles;
        this.categoryIndexes = categoryIndexes;
    }

    public void scroll(int tag) {
        // Puts the first item of category tag at the top of the grid; lm exists only after
        // onCreateView, and a tag outside categoryIndexes throws ArrayIndexOutOfBoundsException.
        lm.scrollToPositionWithOffset(categoryIndexes[tag], 0);
    }
}
