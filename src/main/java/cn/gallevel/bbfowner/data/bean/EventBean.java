/*
 * Carries an int event type with a payload of any type T. The two constants are the type values
 * defined here, but the constructor accepts any int.
 */
package cn.gallevel.bbfowner.data.bean;

public class EventBean<T> {
    public static final int TYPE_UNREAD_COUNT = 1;
    public static final int TYPE_VISUALIZATION = 2;

    public int Type;
    public T value;

    public EventBean(int type, T value) {
        this.Type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "Type=" + Type +
                ",value=" + value +
                '}';
    }
}
