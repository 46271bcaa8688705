/*
 * Defines five rating levels from best to worst, each pairing a normal and a selected drawable, a
 * display label and a score from 5 down to 1; getPageEvaluateType hands all five to callers in
 * that order.
 */
package cn.gallevel.bbfowner.data.bean.type;

import com.brirador.sgwy.R;

import java.util.Arrays;
import java.util.List;

public enum EvaluateType {
    great(R.drawable.ic_perfect,R.drawable.ic_perfect_pressed,"超赞",5),
    fabulous(R.drawable.ic_nice,R.drawable.ic_nice_pressed,"赞",4),
    commonly(R.drawable.ic_ordinary,R.drawable.ic_ordinary_pressed,"一般",3),
    difference(R.drawable.ic_bad,R.drawable.ic_bad_pressed,"差",2),
    very_bad(R.drawable.ic_very_bad,R.drawable.ic_very_bad_pressed,"很差",1);

    public int defaultIcon;
    public int chooseIcon;
    public String iconName;
    public int score;

    EvaluateType(int defaultIcon, int chooseIcon, String iconName,int score) {
        this.defaultIcon = defaultIcon;
        this.chooseIcon = chooseIcon;
        this.iconName = iconName;
        this.score = score;
    }

    /**
     * Returns a fixed-size list backed by a fresh values() array, so set works but add or remove
     * throws UnsupportedOperationException.
     */
    public static List<EvaluateType> getPageEvaluateType() {
        return Arrays.asList(EvaluateType.values());
    }
}
