/*
 * Supplies a one-element InputFilter array that rejects any inserted text holding a surrogate,
 * non-spacing mark or other-symbol character, and shows a short toast when it does.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Filter to don't allow Emoji in EditText
 */
public class EmojiFilter {

    public static InputFilter[] getFilter(final Context mContext) {

        InputFilter EMOJI_FILTER = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Only the inserted range start..end is checked; returning "" drops the whole
                // insertion, while null keeps it as typed. Characters outside the basic plane,
                // including many emoji, arrive as surrogate pairs and are caught by the first
                // test.
                for (int index = start; index < end; index++) {

                    int type = Character.getType(source.charAt(index));

                    if (type == Character.SURROGATE || type == Character.NON_SPACING_MARK || type == Character.OTHER_SYMBOL) {
                        Toast.makeText(mContext,
                                " Flowace doesn’t support emoji/symbol ", Toast.LENGTH_SHORT).show();
                        return "";
                    }
                }

                return null;
            }
        };

        InputFilter[] inputfilters = new InputFilter[]{EMOJI_FILTER};
        return inputfilters;
    }

}
