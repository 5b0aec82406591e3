package com.ralrilin.community.base;

import android.content.Context;

import com.ralrilin.core.impl.CommunitySDK;
import com.ralrilin.core.impl.CommunityFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the presenters: the community SDK, the context calls run with and the view results go to.
 */
public class BasePresenter<V> {

    protected CommunitySDK mCommunitySDK = CommunityFactory.getCommSDK();
    protected Context context;
    protected V mView;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds the presenter named by the type argument of the owner's superclass, e.g. a
     * FeedListPresenter for CircleActivity extends BaseActivity&lt;FeedListPresenter&gt;, through
     * its (Context) constructor if it has one, else its no-arg one; the owner becomes its view.
     * A raw subclass (extends BaseActivity) gets no presenter.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Object owner, Context context) {
        Type type = owner.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<P> clazz = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0];
        P presenter;
        try {
            try {
                presenter = clazz.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                presenter = clazz.newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot create presenter " + clazz.getName(), e);
        }
        presenter.context = context;
        presenter.mView = owner;
        return presenter;
    }
}
