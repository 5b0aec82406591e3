package com.wc310.gl.base.listener;

/**
 *
 * @param <T> 泛型的类型，当需要指定一个类型再返回数据的时候使用
 */
public interface CallBack<T> {

    /**
     * Only a success method is declared, so failures cannot be reported through this callback.
     */
    void onSuccess(T t);
}
