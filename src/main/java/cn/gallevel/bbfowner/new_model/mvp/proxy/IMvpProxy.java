package cn.gallevel.bbfowner.new_model.mvp.proxy;

import cn.gallevel.bbfowner.new_model.mvp.IMvpView;

/**
 * 代理类接口，负责View与Presenter的绑定与解绑
 */
public interface IMvpProxy<V extends IMvpView> {

    /**
     * 绑定Presenter
     */
    void bindPresenter(V mvpView);


    /**
     * 解绑Presenter
     */
    void unbindPresenter();
}
