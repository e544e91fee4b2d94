/*
 * One-method callback that is handed a finished task's result as a plain Object.
 */
package com.selravo.wjz.custom_interface;

/**
 * 任务完成回调
 */
public interface TaskFinish {
    void finish(Object result);
}
