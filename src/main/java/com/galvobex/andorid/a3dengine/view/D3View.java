package com.galvobex.andorid.a3dengine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvobex.andorid.a3dengine.constants.D3ViewConstant;
import com.galvobex.andorid.a3dengine.constants.enums.D3Statue;
import com.galvobex.andorid.a3dengine.entities.D3Entity;
import com.galvobex.andorid.a3dengine.entities.DesignEntity;
import com.galvobex.andorid.a3dengine.entities.DesignNodeEntity;
import com.galvobex.andorid.a3dengine.helper.LightHelper;
import com.galvobex.andorid.a3dengine.presenter.D3ViewPresenter;
import com.galvobex.andorid.a3dengine.rajawali3d.D3ViewCamera;
import com.galvobex.andorid.a3dengine.utils.D3ViewBitmapUtil;

import org.rajawali3d.cameras.ArcballCamera;
import org.rajawali3d.scene.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods' 3D view. It sets up the scene (lights and camera by model type) and builds one
 * 512x512 texture per design node: the sku image, the user image over it, white for isWhite nodes
 * and transparent when there is no image. Without the GL renderer the node textures are drawn as
 * a row of tiles, and a tap on a clickable node's tile opens its editor.
 */
public class D3View extends D3ViewAbs implements ArcballCamera.SingleTap {
    private final D3ViewPresenter presenter = new D3ViewPresenter(this);
    private final Scene scene = new Scene();
    private final Map<String, Bitmap> textures = new LinkedHashMap<>();
    private D3ViewCamera camera;
    private D3LoadingStatue d3LoadingStatue;
    private boolean roateYEnable = true;
    private boolean animEnable = false;

    public interface D3LoadingStatue {
        void d3Statue(D3Statue statue);

        void onScale(float scale);
    }

    public D3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setD3LoadingStatue(D3LoadingStatue d3LoadingStatue) {
        this.d3LoadingStatue = d3LoadingStatue;
    }

    public void setD3Entity(D3Entity d3Entity) {
        presenter.setD3Entity(d3Entity);
    }

    public D3Entity getD3Entity() {
        return presenter.getD3Entity();
    }

    /**
     * Loads the entity's model: LOADING, then SUCCESS once lights, camera and textures are set, or
     * FAILED when the .obj file is missing.
     */
    public void load3dData() {
        statue(D3Statue.LOADING);
        String objPath = getD3Entity().getD3obj().getObjPath();
        if (TextUtils.isEmpty(objPath) || !new File(objPath).isFile()) {
            statue(D3Statue.FAILED);
            return;
        }
        DesignEntity design = getD3Entity().getDesignEntity();
        LightHelper.setLight(scene, design.getLightType());
        camera = LightHelper.addCamera(getContext(), this, scene, design.getModelType(), design.getFaceNum(), this,
                d3LoadingStatue, design.getScale(), design.getWhirlPoint());
        setAllTexture(true);
        statue(D3Statue.SUCCESS);
    }

    /**
     * Rebuilds the textures: all of them, or only nodes without one yet and nodes whose data was
     * changed by an edit. Local files that are missing are handed to downloadTexture.
     */
    public void setAllTexture(boolean all) {
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, DesignNodeEntity> entry : presenter.getTextureMap().entrySet()) {
            DesignNodeEntity node = entry.getValue();
            if (!all && textures.containsKey(entry.getKey()) && !node.isChanged()) {
                continue;
            }
            int size = D3ViewConstant.BITMAP_TEXTURE_SIZE;
            Bitmap texture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(texture);
            if (node.isWhite()) {
                canvas.drawColor(Color.WHITE);
            } else {
                drawLayer(canvas, node.getSkuPath(), missing);
                if (!TextUtils.isEmpty(node.getUserImage())) {
                    drawLayer(canvas, presenter.getTexturePicPath(entry.getKey()), missing);
                }
            }
            Bitmap old = textures.put(entry.getKey(), texture);
            if (old != null) old.recycle();
        }
        if (!missing.isEmpty() && initializer != null) {
            initializer.downloadTexture(this, missing);
        }
        invalidate();
    }

    private void drawLayer(Canvas canvas, String path, List<String> missing) {
        if (TextUtils.isEmpty(path)) return;
        if (!new File(path).isFile()) {
            missing.add(path);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return;
        int size = D3ViewConstant.BITMAP_TEXTURE_SIZE;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        canvas.drawBitmap(D3ViewBitmapUtil.composeBitmap(scaled, size, size, 0xCC), 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textures.isEmpty()) return;
        int tile = getWidth() / textures.size();
        int i = 0;
        for (Bitmap texture : textures.values()) {
            canvas.drawBitmap(texture, null, new Rect(i * tile, 0, (i + 1) * tile, Math.min(tile, getHeight())), null);
            i++;
        }
    }

    /**
     * With Y rotation off, a drag reaches the camera on the view's middle column, where the
     * arcball turns the model about X only.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!roateYEnable && event.getActionMasked() == MotionEvent.ACTION_MOVE) event.setLocation(getWidth() / 2f, event.getY());
        return super.dispatchTouchEvent(event);
    }

    /**
     * The tile under the tap picks the node; only clickable nodes open the editor.
     */
    @Override
    public void onSingleTap(MotionEvent event) {
        if (textures.isEmpty() || getWidth() == 0 || initializer == null) return;
        int index = (int) (event.getX() / (getWidth() / textures.size()));
        List<String> names = new ArrayList<>(textures.keySet());
        if (index < 0 || index >= names.size()) return;
        DesignNodeEntity node = presenter.getTextureMap().get(names.get(index));
        if (node != null && node.isClickAble()) {
            initializer.openEdit(node.getNodeName());
        }
    }

    /**
     * Draws the current frame into a bitmap and hands it to onScreenShotResult.
     */
    public void getScreenShot() {
        post(new Runnable() {
            @Override
            public void run() {
                int w = getWidth() > 0 ? getWidth() : D3ViewConstant.BITMAP_TEXTURE_SIZE;
                int h = getHeight() > 0 ? getHeight() : D3ViewConstant.BITMAP_TEXTURE_SIZE;
                Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                draw(new Canvas(shot));
                if (initializer != null) initializer.onScreenShotResult(shot);
            }
        });
    }

    public void resetCamera() {
        if (camera != null) camera.reset();
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setRoateYEnable(boolean roateYEnable) {
        this.roateYEnable = roateYEnable;
    }

    private void statue(D3Statue statue) {
        if (d3LoadingStatue != null) d3LoadingStatue.d3Statue(statue);
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestoryView() {
        for (Bitmap texture : textures.values()) {
            texture.recycle();
        }
        textures.clear();
    }
}
