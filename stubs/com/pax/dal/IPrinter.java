// Stand-in for com.pax.dal.IPrinter (PAX built-in printer; not served by any registry). Takes
// every job and reports status 0 (ready); bitmap jobs report success to their listener.
package com.pax.dal;

import android.graphics.Bitmap;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

public class IPrinter {

    public interface IPinterListener {
        void onSucc();

        void onError(int errorCode);
    }

    public void init() {
    }

    public void setGray(int level) {
    }

    /** 0: full cut. */
    public int getCutMode() {
        return 0;
    }

    public int getStatus() {
        return 0;
    }

    public void step(int pixels) {
    }

    public void printBitmap(Bitmap bitmap) {
    }

    public void print(Bitmap bitmap, int cutMode, IPinterListener listener) {
        listener.onSucc();
    }

    public void printStr(String text, String charset) {
    }

    public void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType) {
    }

    public int start() {
        return 0;
    }

    public void cutPaper(int mode) {
    }
}
