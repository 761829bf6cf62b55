/*
 * Decides whether two texture-node names refer to the same node by comparing them after
 * shortening. For non-D3 model types the last two underscore-separated parts are dropped first,
 * while D3 names must match exactly.
 */
package com.galvobex.andorid.a3dengine.helper;

import com.galvobex.andorid.a3dengine.entities.ModelType;

/**
 * 贴图模版判断帮助
 */
public class TaiduHelper {

    // 判断是否有这个节点
    public static boolean compareName(ModelType modelType, String serverNodeName, String clientNodeName) {
        String shortServerNodeName = getShortName(modelType, serverNodeName);
        String shortClientNodeName = getShortName(modelType, clientNodeName);
        return shortServerNodeName.equals(shortClientNodeName);
    }

    /**
     * For example, "body_front_01" becomes "body". "a_b" is kept whole because "a" contains no
     * further underscore, and an underscore at index 0 is never treated as a separator.
     */
    public static String getShortName(ModelType modelType, String serverNodeName) {
        if (modelType != ModelType.D3) {
            int endPosition = serverNodeName.lastIndexOf("_");
            if (endPosition >= 1) {
                int nextEndPosition = serverNodeName.substring(0, endPosition).lastIndexOf("_");
                if (nextEndPosition >= 1)
                    serverNodeName = serverNodeName.substring(0, nextEndPosition);
            }
        }
        return serverNodeName;
    }


}
