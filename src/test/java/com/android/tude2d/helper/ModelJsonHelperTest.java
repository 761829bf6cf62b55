package com.android.tude2d.helper;

import android.graphics.Bitmap;

import com.android.tude2d.entity.ModelJson2DItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelJsonHelperTest {

    @Test
    public void aTemplateFitsInsideTheMaskWhenNotBigAndNeedsALocalFile() throws Exception {
        File file = File.createTempFile("wide", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ModelJson2DItemEntity mask = new ModelJson2DItemEntity();
        mask.setWidth(200);
        mask.setHeight(100);
        mask.setMaskX(10);
        mask.setMaskY(20);

        // as wide as the mask, centred on its height: 200x50 at (10, 45)
        ModelJson2DItemEntity item = ModelJsonHelper.initTemplateData(mask, "", file.getPath(), false);
        assertEquals(1, item.getImgFlag());
        assertEquals(200, item.getWidth());
        assertEquals(50, item.getHeight());
        assertEquals(10, item.getMaskX(), 0);
        assertEquals(45, item.getMaskY(), 0);
        assertEquals("matrix(1.0 0.0 -0.0 1.0 10.0 45.0)", item.getMatrix());

        assertNull(ModelJsonHelper.initTemplateData(mask, "https://img.shop.example/t.png", "", true));
    }
}
