/*
 * Loads a paged list of creative text items, one page per call, and passes each page with its page
 * number to the text-add activity. isLoad blocks a second request while one is running. allPage is
 * learned from the first response and stops further calls once pageNo runs past it.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import com.loopj.android.http.RequestParams;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.CreattiveResuitVo;

public class CreativeTextPresenter {

    private Goods2DTextAddActivity mActivity;

    private int pageNo = 1;
    private int pageSize = 10;
    private int allPage = 0;

    private boolean isLoad = false; //正在加载

    public CreativeTextPresenter(Goods2DTextAddActivity activity) {
        mActivity = activity;
    }

    /**
     * @Description: 获取创意数据
     */
    public void fetchCreativeWritingList() {
        // allPage is 0 until a response has arrived, so the first call always goes out unless a
        // request is already running.
        if ((allPage > 0 && pageNo > allPage) || isLoad) {
            return;
        }
        isLoad = true;
        // 接口请求开始
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageNo", String.valueOf(pageNo));
        requestParams.add("pageSize", String.valueOf(pageSize));
        requestParams.add("clientId", "YOUR_CLIENT_ID");
        requestParams.add("clientSecret", "YOUR_CLIENT_SECRET");

        SendRequseter.fetchCreativeWritingList(mActivity, requestParams, new SendRequseter.ObtainResultCancel<CreattiveResuitVo>() {
            @Override
            public void onCancel() {
                // Cancel and failure only clear the flag and leave pageNo alone, so the next call
                // retries the same page.
                isLoad = false;
            }

            @Override
            public void onSuccessResult(CreattiveResuitVo result) {
                isLoad = false;
                // 创意数据返回
                mActivity.setCreativeData(pageNo, result.getPageItems());

                // Page count is totalSize / pageSize rounded up: 23 items gives 2.3, which casts
                // to 2 and is bumped to 3; 20 items gives exactly 2.
                float t = result.getTotalSize() * 1.0f / pageSize;
                allPage = (int) t;
                if (t > allPage) {
                    allPage++;
                }

                // The next page comes from the page number the server reports, plus one, not from
                // the local counter.
                pageNo = result.getPageNo();
                pageNo++;
            }

            @Override
            public void onFailed() {
                isLoad = false;
            }
        });
    }
}
