package cn.gallevel.bbfowner.new_model.bean;

/**
 * Event事件传递的参数的基类
 */
public interface EventBean {
}
