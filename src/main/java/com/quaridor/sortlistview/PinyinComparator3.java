package com.quaridor.sortlistview;

import com.quaridor.my.personalinformation.HomeBean;

import java.util.Comparator;

/** Communities by the pinyin of their names, a to z; names that do not start with a letter last. */
public class PinyinComparator3 implements Comparator<HomeBean> {
    @Override
    public int compare(HomeBean o1, HomeBean o2) {
        String p1 = key(o1.getCity());
        String p2 = key(o2.getCity());
        boolean l1 = p1.length() > 0 && p1.charAt(0) >= 'a' && p1.charAt(0) <= 'z';
        boolean l2 = p2.length() > 0 && p2.charAt(0) >= 'a' && p2.charAt(0) <= 'z';
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        return p1.compareTo(p2);
    }

    private static String key(String name) {
        return name == null ? "" : CharacterParser.getInstance().getSelling(name).toLowerCase();
    }
}
