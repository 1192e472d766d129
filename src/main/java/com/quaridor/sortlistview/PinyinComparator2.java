package com.quaridor.sortlistview;

import com.quaridor.my.personalinformation.CityBean;

import java.util.Comparator;

/**
 * Cities by index letter: hot cities ("*") first in their given order, then A to Z, other
 * letters ("#") last; within a letter by the pinyin of the name.
 */
public class PinyinComparator2 implements Comparator<CityBean> {
    @Override
    public int compare(CityBean o1, CityBean o2) {
        int byLetter = Integer.compare(rank(o1.getSortLetters()), rank(o2.getSortLetters()));
        if (byLetter != 0 || "*".equals(o1.getSortLetters())) {
            return byLetter;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getCity()).compareTo(parser.getSelling(o2.getCity()));
    }

    private static int rank(String letter) {
        if ("*".equals(letter)) {
            return 0;
        }
        if (letter != null && letter.length() == 1 && Character.toUpperCase(letter.charAt(0)) >= 'A'
                && Character.toUpperCase(letter.charAt(0)) <= 'Z') {
            return 1 + Character.toUpperCase(letter.charAt(0)) - 'A';
        }
        return 27;
    }
}
