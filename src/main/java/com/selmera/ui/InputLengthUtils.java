/*
 * Measures text so that each char outside the single-byte range counts twice, and installs a
 * MaxLengthFilter that limits an EditText by that measure.
 */
package com.selmera.ui;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

public final class InputLengthUtils
{
    public static int countWeightedLength(String input) {
        int inputCount = 0;
        // null and the empty string both count as 0.
        if (input == null || "".equals(input)) {
            return inputCount;
        }
        inputCount = input.length();
        char[] inputChars = input.toCharArray();
        int ascii = 0, weightedCount = 0;
        for (int index = 0; index < inputChars.length; index++) {
            ascii = (int)inputChars[index];
            // The cast to byte and back preserves only chars 0 to 127, so 'a' counts 1 and a CJK
            // char counts 2.
            if (((char)((byte)ascii)) != inputChars[index]) {
                weightedCount = weightedCount + 1;
            }
        }
        return inputCount + weightedCount;
    }

    public static void setMaxLengthFilter(Context context, EditText editText, String tipMessage) {
        InputFilter inputFilter = new MaxLengthFilter(context, tipMessage);
        // setFilters replaces any filters the EditText already had.
        editText.setFilters(new InputFilter[] {
            inputFilter
        });
    }
}
