/*
 * Binds MvpPresenter's view type to IMvpView and its model type to IMvpModel for app presenters,
 * adding no members.
 */
package cn.gallevel.bbfowner.new_model.base;

import cn.gallevel.bbfowner.new_model.mvp.IMvpModel;
import cn.gallevel.bbfowner.new_model.mvp.IMvpView;
import cn.gallevel.bbfowner.new_model.mvp.MvpPresenter;

public abstract class BasePresenter<V extends IMvpView, M extends IMvpModel> extends MvpPresenter<V, M> {
}
