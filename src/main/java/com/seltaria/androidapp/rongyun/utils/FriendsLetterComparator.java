/*
 * Orders friend list entries by their index letter so "@" entries lead and "#" entries trail;
 * getInstance hands out one shared comparator.
 */
package com.seltaria.androidapp.rongyun.utils;

import com.seltaria.androidapp.rongyun.bean.FriendsInfo;

import java.util.Comparator;

public class FriendsLetterComparator implements Comparator {

    public static FriendsLetterComparator instance = null;

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be FriendsInfo.ApiListBean, or the cast throws ClassCastException.
        return compareLetters((FriendsInfo.ApiListBean) o1, (FriendsInfo.ApiListBean) o2);
    }

    public static FriendsLetterComparator getInstance() {
        if (instance == null) {
            instance = new FriendsLetterComparator();
        }
        return instance;
    }

    /**
     * "@" always sorts first and "#" always last; other letters use plain string order. Two equal
     * letters give 0, so ties are symmetric.
     */
    public int compareLetters(FriendsInfo.ApiListBean o1, FriendsInfo.ApiListBean o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) {
            return -1;
        } else {
            if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) {
                return 1;
            } else {
                // Example: "B" against "A" gives a positive value, so A sorts before B.
                return o1.getLetters().compareTo(o2.getLetters());
            }
        }
    }
}
