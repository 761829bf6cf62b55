/*
 * Mutable holder for one design node's editing state: editor region size (512 by 512 unless set),
 * colours, image URLs, a thumbnail path, text and material entries kept as raw fastjson
 * JSONObjects, a user image JSONObject and a SlitTypeItem. clone rebuilds a copy field by field
 * and deep-copies the JSON parts by serializing and re-parsing them. DesignNodeEntity.clone relies
 * on it to copy its appJson. The nested UserImage, MaterialsEntity and TextsEntity classes
 * describe typed shapes with placement matrices, but none of the outer fields use them.
 */
package com.galvobex.andorid.a3dengine.entities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppJsonEntity implements Cloneable {
    /**
     * 编辑区域
     */
    private int editorRegionWidth = 512;
    /**
     * Both editor region dimensions start at 512, the same number as
     * D3ViewConstant.BITMAP_TEXTURE_SIZE, though nothing here reads that constant; clone writes
     * the current values over the copy's defaults.
     */
    private int editorRegionHeight = 512;

    /**
     * nodeName
     */
    private String nodeName;
    /**
     * 背景色
     */
    private String backgroundColor;

    /**
     * 缩略图文件路径
     */
    private String thumbilFilePath;

    /**
     * Builds the copy through setters instead of super.clone(), so nothing in this body throws
     * CloneNotSupportedException even though the signature declares it. Strings are passed as they
     * are, since Java strings are immutable. The lists and the user image get fresh objects; the
     * SlitTypeItem does not.
     */
    @Override
    public AppJsonEntity clone() throws CloneNotSupportedException {
        AppJsonEntity appJsonEntity = new AppJsonEntity();
        appJsonEntity.setNodeName(this.nodeName);
        appJsonEntity.setBackgroundColor(this.backgroundColor);
        appJsonEntity.setOutLineMaskUrl(this.outLineMaskUrl);
        appJsonEntity.setBackgroundImageUrl(this.backgroundImageUrl);
        appJsonEntity.setThumbilUrl(this.thumbilUrl);
        appJsonEntity.setThumbilFilePath(this.thumbilFilePath);
        // JSON objects are deep-copied by re-parsing their serialized form
        if (this.texts != null) {
            List<JSONObject> textsClone = new ArrayList<>();
            for (int i = 0; i < this.texts.size(); i++) {
                // Each element is written to a JSON string and parsed into a new JSONObject, so
                // editing nested values in the copy leaves the original untouched; a null element
                // would make toJSONString throw NullPointerException and abort the whole clone.
                textsClone.add(JSON.parseObject(this.texts.get(i).toJSONString()));
            }
            appJsonEntity.setTexts(textsClone);
        }
        if (this.materials != null) {
            List<JSONObject> materialsClone = new ArrayList<>();
            for (int i = 0; i < this.materials.size(); i++) {
                materialsClone.add(JSON.parseObject(this.materials.get(i).toJSONString()));
            }
            appJsonEntity.setMaterials(materialsClone);
        }
        if (this.userImage != null) {
            // The user image gets the same single serialize-and-parse round trip, and only when it
            // is present.
            appJsonEntity.setUserImage(JSON.parseObject(this.userImage.toJSONString()));
        }
        appJsonEntity.setEditorRegionHeight(this.editorRegionHeight);
        appJsonEntity.setEditorRegionWidth(this.editorRegionWidth);
        // Passes the same SlitTypeItem reference, so after cloning both entities point at one
        // object, and a change made through either entity's getSlitTypeMap is seen by the other.
        appJsonEntity.setSlitTypeMap(this.slitTypeMap);
        return appJsonEntity;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getThumbilFilePath() {
        return thumbilFilePath;
    }

    public void setThumbilFilePath(String thumbilFilePath) {
        this.thumbilFilePath = thumbilFilePath;
    }

    /**
     * The three URL strings get no format check here; whatever the setters receive is stored, and
     * clone copies it unchanged.
     */
    private String outLineMaskUrl;
    private String backgroundImageUrl;
    private String thumbilUrl;

    /**
     * Texts and materials are kept as loose JSONObjects rather than TextsEntity or
     * MaterialsEntity, so their keys and value types are not checked when set.
     */
    private List<JSONObject> texts;

    private List<JSONObject> materials;

    /**
     * Stored as a JSONObject, not the nested UserImage type; null means no user image, and clone
     * then leaves the copy's field null too.
     */
    private JSONObject userImage;

    /**
     * Holds a single SlitTypeItem despite the field name, and it is the only mutable part that
     * clone shares instead of copying.
     */
    private SlitTypeItem slitTypeMap;

    public String getOutLineMaskUrl() {
        return outLineMaskUrl;
    }

    public void setOutLineMaskUrl(String outLineMaskUrl) {
        this.outLineMaskUrl = outLineMaskUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getThumbilUrl() {
        return thumbilUrl;
    }

    public void setThumbilUrl(String thumbilUrl) {
        this.thumbilUrl = thumbilUrl;
    }

    /**
     * Returns the live list, not a copy; adding to it or editing its elements changes this entity
     * directly, and clone gives an independent one.
     */
    public List<JSONObject> getTexts() {
        return texts;
    }

    public void setTexts(List<JSONObject> texts) {
        this.texts = texts;
    }

    public List<JSONObject> getMaterials() {
        return materials;
    }

    public void setMaterials(List<JSONObject> materials) {
        this.materials = materials;
    }

    public JSONObject getUserImage() {
        return userImage;
    }

    public void setUserImage(JSONObject userImage) {
        this.userImage = userImage;
    }

    public SlitTypeItem getSlitTypeMap() {
        return slitTypeMap;
    }

    public void setSlitTypeMap(SlitTypeItem slitTypeMap) {
        this.slitTypeMap = slitTypeMap;
    }

    public int getEditorRegionWidth() {
        return editorRegionWidth;
    }

    public void setEditorRegionWidth(int editorRegionWidth) {
        this.editorRegionWidth = editorRegionWidth;
    }

    public int getEditorRegionHeight() {
        return editorRegionHeight;
    }

    public void setEditorRegionHeight(int editorRegionHeight) {
        this.editorRegionHeight = editorRegionHeight;
    }

    /**
     * Typed form of a user image: remote URLs, the placement matrix in two encodings, and the
     * original width and height, with no logic beyond accessors.
     */
    public static class UserImage {
        /**
         * matrixString : 1.1915471586104514,0.0,-221.06513064186196,0.0,1.1915471586104514,287.6733235877751,0.0,0.0,1.0
         * matrix : {"scale":1.1915471586104514,"translateX":-221.06513064186196,"rotate":0,"translateY":287.6733235877751}
         * orig_width : 655
         * orig_height : 655
         */

        private String remoteOriginalImageUrl;
        private String remoteImageUrl;
        /**
         * In the example above, the nine comma-separated numbers form a row-major 3x3 matrix:
         * entries 0 and 4 hold scale 1.19154..., entry 2 holds translateX -221.065..., entry 5
         * holds translateY 287.673..., and the last row is 0,0,1. The matrix object carries the
         * same values, but nothing here keeps the string and the object in step; each setter
         * changes only its own field.
         */
        private String matrixString;
        private MatrixEntity matrix;
        /**
         * Original width and height are ints, 655 by 655 in the example, and stay 0 until set.
         */
        private int orig_width;
        private int orig_height;

        public int getOrig_width() {
            return orig_width;
        }

        public void setOrig_width(int orig_width) {
            this.orig_width = orig_width;
        }

        public int getOrig_height() {
            return orig_height;
        }

        public void setOrig_height(int orig_height) {
            this.orig_height = orig_height;
        }

        public String getRemoteImageUrl() {
            return remoteImageUrl;
        }

        public void setRemoteImageUrl(String remoteImageUrl) {
            this.remoteImageUrl = remoteImageUrl;
        }

        public String getRemoteOriginalImageUrl() {
            return remoteOriginalImageUrl;
        }

        public void setRemoteOriginalImageUrl(String remoteOriginalImageUrl) {
            this.remoteOriginalImageUrl = remoteOriginalImageUrl;
        }

        public MatrixEntity getMatrix() {
            return matrix;
        }

        public void setMatrix(MatrixEntity matrix) {
            this.matrix = matrix;
        }

        public String getMatrixString() {
            return matrixString;
        }

        public void setMatrixString(String matrixString) {
            this.matrixString = matrixString;
        }

        /**
         * Scale and translations are doubles while rotate is an int; unlike the matrix class
         * inside TextsEntity, this one has no clone.
         */
        public static class MatrixEntity {
            /**
             * scale : 1.1915471586104514
             * translateX : -221.06513064186196
             * rotate : 0
             * translateY : 287.6733235877751
             */

            private double scale;
            private double translateX;
            private int rotate;
            private double translateY;

            public double getTranslateX() {
                return translateX;
            }

            public void setTranslateX(double translateX) {
                this.translateX = translateX;
            }

            public double getTranslateY() {
                return translateY;
            }

            public void setTranslateY(double translateY) {
                this.translateY = translateY;
            }

            public double getScale() {
                return scale;
            }

            public void setScale(double scale) {
                this.scale = scale;
            }

            public int getRotate() {
                return rotate;
            }

            public void setRotate(int rotate) {
                this.rotate = rotate;
            }
        }
    }

    /**
     * Same fields and accessors as UserImage, but its own nested MatrixEntity types the
     * translations as int, so the two matrix classes cannot be assigned to each other even where
     * their values agree.
     */
    public static class MaterialsEntity {
        /**
         * matrixString : 0.18264267182166107,0.0,-233.40317078135677,0.0,0.18264267182166107,275.7414272857576,0.0,0.0,1.0
         * matrix : {"scale":0.18264267182166107,"translateX":-233.40317078135677,"rotate":0,"translateY":275.7414272857576}
         * orig_width : 978
         * orig_height : 978
         */

        private String remoteOriginalImageUrl;
        private String remoteImageUrl;
        /**
         * The example string above follows the same layout: entries 0 and 4 hold scale 0.18264...,
         * and entries 2 and 5 hold the two translations.
         */
        private String matrixString;
        private MatrixEntity matrix;
        private int orig_width;
        private int orig_height;

        public int getOrig_width() {
            return orig_width;
        }

        public void setOrig_width(int orig_width) {
            this.orig_width = orig_width;
        }

        public int getOrig_height() {
            return orig_height;
        }

        public void setOrig_height(int orig_height) {
            this.orig_height = orig_height;
        }

        public String getRemoteImageUrl() {
            return remoteImageUrl;
        }

        public void setRemoteImageUrl(String remoteImageUrl) {
            this.remoteImageUrl = remoteImageUrl;
        }

        public String getRemoteOriginalImageUrl() {
            return remoteOriginalImageUrl;
        }

        public void setRemoteOriginalImageUrl(String remoteOriginalImageUrl) {
            this.remoteOriginalImageUrl = remoteOriginalImageUrl;
        }

        public MatrixEntity getMatrix() {
            return matrix;
        }

        public void setMatrix(MatrixEntity matrix) {
            this.matrix = matrix;
        }

        public String getMatrixString() {
            return matrixString;
        }

        public void setMatrixString(String matrixString) {
            this.matrixString = matrixString;
        }

        public static class MatrixEntity {

            private double scale;
            /**
             * Here translateX and translateY are ints, while scale stays a double.
             */
            private int translateX;
            private int rotate;
            private int translateY;

            public int getTranslateX() {
                return translateX;
            }

            public void setTranslateX(int translateX) {
                this.translateX = translateX;
            }

            public int getTranslateY() {
                return translateY;
            }

            public void setTranslateY(int translateY) {
                this.translateY = translateY;
            }

            public double getScale() {
                return scale;
            }

            public void setScale(double scale) {
                this.scale = scale;
            }

            public int getRotate() {
                return rotate;
            }

            public void setRotate(int rotate) {
                this.rotate = rotate;
            }
        }
    }

    /**
     * Typed text entry with content, default text, font name, colour, font size, dy, a lock flag
     * and a placement matrix; it is the only one of the three nested entity classes with a clone,
     * which also clones the matrix.
     */
    public static class TextsEntity implements Cloneable {
        /**
         * matrixString : 1.0,0.0,0.0,0.0,1.0,-76.55897213165612,0.0,0.0,1.0
         * text : 齐齐哈尔齐
         * defaultText : 此处输入文字
         * fontName : JianDaoBiaoTiKeYunBianSong2.0
         * textColor : 1605DC
         * fontSize : 15.82111173909936
         * dy : 0
         * isLocked : 1
         * matrix : {"translateX":0,"translateY":-76.55897213165612,"rotate":0,"scale":1}
         */

        private String text;
        private String defaultText;
        private String fontName;
        /**
         * The example colour 1605DC has no leading #; the value is kept as a plain string, and
         * nothing here parses it.
         */
        private String textColor;
        /**
         * fontSize is a double, so fractional sizes such as the example's 15.82111... are kept
         * rather than rounded.
         */
        private double fontSize;
        private int dy;

        /**
         * Defaults to 1, the example's value, so new instances and their clones carry 1 until
         * setIsLocked changes it.
         */
        private int isLocked = 1;
        private MatrixEntity matrix;
        private String matrixString;

        /**
         * Protected, so only code in this package or a subclass can call it. Copies every field
         * through setters, shares the immutable strings, and clones the matrix so that changing
         * the copy's matrix leaves the original's as it was.
         */
        @Override
        protected TextsEntity clone() throws CloneNotSupportedException {
            TextsEntity textsEntity = new TextsEntity();
            textsEntity.setText(this.text);
            textsEntity.setDefaultText(this.defaultText);
            textsEntity.setFontName(this.fontName);
            textsEntity.setTextColor(this.textColor);
            textsEntity.setFontSize(this.fontSize);
            textsEntity.setDy(this.dy);
            textsEntity.setIsLocked(this.isLocked);
            // The matrix must be set first: a TextsEntity whose matrix is still null throws
            // NullPointerException here instead of producing a copy.
            textsEntity.setMatrix(this.matrix.clone());
            textsEntity.setMatrixString(this.matrixString);
            return textsEntity;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public void setDefaultText(String defaultText) {
            this.defaultText = defaultText;
        }

        public String getFontName() {
            return fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public double getFontSize() {
            return fontSize;
        }

        public void setFontSize(double fontSize) {
            this.fontSize = fontSize;
        }

        public int getDy() {
            return dy;
        }

        public void setDy(int dy) {
            this.dy = dy;
        }

        public int getIsLocked() {
            return isLocked;
        }

        public void setIsLocked(int isLocked) {
            this.isLocked = isLocked;
        }

        public MatrixEntity getMatrix() {
            return matrix;
        }

        public void setMatrix(MatrixEntity matrix) {
            this.matrix = matrix;
        }

        public String getMatrixString() {
            return matrixString;
        }

        public void setMatrixString(String matrixString) {
            this.matrixString = matrixString;
        }

        /**
         * Four-value placement with double translations and scale and an int rotate; clone copies
         * all four, which makes a full copy since every field is primitive.
         */
        public static class MatrixEntity implements Cloneable {
            /**
             * translateX : 0
             * translateY : -76.55897213165612
             * rotate : 0
             * scale : 1
             */

            private double translateX;
            private double translateY;
            private int rotate;
            private double scale;

            @Override
            protected MatrixEntity clone() throws CloneNotSupportedException {
                MatrixEntity matrixEntity = new MatrixEntity();
                matrixEntity.setTranslateX(translateX);
                matrixEntity.setRotate(rotate);
                matrixEntity.setScale(scale);
                matrixEntity.setTranslateY(translateY);

                return matrixEntity;
            }

            public double getTranslateX() {
                return translateX;
            }

            public void setTranslateX(double translateX) {
                this.translateX = translateX;
            }

            public double getTranslateY() {
                return translateY;
            }

            public void setTranslateY(double translateY) {
                this.translateY = translateY;
            }

            public double getScale() {
                return scale;
            }

            public void setScale(double scale) {
                this.scale = scale;
            }

            public int getRotate() {
                return rotate;
            }

            public void setRotate(int rotate) {
                this.rotate = rotate;
            }
        }
    }
}
