/*
 * Turns a local image file into a server result string, either a cutout or a render in a named
 * model, and caches each result in shared preferences. render looks up the cache first and
 * subscribes to the network Observable from getHttp only on a miss. getHttp stores the result
 * through putCache before emitting it. getAIRenderLisr fetches a list with no caching. Both
 * network Observables keep the Context through a WeakReference in their abstract base classes and
 * subscribe on the Android main thread.
 */
package com.galvobex.android.photoshop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galvobex.android.baselib.utils.BitmapUtils;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.utils.MD5;
import com.galvobex.android.tudelib.utils.SharedPrefsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;

public class PSHelper {

    /**
     * Nothing is read at call time; the cache lookup, including hashing the file, runs inside
     * flatMap on the thread that subscribes.
     */
    public static Observable<String> render(Context context, String filePath, String model) {
        return Observable.just(new RenderParam(filePath, model)).flatMap(new Function<RenderParam, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(RenderParam renderParam) throws Exception {
                //先取缓存，不存在再请求
                String cacheUrl = checkHasCache(context, renderParam);
                // The empty-string default returned by the lookup counts as a cache miss.
                if (TextUtils.isEmpty(cacheUrl)) {
                    return getHttp(context, renderParam);
                } else {
                    return Observable.just(cacheUrl);
                }
            }
        });
    }

    private static String checkHasCache(Context context, RenderParam renderParam) {
        String cacheKey = generateCacheKey(renderParam);
        return SharedPrefsUtil.getStringValue(context, cacheKey, "");
    }

    @NonNull
    private static String generateCacheKey(RenderParam renderParam) {
        // The key is the file's hash text followed by the model: hash h with model "m" gives "hm",
        // an empty model gives just h, and a null model appends "null". The file path itself is
        // not part of the key.
        String md5Value = MD5.calculateMD5(new File(renderParam.getFilePath()));
        return md5Value + renderParam.getModel();
    }

    /**
     * Overwrites any value already stored under the same key.
     */
    static void putCache(Context context, RenderParam renderParam, String cahceUrl) {
        SharedPrefsUtil.putStringValue(context, generateCacheKey(renderParam), cahceUrl);
    }

    public static Observable<String> getAIRenderLisr(Context context) {
        return Observable.create(new AIListObservable(context) {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                final Context context = weakContext.get();
                // If the Context was collected before subscription, the stream errors without
                // sending a request.
                if (context == null) {
                    emitter.onError(new Throwable("getHttp MyObservable weakContext.get() null"));
                } else {
                    SendRequseter.ObtainResult<String> obresult = new SendRequseter.ObtainResult<String>() {
                        @Override
                        public void onSuccessResult(String result) {
                            // Emits the single result and completes; nothing is cached for this
                            // list.
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed() {
                            emitter.onError(new Throwable("抠图失败"));
                        }
                    };
                    SendRequseter.getAIRenderList(context, obresult);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<String> getHttp(Context context, RenderParam params) {
        return Observable.create(new RenderObservable(context, params) {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                final Context context = weakContext.get();
                if (context == null) {
                    emitter.onError(new Throwable("getHttp MyObservable weakContext.get() null"));
                } else {
                    SendRequseter.ObtainResult<String> obresult = new SendRequseter.ObtainResult<String>() {
                        @Override
                        public void onSuccessResult(String result) {
                            // The result is stored before onNext, so a later render call with the
                            // same file and model is answered from the cache without a request.
                            putCache(context, params, result);
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed() {
                            emitter.onError(new Throwable("抠图失败"));
                        }
                    };
                    File file = new File(params.getFilePath());
                    // A missing file errors at once, without a request.
                    if (file.exists()){
                        try {
                            String base64Data;
                            // An empty model selects the cutout request and the one-argument
                            // encoder. Otherwise the render request with the model is used, along
                            // with the encoder overload that takes 0.
                            if (TextUtils.isEmpty(params.getModel())) {
                                base64Data = BitmapUtils.bitmapToBase64(params.getFilePath());
                            } else {
                                base64Data = BitmapUtils.bitmapToBase64(params.getFilePath(), 0);
                            }
                            if (TextUtils.isEmpty(params.getModel())) {
                                SendRequseter.getImageCutout(context, base64Data, obresult);
                            } else {
                                SendRequseter.getImageRender(context, base64Data, params.getModel(), obresult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(new Throwable("艺术画渲染失败,文件读取失败IOException:" + params.getFilePath()));
                        }
                    }else {
                        emitter.onError(new Throwable("艺术画渲染失败,图片不存在:" + params.getFilePath()));
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Base class for getHttp's subscriber. Because the Context is held weakly, subscribe has to
     * check weakContext.get() for null before using it.
     */
    abstract static class RenderObservable implements ObservableOnSubscribe<String> {
        final WeakReference<Context> weakContext;
        RenderParam params;

        RenderObservable(Context context, RenderParam params) {
            this.params = params;
            this.weakContext = new WeakReference<>(context);
        }
    }

    /**
     * Holds the Context weakly in the same way as RenderObservable, for the list request, and
     * takes no parameters.
     */
    abstract static class AIListObservable implements ObservableOnSubscribe<String> {
        final WeakReference<Context> weakContext;

        AIListObservable(Context context) {
            this.weakContext = new WeakReference<>(context);
        }
    }
}
