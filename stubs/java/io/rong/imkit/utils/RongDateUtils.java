// Stand-in for the RongCloud SDK (io.rong.imkit.utils.RongDateUtils): the time of a conversation-list row.
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.rong.imkit.RongContext;

public class RongDateUtils {
    /** Today: "HH:mm"; yesterday: the word; this year: "MM-dd"; before: "yyyy-MM-dd". */
    public static String getConversationListFormatDate(long time, Context context) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (sameDay(then, now)) pattern = "HH:mm";
        else if (sameDay(then, yesterday))
            return context.getString(RongContext.getInstance().resId("string", "rc_yesterday"));
        else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) pattern = "MM-dd";
        else pattern = "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
