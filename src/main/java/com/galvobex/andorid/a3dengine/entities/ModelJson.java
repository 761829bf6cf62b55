/*
 * One class per level of the JSON nesting: ModelJson holds tDModel, which holds the node list, and
 * each node holds an appJson. Every field starts null, so a reader has to check each level before
 * going deeper.
 */
package com.galvobex.andorid.a3dengine.entities;

import java.util.List;

/**
 * The 3D model JSON {"tDModel":{"nodes":[{"appJson":{...}}]}} (fastjson). It goes back to the
 * server as the order's svgInfo.
 */
public class ModelJson {
    private TDModelEntity tDModel;

    public TDModelEntity getTDModel() {
        return tDModel;
    }

    public void setTDModel(TDModelEntity tDModel) {
        this.tDModel = tDModel;
    }

    public static class TDModelEntity {
        /**
         * Null, not an empty list, when the JSON has no nodes array.
         */
        private List<NodesEntity> nodes;

        public List<NodesEntity> getNodes() {
            return nodes;
        }

        public void setNodes(List<NodesEntity> nodes) {
            this.nodes = nodes;
        }

        public static class NodesEntity {
            private AppJsonEntity appJson;

            public AppJsonEntity getAppJson() {
                return appJson;
            }

            public void setAppJson(AppJsonEntity appJson) {
                this.appJson = appJson;
            }
        }
    }
}
