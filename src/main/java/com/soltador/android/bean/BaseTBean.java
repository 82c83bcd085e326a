/*
 * Abstract base that records, for each instance, the concrete subclass's Class object when it is
 * built.
 */
package com.soltador.android.bean;

public abstract class BaseTBean<T> {
    /**
     * 当前运行时类的Class对象
     */
    Class<T> type = (Class<T>) getClass();
}
