package com.galvobex.android.onlinevideoplayer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TmpVideoTest {
    @Test
    public void plays() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", "https://img.shop.example/v.mp4").putExtra("title", "T");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, i).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View close = null;
        for (int k = 0; k < root.getChildCount(); k++) if (!(root.getChildAt(k) instanceof cn.jzvd.JZVideoPlayerStandard)) close = root.getChildAt(k);
        close.performClick();
        assertTrue(a.isFinishing());
    }
}
