/*
 * Loads the data for the mall fragment. A single netStart call starts three separate requests, for
 * banners, categories and recommended goods, and each success passes its result to a matching draw
 * method on the fragment. The context is read once from the fragment's activity in the
 * constructor, so the fragment should already be attached when the presenter is created. Failures
 * are only logged.
 */
package com.galvobex.android.business.mall;

import android.content.Context;
import android.util.Log;

import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.BannerEntity;
import com.galvobex.android.tudelib.network.entity.MallCategory;
import com.galvobex.android.tudelib.network.entity.RecommendResult;

import java.util.ArrayList;
import java.util.List;

public class MallPresenter {
    public static final String TAG = "MallPresenter";
    MallFragment view;
    private final Context context;

    public MallPresenter(MallFragment mallFragment) {
        this.view = mallFragment;
        context = mallFragment.getActivity();

    }

    public void netStart() {
        SendRequseter.bannerHome(context, new SendRequseter.ObtainResult<List<BannerEntity>>() {
            @Override
            public void onSuccessResult(List<BannerEntity> result) {
                List<BannerEntity> banners0 = new ArrayList<>();
                List<BannerEntity> banners1= new ArrayList<>();
                // Splits banners by show level: level 0 goes to the first list and any other
                // value, such as 1 or 2, goes to the second, with each list keeping the response
                // order.
                for(int i=0;i<result.size();i++){
                    BannerEntity bannerEntity=result.get(i);
                    if(bannerEntity.getShowLevelVal() == 0)
                    banners0.add(bannerEntity);
                    else
                        banners1.add(bannerEntity);
                }
                view.drawBanner(banners0,banners1);
            }

            @Override
            public void onFailed() {
                Log.d(TAG,"bannerHome onFailed");
            }
        });
        SendRequseter.getMallCategory(context, "", new SendRequseter.ObtainResult<List<MallCategory>>() {
            @Override
            public void onSuccessResult(List<MallCategory> result) {
                view.drawCategory(result);
            }

            @Override
            public void onFailed() {
                Log.d(TAG,"bannerHome onFailed");
            }

        });
        SendRequseter.getRecommendGood(context, new SendRequseter.ObtainResult<RecommendResult>() {
            @Override
            public void onSuccessResult(RecommendResult result) {
                // Only the page items of the recommendation result reach the fragment.
                view.drawRecommend(result.getPageItems());
            }

            @Override
            public void onFailed() {
                Log.d(TAG,"getRecommendGood onFailed");
            }
        });

    }
}
