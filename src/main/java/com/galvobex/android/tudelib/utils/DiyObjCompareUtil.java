/*
 * Decides whether a 3D edit state changed between two snapshots, and whether a 3D design JSON
 * holds any content at all. compareData checks the user image, materials, texts, mask and
 * background in that fixed order, and each stage runs only while no change has been found, so the
 * first difference ends the work. Strings go through compareString for an equality check that is
 * aware of empty values, and matrices go through compareMatrix for a tolerance check. isGoodsNone
 * runs isItemNone over each design node and reports an empty design only when no node holds
 * content.
 */
package com.galvobex.android.tudelib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.tudelib.network.entity.Edit3DInputBean;
import com.galvobex.android.tudelib.network.entity.Edit3dImageBean;
import com.galvobex.android.tudelib.network.entity.Edit3dTextBean;

import java.util.List;

public class DiyObjCompareUtil {

    /**
     * Returns true as soon as any compared field differs, and both snapshots must be non-null. For
     * each optional part, null on both sides counts as unchanged and null on exactly one side
     * counts as changed.
     */
    public static boolean compareData(Edit3DInputBean sourceData, Edit3DInputBean resultData) {
        boolean ischange = false;

        // For the user image, only the remote original image URL and the matrix are compared, and
        // the matrix is checked only once the URLs match.
        if (sourceData.getUserImage() != null && resultData.getUserImage() != null) {
            ischange = compareString(sourceData.getUserImage().getRemoteOriginalImageUrl(), resultData.getUserImage().getRemoteOriginalImageUrl());
            if (!ischange) {
                EditMatrixBean sourceMatrix = sourceData.getUserImage().getMatrix();
                EditMatrixBean resultMatrix = resultData.getUserImage().getMatrix();
                ischange = compareMatrix(sourceMatrix, resultMatrix);
            }
        } else if (sourceData.getUserImage() != null && resultData.getUserImage() == null) {
            ischange = true;
        } else if (sourceData.getUserImage() == null && resultData.getUserImage() != null) {
            ischange = true;
        }

        if (!ischange) {
            if (sourceData.getMaterials() != null && resultData.getMaterials() != null) {
                // A size mismatch is a change at once. With equal sizes, items are paired by
                // index, so the same materials in another order count as changed, while two empty
                // lists count as unchanged.
                if (sourceData.getMaterials().size() == resultData.getMaterials().size()) {
                    List<Edit3dImageBean> sourceImageBeans = sourceData.getMaterials();
                    List<Edit3dImageBean> resuleImageBeans = resultData.getMaterials();
                    for (int imageIndex = 0; imageIndex < sourceImageBeans.size(); imageIndex++) {
                        ischange = compareString(sourceImageBeans.get(imageIndex).getRemoteImageUrl(), resuleImageBeans.get(imageIndex).getRemoteImageUrl());
                        if (ischange) {
                            break;
                        }
                        EditMatrixBean sourceMatrix = sourceImageBeans.get(imageIndex).getMatrix();
                        EditMatrixBean resultMatrix = resuleImageBeans.get(imageIndex).getMatrix();
                        ischange = compareMatrix(sourceMatrix, resultMatrix);
                        if (ischange) {
                            break;
                        }
                    }
                } else {
                    ischange = true;
                }
            } else if (sourceData.getMaterials() != null && resultData.getMaterials() == null) {
                ischange = true;
            } else if (sourceData.getMaterials() == null && resultData.getMaterials() != null) {
                ischange = true;
            }
        }

        if (!ischange) {
            if (sourceData.getTexts() != null && resultData.getTexts() != null) {
                if (sourceData.getTexts().size() == resultData.getTexts().size()) {
                    List<Edit3dTextBean> sourceTextBeans = sourceData.getTexts();
                    List<Edit3dTextBean> resuleTextBeans = resultData.getTexts();
                    // Each text pair is checked as content, then font URL, then color, then
                    // matrix, and the loop breaks on the first difference.
                    for (int imageIndex = 0; imageIndex < sourceTextBeans.size(); imageIndex++) {
                        String sourceText = sourceTextBeans.get(imageIndex).getText();
                        String resultText = resuleTextBeans.get(imageIndex).getText();
                        ischange = compareString(sourceText, resultText);
                        if (ischange) {
                            break;
                        } else {
                            String sourceFontUrl = sourceTextBeans.get(imageIndex).getUrl();
                            String resultFontUrl = resuleTextBeans.get(imageIndex).getUrl();
                            ischange = compareString(sourceFontUrl, resultFontUrl);
                            if (ischange) {
                                break;
                            }
                        }
                        String sourceColor = sourceTextBeans.get(imageIndex).getTextColor();
                        String resultColor = resuleTextBeans.get(imageIndex).getTextColor();
                        ischange = compareString(sourceColor, resultColor);
                        if (ischange) {
                            break;
                        }
                        EditMatrixBean sourceMatrix = sourceTextBeans.get(imageIndex).getMatrix();
                        EditMatrixBean resultMatrix = resuleTextBeans.get(imageIndex).getMatrix();
                        ischange = compareMatrix(sourceMatrix, resultMatrix);
                        if (ischange) {
                            break;
                        }
                    }
                } else {
                    ischange = true;
                }
            } else if (sourceData.getTexts() != null && resultData.getTexts() == null) {
                ischange = true;
            } else if (sourceData.getTexts() == null && resultData.getTexts() != null) {
                ischange = true;
            }
        }

        if (!ischange) {
            // Only the mask's remote image URL is compared, so masks on both sides with no URL on
            // either count as unchanged.
            if (sourceData.getMask() != null && resultData.getMask() != null) {
                ischange = compareString(sourceData.getMask().getRemoteImageUrl(), resultData.getMask().getRemoteImageUrl());
            } else if (sourceData.getMask() == null && resultData.getMask() != null) {
                ischange = true;
            } else if (sourceData.getMask() != null && resultData.getMask() == null) {
                ischange = true;
            }
        }

        if (!ischange) {
            // The background URL needs no null branch here because compareString already treats
            // null as empty.
            ischange = compareString(sourceData.getBackgroundImageUrl(), resultData.getBackgroundImageUrl());
        }
        return ischange;
    }

    /**
     * Treats null and "" as the same value, so null against "" is no difference, while "a" against
     * "" or "a" against "b" is.
     */
    private static boolean compareString(String sourceStr, String resultStr) {
        boolean isDifferent = false;
        if (!TextUtils.isEmpty(sourceStr) && !TextUtils.isEmpty(resultStr)) {
            if (!sourceStr.equals(resultStr)) {
                isDifferent = true;
            }
        } else if (!TextUtils.isEmpty(sourceStr) && TextUtils.isEmpty(resultStr)) {
            isDifferent = true;
        } else if (TextUtils.isEmpty(sourceStr) && !TextUtils.isEmpty(resultStr)) {
            isDifferent = true;
        }
        return isDifferent;
    }

    /**
     * Reports a difference when rotation differs by more than 1.0, scale by more than 0.01, or
     * either translation by more than 3.0. The bounds are strict, so rotations 10.0 and 11.0 match
     * while 10.0 and 11.2 do not. Both matrices are dereferenced without a null check.
     */
    private static boolean compareMatrix(EditMatrixBean sourceMatrix, EditMatrixBean resultMatrix) {
        boolean isDifferent = false;
        if (Math.abs(sourceMatrix.getRotate() - resultMatrix.getRotate()) > 1.0F) {
            isDifferent = true;
        } else if (Math.abs(sourceMatrix.getScale() - resultMatrix.getScale()) > 0.01F) {
            isDifferent = true;
        } else if (Math.abs(sourceMatrix.getTranslateX() - resultMatrix.getTranslateX()) > 3.0F) {
            isDifferent = true;
        } else if (Math.abs(sourceMatrix.getTranslateY() - resultMatrix.getTranslateY()) > 3.0F) {
            isDifferent = true;
        }
        return isDifferent;
    }


    /**
     * 3d  JSON 对结构进行判断，是否空的结构，对于material 数量 >0=false。当materials=0 并且其他属性为空 =true
     */
    public static boolean isItemNone(JSONObject itme) {
        // The flag stays false unless every content field is missing or empty, and each early
        // return hands back that still-false flag.
        boolean isNone = false;
        JSONArray materialsArr = itme.getJSONArray("materials");
        // Only a missing or empty materials array gets past this check, so any single material
        // makes the item non-empty.
        if (materialsArr == null || materialsArr.size() <= 0) {
            JSONObject userImage = itme.getJSONObject("userImage");
            // A user image counts as content if either its remoteImageUrl or its
            // remoteOriginalImageUrl is non-empty, and a missing userImage object counts as no
            // content.
            if (userImage != null) {
                String userImageStr = userImage.getString("remoteImageUrl");
                if (!TextUtils.isEmpty(userImageStr)) {
                    return isNone;
                }

                String remoteOriginalImageUrl = userImage.getString("remoteOriginalImageUrl");
                if (!TextUtils.isEmpty(remoteOriginalImageUrl)) {
                    return isNone;
                }


            }
            JSONArray textArr = itme.getJSONArray("texts");
            // Any text entry makes the item non-empty, and so does a mask that has a non-empty
            // remoteImageUrl.
            if (textArr == null || textArr.size() <= 0) {
                JSONObject mask = itme.getJSONObject("mask");
                if (mask != null) {
                    String maskStr = mask.getString("remoteImageUrl");
                    if (!TextUtils.isEmpty(maskStr)) {
                        return isNone;
                    }
                }

                // With everything else empty, the background URL decides. For example,
                // {"materials":[],"texts":[],"backgroundImageUrl":""} yields true, but a non-empty
                // backgroundImageUrl yields false.
                String colorStr = itme.getString("backgroundImageUrl");
                if (TextUtils.isEmpty(colorStr)) {
                    isNone = true;
                }


            }
        }
        return isNone;
    }


    /**
     * Starts at true, so an empty nodes array reports no content. Each node's appJson goes through
     * isItemNone, and the loop stops at the first node with content, so true means every node is
     * empty. TDModel, its nodes array and each appJson are used without null checks, so they must
     * be present.
     */
    public static boolean isGoodsNone(JSONObject allJson) {
        boolean isGoodsNone = true;
        JSONArray appJsons = allJson.getJSONObject("TDModel").getJSONArray("nodes");
        for (int i = 0; i < appJsons.size(); i++) {
            JSONObject itme = appJsons.getJSONObject(i).getJSONObject("appJson");
            isGoodsNone = isItemNone(itme);
            if (!isGoodsNone) {
                break;
            }

        }
        return isGoodsNone;
    }
}
