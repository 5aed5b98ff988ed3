package com.melbetix.storyouspay.print.billViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.melbetix.storyouspay.model.terminal.TextSize;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class TerminalTicketFormatter {

    private String mTicket;
    private SpannableStringBuilder mFormattedStringBuilder;

    public TerminalTicketFormatter setTicket(String ticket) {
        mTicket = ticket;
        return this;
    }

    public CharSequence format(Context context){
        if(mTicket == null){
            return null;
        }

        mFormattedStringBuilder = new SpannableStringBuilder();

        String[] lines = mTicket.split("\n");

        for (String line : lines) {
            if (line.length() >= 1) {
                if (line.charAt(0) == TextSize.IMAGE.getNumericAsString().charAt(0)) {
                    addImage(context, line.substring(1));
                    continue;
                } else {
                    String stripped = removeUnprintableAndTrim(line);
                    mFormattedStringBuilder.append(stripped);
                    int len = stripped.length();
                    formatTextSize(line, len);
                    formatTextAlignment(line, len);
                }
            }
            mFormattedStringBuilder.append("\n");
        }
        return mFormattedStringBuilder;
    }

    private void addImage(Context context, String string){
        // Format of string is: filename,width,height
        String[] imageDef = string.split(",");
        String filename = imageDef[0];
        int width = Integer.parseInt(imageDef[1]);
        int height = Integer.parseInt(imageDef[2]);

        int resourceId = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());

        if (resourceId == 0) return; // There is no image with the given filename, drawable.

        Drawable d = ContextCompat.getDrawable(context, resourceId);
        d.setBounds(0, 0, width, height);

        /* Append a placeholder text followed by "\n" and put the image span over the
         * placeholder, then center it. drawable.toString() is only used as the text
         * that the image span replaces.
         */
        String drawableString = d.toString() + "\n";
        mFormattedStringBuilder.append(drawableString);
        mFormattedStringBuilder.setSpan(
                new ImageSpan(d),
                mFormattedStringBuilder.length()-drawableString.length(),
                mFormattedStringBuilder.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mFormattedStringBuilder.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                mFormattedStringBuilder.length()-drawableString.length(),
                mFormattedStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public String[] formatSizeThenText() {
        if(mTicket == null){
            return null;
        }

        String[] lines = mTicket.split("\n");
        String[] formattedTicket = new String[lines.length * 2];

        for (int i = 0, k = 0; i < lines.length; i++, k = k + 2) {
            String line = lines[i];
            if (line.length() >= 1 && line.charAt(0) >= '0' && line.charAt(0) <= '9') {
                formattedTicket[k] = Integer.toString(getTextSize(line));
                formattedTicket[k + 1] = line.substring(1).trim();
            } else {
                formattedTicket[k] = Integer.toString(1);
                formattedTicket[k + 1] = line.trim();
            }
        }
        return formattedTicket;
    }

    private int getTextSize(String in) {
        try {
            return Integer.parseInt(String.valueOf(in.charAt(0)));
        } catch (NumberFormatException nfe) {
            MelbetixLog.get().warn("TerminalTicket - unsupported text size, cant parse");
            return 1;
        }
    }

    private void formatTextSize(String line, int len) {
        int size;
        try {
            size = Integer.parseInt(String.valueOf(line.charAt(0)));
        } catch (NumberFormatException nfe) {
            MelbetixLog.get().warn("No number on line start. {}", line);
            size = 2;
        }
        float relativeSize = 1.0f - (size - 2) * 0.25f;
        mFormattedStringBuilder.setSpan(
                new RelativeSizeSpan(relativeSize),
                mFormattedStringBuilder.length() - len,
                mFormattedStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void formatTextAlignment(String line, int len) {
        Layout.Alignment alignment;
        // centered or not
        if (line.length() > 1 && (' ' == line.charAt(1) || '\u0001' == line.charAt(1))) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        mFormattedStringBuilder.setSpan(
                new AlignmentSpan.Standard(alignment),
                mFormattedStringBuilder.length() - len,
                mFormattedStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private String removeUnprintableAndTrim(String line){
        boolean centered = false;
        if (line.length() > 1 && (line.charAt(1) == ' ' || line.charAt(1) == '\u0001')) {
            // line is centered
            centered = true;
        }
        line = line.replace("\u0001", "")
                .replace("\u0002", "")
                .substring(1);

        return centered ? line.trim() : line;
    }
}
