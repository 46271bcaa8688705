/*
 * Holds one view and one model per presenter: detach clears only the view, so the model and its
 * state survive a detach and a later attach.
 */
package cn.gallevel.bbfowner.new_model.mvp;

import cn.gallevel.bbfowner.new_model.mvp.util.MvpUtil;

import java.lang.reflect.Type;

/**
 * Presenter基类：attach时记住View，并按子类声明的泛型参数M创建Model（M需有无参构造）；detach后getView()返回null。
 */
public abstract class MvpPresenter<V extends IMvpView, M extends IMvpModel> implements IMvpPresenter<V, M> {
    private V mView;
    private M mModel;

    @Override
    public void attach(V view) {
        mView = view;
        // A second attach keeps the model made by the first.
        if (mModel == null) {
            mModel = createModel();
        }
    }

    @Override
    public void detach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }

    @SuppressWarnings("unchecked")
    private M createModel() {
        // Index 1 is taken as M, following the order V, M of this class's parameters; a presenter
        // declared as extending MvpPresenter<SomeView, SomeModel> gets a new SomeModel.
        Type[] types = MvpUtil.getSuperClassGenricTypeArray(getClass());
        // Only a concrete class given as M can be created; a type variable leaves no model.
        if (types.length < 2 || !(types[1] instanceof Class)) {
            return null;
        }
        try {
            // A missing or inaccessible constructor, or one that throws, ends attach with a
            // RuntimeException naming the model class.
            return (M) ((Class<?>) types[1]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("model " + types[1] + " needs a no-argument constructor", e);
        }
    }
}
