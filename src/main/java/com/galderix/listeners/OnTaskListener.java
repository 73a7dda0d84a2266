package com.galderix.listeners;

/**
 * Callback for one API request. Either method may get null, so check before use.
 */
public interface OnTaskListener {
    /**
     * 请求成功返回解析的结果,在做处理前务必判断是否为null
     *
     * @param result 可能是ResultLogin等结果对象 可能是null
     */
    void success(Object result);

    /**
     * 请求失败返回解析的结果,在做处理前务必判断是否为null
     *
     * @param error 可能是BaseResult 可能是null
     */
    void error(Object error);
}
