package com.galvobex.android.operateview;

import android.graphics.PointF;

import java.util.List;

/**
 * A closed polygon (the corners of a layer, in order) that answers whether a point lies inside it.
 */
public class Lasso {

    private final float[] polyX;
    private final float[] polyY;

    public Lasso(List<PointF> points) {
        polyX = new float[points.size()];
        polyY = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            polyX[i] = points.get(i).x;
            polyY[i] = points.get(i).y;
        }
    }

    /**
     * Even-odd rule: a ray from (x, y) to the right crosses the edges an odd number of times.
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = polyX.length - 1; i < polyX.length; j = i++) {
            if ((polyY[i] > y) != (polyY[j] > y)
                    && x < (polyX[j] - polyX[i]) * (y - polyY[i]) / (polyY[j] - polyY[i]) + polyX[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
