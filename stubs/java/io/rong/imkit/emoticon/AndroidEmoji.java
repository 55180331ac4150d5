// Stand-in for the RongCloud SDK (io.rong.imkit.emoticon.AndroidEmoji): the kit drew emoji with its own images;
// here the platform's emoji font draws the characters, so the text stays as it is.
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableString;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableString(input);
    }

    /**
     * The spannable is left as it is here, while the kit's version puts its emoji image spans on
     * it in place.
     */
    public static void ensure(Spannable spannable) {
    }
}
