/*
 * Tests DiyObjCompareUtil.compareData, which returns true when a 3D edit changed. Each case parses
 * one fixed edit JSON into Edit3DInputBean twice, once as is and once after one text substitution,
 * and compares the two beans. The cases cover transform values moved inside or past small
 * tolerances, and a changed text, font, color, image, mask or background, or an added material.
 */
package com.galvobex.android.tudelib.utils;

import com.alibaba.fastjson.JSON;
import com.galvobex.android.tudelib.network.entity.Edit3DInputBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Whether a 3D edit changed, as the 3D edit page asks it: the node's JSON before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyObjCompareUtilTest {
    /**
     * Each transform value occurs once in the string (rotate 10/20/30, scale 1/2/3, translateX
     * 50/150/250, translateY 80/180/280), so one replace() edits exactly one node.
     */
    private static final String EDIT = "{\"userImage\":{\"remoteOriginalImageUrl\":\"u/me.png\","
            + "\"matrix\":{\"rotate\":10,\"scale\":1,\"translateX\":50,\"translateY\":80}},"
            + "\"materials\":[{\"remoteImageUrl\":\"m/star.png\",\"matrix\":{\"rotate\":20,\"scale\":2,\"translateX\":150,\"translateY\":180}}],"
            + "\"texts\":[{\"text\":\"Hi\",\"url\":\"f/serif.ttf\",\"textColor\":\"#000000\","
            + "\"matrix\":{\"rotate\":30,\"scale\":3,\"translateX\":250,\"translateY\":280}}],"
            + "\"mask\":{\"remoteImageUrl\":\"k/round.png\"},\"backgroundImageUrl\":\"\"}";

    /** Whether the edit counts as changed once `from` in its JSON is replaced by `to`. */
    private static boolean changed(String from, String to) {
        // This guards every case: if `from` were missing, replace would change nothing, so an
        // "unchanged" assertion would pass without testing anything.
        assertTrue(EDIT.contains(from));
        return DiyObjCompareUtil.compareData(JSON.parseObject(EDIT, Edit3DInputBean.class),
                JSON.parseObject(EDIT.replace(from, to), Edit3DInputBean.class));
    }

    @Test
    public void identicalEditIsUnchanged() {
        // Replacing the whole string with itself gives two beans parsed from identical JSON; the
        // second case removes the backgroundImageUrl key altogether.
        assertFalse(changed(EDIT, EDIT));
        // an empty background and none at all are the same
        assertFalse(changed(",\"backgroundImageUrl\":\"\"", ""));
    }

    @Test
    public void movesWithinTheTolerancesAreUnchanged() {
        // Rotation moved by 0.9 counts as the same edit, and moved by 1.2 as a change.
        assertFalse(changed("\"rotate\":10", "\"rotate\":10.9"));
        assertTrue(changed("\"rotate\":10", "\"rotate\":11.2"));
        // Scale moved by 0.008 is unchanged, but moved by 0.02 it is changed.
        assertFalse(changed("\"scale\":2", "\"scale\":2.008"));
        assertTrue(changed("\"scale\":2", "\"scale\":2.02"));
        // translateX on the text node moved by 2.5 is unchanged, but moved by 3.5 it is changed.
        assertFalse(changed("\"translateX\":250", "\"translateX\":252.5"));
        assertTrue(changed("\"translateX\":250", "\"translateX\":253.5"));
        // The same 2.5 and 3.5 limits hold for a decrease, here on the user image's translateY.
        assertFalse(changed("\"translateY\":80", "\"translateY\":77.5"));
        assertTrue(changed("\"translateY\":80", "\"translateY\":76.5"));
    }

    @Test
    public void changedContentIsAChange() {
        assertTrue(changed("\"Hi\"", "\"Hello\""));
        assertTrue(changed("f/serif.ttf", "f/sans.ttf"));
        assertTrue(changed("#000000", "#ff0000"));
        assertTrue(changed("m/star.png", "m/heart.png"));
        // Appends a second material with no matrix after the first, so a longer materials list
        // counts as a change even though the first entry is untouched.
        assertTrue(changed("}}],\"texts\"", "}},{\"remoteImageUrl\":\"m/heart.png\"}],\"texts\""));
        assertTrue(changed("u/me.png", "u/you.png"));
        assertTrue(changed("k/round.png", "k/square.png"));
        // Unlike removing an empty background, setting one to a real image is a change.
        assertTrue(changed("\"backgroundImageUrl\":\"\"", "\"backgroundImageUrl\":\"b/blue.png\""));
    }
}
