/*
 * Input filter that rejects an edit when the weighted length of the resulting text would exceed
 * 128, and shows a toast instead of trimming the edit.
 */
package com.selmera.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

final class MaxLengthFilter extends InputFilter.LengthFilter
{
    private final int maxLength;
    private final Context context;
    private final String tipMessage;
    private final TextView counter;
    private final String counterFormat;

    MaxLengthFilter(Context context, String tipMessage)
    {
        // The parent limit is set to the same value, but the filter override below does its own
        // check and never calls the parent.
        super(128);
        maxLength = 128;
        this.context = context;
        this.tipMessage = tipMessage;
        // Both are final and null, so the counter update branch below never runs.
        counter = null;
        counterFormat = null;
    }

    @Override
    public final CharSequence filter(CharSequence originalText, int originalCount, int expectedCount, Spanned spanned, int ignored1, int ignored2) {
        // Weighted length of the text that stays: the whole field minus the span being replaced.
        // The whole source is measured, not only its start-to-end range.
        int spannedCount = InputLengthUtils.countWeightedLength(spanned.toString()) - InputLengthUtils.countWeightedLength(spanned.subSequence(ignored1, ignored2).toString());
        int originalCharCount = InputLengthUtils.countWeightedLength(originalText.toString());
        // A field of weight 120 plus five CJK chars of weight 10 gives 130, which is over 128, so
        // the edit is rejected.
        if (spannedCount + originalCharCount > maxLength) {
            Toast.makeText(context, tipMessage, Toast.LENGTH_SHORT).show();
            // Returning empty drops the whole insertion instead of keeping the part that fits.
            return "";
        } else if (counter != null && counterFormat != null) {
            counter.setText(String.format(counterFormat, new Object[] { Integer.valueOf(originalCharCount), Integer.valueOf(spannedCount + originalCharCount) }));
        }
        return originalText;
    }
}
