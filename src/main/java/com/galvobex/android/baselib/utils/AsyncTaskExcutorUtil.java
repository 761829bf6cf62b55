/*
 * Lazily creates one shared fixed pool of five threads, and each later call returns that same
 * Executor.
 */
package com.galvobex.android.baselib.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 创建一个公用的异步请求线程池
 */
public class AsyncTaskExcutorUtil {
    private static Executor mATExecutor;

    public static Executor getATExecutor() {
        if (mATExecutor == null)
            mATExecutor = Executors.newFixedThreadPool(5);
        return mATExecutor;
    }

}
