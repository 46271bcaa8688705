/*
 * Sorts cities whose upper-cased pinyin starts with a letter ahead of all others, then orders each
 * group by plain string comparison.
 */
package cn.gallevel.bbfowner.view.sideBar;

import cn.gallevel.bbfowner.data.bean.B_CityRes;

import java.util.Comparator;

/**
 * Orders cities by their pinyin (PY), ignoring case. Cities whose pinyin does not start with a
 * letter go to the end, under the "#" index.
 */
public class PinyinComparator implements Comparator<B_CityRes> {

    @Override
    public int compare(B_CityRes o1, B_CityRes o2) {
        // A null PY becomes an empty string, which counts as non-letter and sorts last.
        String py1 = o1.PY == null ? "" : o1.PY.toUpperCase();
        String py2 = o2.PY == null ? "" : o2.PY.toUpperCase();
        boolean letter1 = py1.length() > 0 && py1.charAt(0) >= 'A' && py1.charAt(0) <= 'Z';
        boolean letter2 = py2.length() > 0 && py2.charAt(0) >= 'A' && py2.charAt(0) <= 'Z';
        // "BEIJING" against "#1" returns -1. Within one group, compareTo puts "CHANGSHA" before
        // "CHONGQING", and non-letter entries are ordered the same way among themselves.
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return py1.compareTo(py2);
    }
}
