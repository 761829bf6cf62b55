/*
 * Hosts a 3D view (D3View) for editing textures and forwards its loading status, edit requests and
 * screenshots to the listener returned by getInterface(). It also exposes methods that outside
 * callers use to reload, change SKU, build order parameters and collect upload images. The order
 * of setup matters: newInstance stores the arguments, and onActivityCreated then creates the
 * presenter, looks up the views and attaches the listeners before load() passes the arguments to
 * the presenter. The presenter later calls init3DViewData or set3DViewData. These set d3Entity,
 * which the order and upload methods read from its design map.
 */
package com.galvobex.andorid.a3dsdk.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvobex.andorid.a3dsdk.constants.TDErrorCode;
import com.galvobex.andorid.a3dengine.constants.enums.D3Statue;
import com.galvobex.andorid.a3dengine.entities.D3Entity;
import com.galvobex.andorid.a3dengine.entities.DesignNodeEntity;
import com.galvobex.andorid.a3dengine.utils.TDLog;
import com.galvobex.andorid.a3dengine.view.D3View;
import com.galvobex.andorid.a3dengine.view.D3ViewAbs;
import com.galvobex.andorid.a3dsdk.R;
import com.galvobex.andorid.a3dsdk.entities.NodeInfoEntity;
import com.galvobex.andorid.a3dsdk.entities.OrderParams;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.andorid.a3dsdk.network.entity.DesignResp;
import com.galvobex.andorid.a3dsdk.network.entity.GoodsInfoRes;
import com.galvobex.andorid.a3dsdk.utils.FileUtil;
import com.galvobex.andorid.a3dsdk.utils.TaiduHelper;
import com.galvobex.andorid.a3dsdk.view.adapter.DesignAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 贴图编辑Fragment
 */
public class TDFragment extends TD3dFragmentAbs {
    /**
     * Tag used for this fragment's TDLog warnings.
     */
    public static final String TAG = "TDFragment";
    private D3View d3View;
    private TextView scaleNum;

    /**
     * Stays null until init3DViewData or set3DViewData runs. tdEditFinishedWithName returns early
     * while it is null.
     */
    private D3Entity d3Entity;
    private RecyclerView rcvDesign;
    private TDPresenter mPresenter;
    /**
     * Callback stored by tdWillUploadImages and invoked when the view delivers its screenshot in
     * onScreenShotResult.
     */
    private FetchBitmap fetchBitmap;
    public interface FetchBitmap{
        void obtainResult(Bitmap bitmap);
    }
    /**
     * 创建新的Fragement
     * @param skuCode 型号sku
     */
    public static TDFragment newInstance(String skuCode){
        // A goodsId of 0 means no "goodsId" key is written, and load() reads the same 0 back as
        // its default.
        return newInstance(skuCode,0);
    }
    public static TDFragment newInstance(String skuCode,TemplateSourceEntity templateSourceEntity){
        return newInstance(skuCode,0,templateSourceEntity);
    }
    public static TDFragment newInstance(String skuCode, long goodsId) {
        // The source value defaults to "1" when the caller gives none.
        return newInstance(skuCode,goodsId,"1");
    }
    public static TDFragment newInstance(String skuCode, long goodsId, String source) {
        return newInstance(skuCode,goodsId, null,source);
    }
    public static TDFragment newInstance(String skuCode, long goodsId, TemplateSourceEntity templateSourceEntity){
        return newInstance(skuCode,goodsId,templateSourceEntity,"1");
    }
    /**
     * All overloads end here. A non-null template sets the "isTemplate" flag and marks the entity
     * as a template before it is stored.
     */
    public static TDFragment newInstance(String skuCode, long goodsId, TemplateSourceEntity templateSourceEntity,String source) {
        TDFragment tdFragment = new TDFragment();
        Bundle bundle = new Bundle();
        if (templateSourceEntity != null) {
            bundle.putBoolean("isTemplate", true);
            templateSourceEntity.setTemplate(true);
            bundle.putParcelable("template", templateSourceEntity);
        }
        // goodsId is omitted when 0, so load() falls back to its default of 0.
        if (goodsId != 0) bundle.putLong("goodsId", goodsId);
        bundle.putString("skuCode", skuCode);
        bundle.putString("source", source);

        tdFragment.setArguments(bundle);
        return tdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later in findViews, which runs from
        // onActivityCreated once getView() is available.
        return inflater.inflate(R.layout.taidu_fragment_taidu, container, false);
    }

    /**
     * find views
     */
    private void findViews() {
        View view = getView();
        // The assert is checked only when Java assertions are enabled, so it does not guard the
        // lookups below otherwise.
        assert view != null;
        view.findViewById(R.id.btn_clear_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the SDK cache directory and then closes the hosting activity.
                FileUtil.deleteDir(TaiduHelper.getCacheDir(getActivity()));
                getActivity().finish();
            }
        });
        rcvDesign = (RecyclerView) view.findViewById(R.id.rcv_design);

        d3View = (D3View) view.findViewById(R.id.view_3d);

        scaleNum = (TextView) view.findViewById(R.id.scale_num);
        // The scale label starts hidden, although onScale keeps updating its text.
        scaleNum.setVisibility(View.GONE);
        // Y rotation starts disabled until init3DViewData decides from the goods info.
        setRoateYEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls made before findViews has assigned d3View.
        if (d3View != null) d3View.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (d3View != null) d3View.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (d3View != null) d3View.onDestoryView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before load(). findViews must run before initViews and
        // initSDKInitializer because both dereference d3View.
        mPresenter = new TDPresenter(this);
        findViews();//查找页面控件
        initViews();//初始化所有控件
        initSDKInitializer();//继承D3View到初始化事件
        load();

    }

    @Override
    public void tdEditFinishedWithName(String appJson) {

        if (d3Entity == null) {
            TDLog.w(TAG, "onActivityResult()时, d3Entity为null, 页面需要重载");
            return;
        }
        // A true result means the presenter applied the edited texture, so the view refreshes its
        // textures with false, while set3DViewData passes true.
        if(mPresenter.tdEditFinishedWithName(appJson,d3Entity)){
            d3View.setAllTexture(false);
        }else {
            // The missing-texture warning is logged only when a listener interface is attached.
            if(getInterface()!=null)TDLog.w(TDErrorCode.ABSENCE_SOURCE,"编辑完成的贴图不存在");
        }
    }

    public GoodsInfoRes.GoodsVo getGoodsInfo(){
        return  mPresenter.getGoodsInfo();
    }
    public void tdWillUploadImages(FetchBitmap fetchBitmap){
        this.fetchBitmap = fetchBitmap;
        // The bitmap arrives asynchronously through onScreenShotResult, which calls the stored
        // callback.
        d3View.getScreenShot();
    }
    public void resetCamera(){
        d3View.resetCamera();
    }

    /**
     * 初始化操作
     */
    private void load() {
        Bundle arguments = getArguments();
        // Reads back the keys written by newInstance. The template is read only when the flag was
        // set.
        boolean template = arguments.getBoolean("isTemplate");
        long goodsId = arguments.getLong("goodsId", 0);
        String skuCode =arguments.getString("skuCode");
        String source = arguments.getString("source");
        TemplateSourceEntity templateSourceEntity = null;
        if (template) {
            templateSourceEntity = arguments.getParcelable("template");
        }

        // 初始化3D
        mPresenter.setPresenterTemplateData(goodsId,skuCode, templateSourceEntity,source);
    }
    @Override
    public void tdReload() {

        // Reloads with the presenter's stored goodsId, SKU and template. This three-argument call
        // passes no source.
        mPresenter.setPresenterTemplateData(mPresenter.getGoodsId(),mPresenter.getSkuniCode(), mPresenter.getTemplateData());
    }

    @Override
    public void tdChangeSku(String skuCode){
        // Updates the template's SKU first, so the template and the new skuCode agree when data is
        // reloaded.
        if(mPresenter.getTemplateData()!=null)mPresenter.getTemplateData().setSkuCode(skuCode);
        mPresenter.setPresenterTemplateData(mPresenter.getGoodsId(),skuCode, mPresenter.getTemplateData());

    }

    public String tdGetOrderParams() {
        OrderParams orderParams = new OrderParams();
        // tckd is always the empty string here. svgInfo is built from the current d3Entity's
        // design map.
        orderParams.setTckd("");
        orderParams.setSkuniCode(mPresenter.getSkuniCode());
        orderParams.setSvgInfo(mPresenter.getModelJson(d3Entity.getDesignEntity().getDesignMap()));
        return JSON.toJSONString(orderParams);
    }

    public HashMap<String, String> tdGetUploadImages() {
        // The upload images are taken from the design map of the entity last set on this fragment.
        return mPresenter.getUploadImages(d3Entity.getDesignEntity().getDesignMap());
    }

    public void tdAddImageUrlToParams(String path, String url) {
        // Passes the path and url to the presenter along with the current design map.
        mPresenter.addImageUrlToParams(path, url,d3Entity.getDesignEntity().getDesignMap());
    }


    /**
     * 初始化所有控件
     */
    private void initViews() {
        d3View.setD3LoadingStatue(new D3View.D3LoadingStatue() {
            @Override
            public void d3Statue(D3Statue statue) {
                // Status events that arrive after the fragment is detached are ignored.
                if (!isDetached()) {
                    if (statue == D3Statue.LOADING) {
                        if(getInterface()!=null)getInterface().onStartLoad();

                    } else if (statue == D3Statue.SUCCESS) {
                        if(getInterface()!=null)getInterface().onLoadSuccess();

                    } else if (statue == D3Statue.FAILED) {
                        // A render failure is reported with RENDING_ERROR and is also logged even
                        // when no listener is attached.
                        if(getInterface()!=null)getInterface().onLoadFailed(TDErrorCode.RENDING_ERROR,"3d模型渲染失败");
                        TDLog.w(TAG, "3d模型渲染失败");
                    }
                }


            }

            @Override
            public void onScale(float scale) {
                // Updates the scale text for every scale change the view reports.
                scaleNum.setText("当前缩放度:" + scale);
            }
        });
    }

    /**
     * 初始化所有View数据
     *
     * @param d3Entity 网络获得的数据
     */
    public void init3DViewData(D3Entity d3Entity) {
        this.d3Entity = d3Entity;
        // Rotation about Y is enabled only when getProductAngleRotation() is 0. For example, 0
        // enables it and any other value disables it.
        setRoateYEnable(mPresenter.getGoodsInfo().getProductAngleRotation()==0);
        d3View.setD3Entity(d3Entity);
        // The entity must be set on the view before load3dData reads it.
        d3View.load3dData();
    }

    /**
     * 设置是否有动画(上下)
     *
     * @param flag  false没有动画 true有动画
     */
    public void setAnimaEnable(boolean flag) {
        if (d3View != null)
            d3View.setAnimEnable(flag);
    }

    /**
     * 设置新的3D数据并刷新全部贴图
     */
    public void set3DViewData(D3Entity d3Entity) {
        // Unlike init3DViewData, this replaces the entity without calling load3dData and only
        // reapplies every texture.
        this.d3Entity = d3Entity;
        d3View.setD3Entity(d3Entity);
        d3View.setAllTexture(true);
    }

    public void setRoateYEnable(boolean roateYEnable) {
        if (d3View != null) d3View.setRoateYEnable(roateYEnable);
    }

    /**
     * 初始化D3View监听
     */
    private void initSDKInitializer() {
        d3View.init(new D3ViewAbs.Initializer() {

            @Override
            public void openEdit(String name) {//打开编辑

                // Reads the design map from the view's current entity rather than from the
                // d3Entity field.
                HashMap<String, DesignNodeEntity> designMap = d3View.getD3Entity().getDesignEntity().getDesignMap();
                // The presenter looks up the node by name. A null result is logged under
                // NOT_FOUND_MODULE instead of opening the editor.
                NodeInfoEntity modelNode = mPresenter.resetOutEditData(name, designMap,d3View.getD3Entity().getDesignEntity().getModelType());
                if(getInterface()!=null){
                    if (modelNode == null) {
                        TDLog.e(TDErrorCode.NOT_FOUND_MODULE,"modelJson 没有该裁片:" + name);
                    } else {
                        getInterface().openEdit(modelNode);
                    }
                }

            }

            @Override
            public void downloadTexture(D3View paramsView, List<String> paramsDownloadList) {//需要下载的图
            }

            @Override
            public void onScreenShotResult(Bitmap bitmap) {
                // The bitmap is forwarded only when both a listener interface and a callback
                // exist. fetchBitmap is not cleared, so later screenshots reuse it.
                if(getInterface()!=null && fetchBitmap!=null){
                    fetchBitmap.obtainResult(bitmap);
                }
            }
        });
    }

    public void drawDesignList(List<DesignResp.ResultEntity.GoodsInfoVosEntity> goodsInfoVos) {
        // A null or empty list returns early, and the list is never made visible.
        if (goodsInfoVos == null || goodsInfoVos.size() == 0) return;
        rcvDesign.setVisibility(View.VISIBLE);
        DesignAdapter adapter = new DesignAdapter(getActivity(), goodsInfoVos);
        // The first item is marked selected before the adapter is attached. The earlier return
        // already guarantees that the list is not empty.
        if (goodsInfoVos.size() > 0) goodsInfoVos.get(0).setSelected(true);
        rcvDesign.setAdapter(adapter);
        // A single-row horizontal staggered grid, so items scroll sideways.
        rcvDesign.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter.setOnItemSelect(new DesignAdapter.ItemSelect() {
            @Override
            public void onSelect(DesignResp.ResultEntity.GoodsInfoVosEntity data) {
                // Each selection is handed to the presenter.
                mPresenter.selectGoods(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only if onActivityCreated created it.
        if(mPresenter!=null)mPresenter.onDestroy();
    }
}
