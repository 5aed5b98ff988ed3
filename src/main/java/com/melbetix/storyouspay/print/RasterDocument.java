package com.melbetix.storyouspay.print;

import java.io.ByteArrayOutputStream;

/**
 * Framing of a Star raster-mode document: enter raster mode with speed, margins and page end modes,
 * and at the end run the end-of-document mode and quit raster mode.
 */
public class RasterDocument {

    public enum RasSpeed {
        Full(0), Medium(1), Low(2);
        final int value;

        RasSpeed(int value) {
            this.value = value;
        }
    }

    public enum RasPageEndMode {
        Default(0), None(1), FeedToCutter(2), FeedAndFullCut(9), FeedAndPartialCut(13), FeedToTearbar(3);
        final int value;

        RasPageEndMode(int value) {
            this.value = value;
        }
    }

    public enum RasTopMargin {
        Default(0), Small(1), Standard(2);
        final int value;

        RasTopMargin(int value) {
            this.value = value;
        }
    }

    private final RasSpeed mSpeed;
    private final RasPageEndMode mPageEndMode;
    private final RasPageEndMode mEndOfDocMode;
    private final RasTopMargin mTopMargin;
    private final int mPageLength;
    private final int mLeftMargin;
    private final int mRightMargin;

    public RasterDocument(RasSpeed speed, RasPageEndMode pageEndMode, RasPageEndMode endOfDocMode,
                          RasTopMargin topMargin, int pageLength, int leftMargin, int rightMargin) {
        mSpeed = speed;
        mPageEndMode = pageEndMode;
        mEndOfDocMode = endOfDocMode;
        mTopMargin = topMargin;
        mPageLength = pageLength;
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }

    public byte[] BeginDocumentCommandData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "\u001b*rA");                                   // enter raster mode
        write(out, "\u001b*rQ" + mSpeed.value + "\u0000");         // print quality (speed)
        write(out, "\u001b*rml" + mLeftMargin + "\u0000");         // left margin
        write(out, "\u001b*rmr" + mRightMargin + "\u0000");        // right margin
        write(out, "\u001b*rT" + mTopMargin.value + "\u0000");     // top margin
        write(out, "\u001b*rP" + mPageLength + "\u0000");          // page length, 0 = continuous
        write(out, "\u001b*rF" + mPageEndMode.value + "\u0000");   // form feed mode
        write(out, "\u001b*rE" + mEndOfDocMode.value + "\u0000");  // end of document mode
        return out.toByteArray();
    }

    public byte[] EndDocumentCommandData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "\u001b\u000c\u0004");                          // run end of document mode
        write(out, "\u001b*rB");                                   // quit raster mode
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String command) {
        for (int i = 0; i < command.length(); i++) {
            out.write(command.charAt(i));
        }
    }
}
