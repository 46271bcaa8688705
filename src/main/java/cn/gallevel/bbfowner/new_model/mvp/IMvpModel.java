package cn.gallevel.bbfowner.new_model.mvp;

/**
 * MVP架构中的Model层的基类
 */
public interface IMvpModel {

}
