/*
 * Keeps one shared set of fixed-size executors and sends each submitted task to the pool for its
 * kind.
 */
package com.velrivik.lib.cloud.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TbThreadPool {

    /**
     * Volatile so the double-checked null test in getInstance never sees a partly built instance.
     */
    private static volatile TbThreadPool tbThreadPool;
    private final ExecutorService mSocketExecutor = Executors.newFixedThreadPool(5);
    private final ExecutorService mReConnectSocketExecutor = Executors.newFixedThreadPool(5);
    /**
     * One thread, so JSON tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService mParseJsonExecutor = Executors.newFixedThreadPool(1);
    private final ExecutorService mCommonExecutor = Executors.newFixedThreadPool(5);

    public static TbThreadPool getInstance() {
        if (tbThreadPool == null) {
            synchronized (TbThreadPool.class) {
                if (tbThreadPool == null) {
                    tbThreadPool = new TbThreadPool();
                }
            }
        }
        return tbThreadPool;
    }


    /**
     * A null task is logged and gives null instead of a Future, so callers must check the result
     * before using it.
     */
    public Future<?> submitSocketTask(Runnable socketTask) {
        if (socketTask == null) {
            MyLogger.commLog().e("task is null.");
            return null;
        }
        return mSocketExecutor.submit(socketTask);
    }

    public Future<?> submitJsonTask(Runnable socketTask) {
        if (socketTask == null) {
            MyLogger.commLog().e("task is null.");
            return null;
        }
        return mParseJsonExecutor.submit(socketTask);
    }

    public Future<?> submitTask(Runnable task) {
        if (task == null) {
            MyLogger.commLog().e("task is null.");
            return null;
        }
        return mCommonExecutor.submit(task);
    }


}
