package cn.gallevel.bbfowner.new_model.mvp.proxy;

import cn.gallevel.bbfowner.new_model.mvp.IMvpView;

/**
 * Fragment使用的代理类实现
 */
public class MvpFragmentProxyImpl<V extends IMvpView> extends MvpProxyImpl<V> {

}
