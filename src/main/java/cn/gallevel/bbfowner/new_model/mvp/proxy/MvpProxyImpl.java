/*
 * Wires presenters into a view by reflection: bindPresenter creates one presenter per
 * @InjectPresenter field, stores it, attaches the view and remembers it, and unbindPresenter
 * detaches everything remembered. Binding must come first for detach to reach the presenters.
 */
package cn.gallevel.bbfowner.new_model.mvp.proxy;

import cn.gallevel.bbfowner.new_model.mvp.IMvpPresenter;
import cn.gallevel.bbfowner.new_model.mvp.IMvpView;
import cn.gallevel.bbfowner.new_model.mvp.annotation.InjectPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理类实现：为View中标了@InjectPresenter的字段创建Presenter（需有无参构造），注入并绑定View；解绑时逐个detach。
 */
public class MvpProxyImpl<V extends IMvpView> implements IMvpProxy<V> {
    /**
     * Presenters in creation order; only these are detached, and clearing the list makes a second
     * unbind do nothing.
     */
    private final List<IMvpPresenter> mPresenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void bindPresenter(V mvpView) {
        // Fields of the view's own class and of its superclasses are injected.
        for (Class<?> c = mvpView.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) {
                    continue;
                }
                try {
                    // The field's declared type is instantiated, so it must be a concrete
                    // presenter class: an interface or abstract type fails here, a type that is no
                    // IMvpPresenter fails the cast, and both end in the RuntimeException below.
                    IMvpPresenter presenter = (IMvpPresenter) field.getType().getDeclaredConstructor().newInstance();
                    // Lets private fields be injected.
                    field.setAccessible(true);
                    field.set(mvpView, presenter);
                    presenter.attach(mvpView);
                    mPresenters.add(presenter);
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new RuntimeException("@InjectPresenter " + c.getName() + "." + field.getName()
                            + " must be an IMvpPresenter with a no-argument constructor", e);
                }
            }
        }
    }

    @Override
    public void unbindPresenter() {
        // The fields are not reset, so they still refer to the detached presenters.
        for (IMvpPresenter presenter : mPresenters) {
            presenter.detach();
        }
        mPresenters.clear();
    }
}
