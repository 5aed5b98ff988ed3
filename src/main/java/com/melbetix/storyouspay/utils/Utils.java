/*
 * Static helpers used across the app. They paint desk backgrounds through a reusable
 * DeskCodeDrawable, strip diacritics from text, and show or hide the soft keyboard. They also
 * close streams, readers and sockets while swallowing errors, and pack bitmaps into
 * one-bit-per-pixel byte arrays. Others make size and orientation choices from the tablet diagonal
 * and feature flags, and pick and apply the app locale. The only state kept here is the compiled
 * diacritics pattern; changeLanguage also changes the process-wide default locale, which
 * isConfiguredLanguage later compares against.
 */
package com.melbetix.storyouspay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.ConfigurationCompat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC;
import com.melbetix.storyouspay.views.DeskCodeDrawable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Not meant to be instantiated (private constructor); every member is static.
 */
public class Utils {

    /**
     * The path is rebuilt on each call from the external storage root plus a fixed subfolder;
     * nothing here creates the directory.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Melbetix";
    }

    public static final int HEX_RADIX = 16;

    /**
     * Keeps the low 24 bits (red, green and blue) and drops alpha, for getColorHex.
     */
    private static final int THREE_BYTE_MASK = 0xFFFFFF;

    private static final String ERROR_CLOSING_INPUT = "Error while closing a socket input";
    private static final String ERROR_CLOSING_OUTPUT = "Error while closing a socket output";

    public static final String UNUSED = "unused";

    /**
     * Compiled once and reused by normalize; \p{M} matches any Unicode mark, which after NFD
     * decomposition are the accents split off their base letters.
     */
    private static Pattern mNormalizationPattern = Pattern.compile("\\p{M}"); // all combining diacritical marks

    private Utils() {
    }

    /**
     * Method for button text extraction
     * @param v
     * @param defaultText
     * @return In case view is Button then returns button's text as String,
     * otherwise returns defaultText param
     */
    public static String getTextIfButton(View v, String defaultText) {
        return v instanceof Button ? ((Button) v).getText().toString() : defaultText;
    }

    /**
     * A null desk is drawn as empty, meaning transparent with no takeaway mark; otherwise the
     * desk's own color and its changeVat flag are passed through.
     */
    public static void setDeskColor(Desk desk, View v) {
        if (desk == null)
            setDeskColor(true, 0, false, v);
        else
            setDeskColor(false, desk.getDeskColor(), desk.changeVat(), v);
    }

    /**
     * @param colorValue color value of the desk. Zero means the theme's default desk color.
     *                   For empty desk you can leave this value zero.
     *
     */
    public static void setDeskColor(boolean emptyDesk, int colorValue, boolean changeVat, View v) {
        DeskCodeDrawable background;
        // An existing DeskCodeDrawable is reused, so repeated calls on one view update the same
        // background instead of replacing it.
        if (v.getBackground() instanceof DeskCodeDrawable) {
            background = (DeskCodeDrawable) v.getBackground();
        } else {
            background = new DeskCodeDrawable();
            v.setBackground(background);
        }

        Context ctx = v.getContext();
        if (emptyDesk) {
            background.setIsTakeaway(false);
            background.setColor(ContextCompat.getColor(ctx, R.color.transparent));
        } else {
            background.setIsTakeaway(changeVat);
            // Zero is the sentinel for no custom color, so it is replaced by the value resolved
            // from the theme's defaultDeskColor attribute.
            if (colorValue == 0) {
                colorValue = ThemeHelper.resolveAttributeResId(ctx, R.attr.defaultDeskColor, true);
            }
            background.setColor(colorValue);
        }
    }

    /**
     * @param color Color of the source
     * @param darkVal How much darker the result should be. 0 means unchanged color, 1 means total black Ex: 0.2
     * @return Defined color with combination of source darker than desired
     */
    public static int getDarkerOf(int color, float darkVal) {
        // With blackAmount at zero each channel is just scaled by (1 - darkVal): red 200 with
        // darkVal 0.2 gives (int)(0.8 * 200) = 160. Color.rgb makes the result fully opaque,
        // whatever the source alpha was.
        float blackAmount = 0;
        return Color.rgb((int)(blackAmount*darkVal + (1 - darkVal) * Color.red(color)),
                (int) (blackAmount*darkVal + (1 - darkVal) * Color.green(color)),
                (int) (blackAmount*darkVal + (1 - darkVal) * Color.blue(color)));
    }

    /**
     * Collapses whitespace runs to one space and trims, then removes diacritics, so "  Crème
     * brûlée " becomes "Creme brulee"; null passes through as null.
     */
    public static String normalize(String inputString) {
        if (inputString == null)
            return null;
        inputString = inputString.replaceAll("\\s+", " ").trim();
        // Text already in NFD form and free of marks, such as plain ASCII, skips decomposition;
        // marks in text that is already decomposed are still removed.
        if (!Normalizer.isNormalized(inputString, Normalizer.Form.NFD)
                || mNormalizationPattern.matcher(inputString).find()) {
            String decomposed = Normalizer.normalize(inputString, Normalizer.Form.NFD);
            inputString = mNormalizationPattern.matcher(decomposed).replaceAll("");
        }
        return inputString;
    }


    /**
     * Makes the view focusable, focuses it after a short delay and opens the soft keyboard for it.
     *
     * @param view
     */
    public static void showSoftKeyboard(final View view) {
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // with one, normally the main thread; focus and showSoftInput run 20 ms later, not inside
        // the current call.
        new Handler().postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT is only a request; the system may still decline to show the
                // keyboard.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 20);
    }

    /**
     * Hides the keyboard for whichever view in currentView's window holds focus and clears that
     * focus; with nothing focused, the root view's window token is used. A null view does nothing.
     */
    public static void hideSoftKeyboard(View currentView) {
        if (currentView == null) return;

        InputMethodManager imm = (InputMethodManager) currentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focused = currentView.getRootView().findFocus();
            // The token is taken before clearFocus, so it comes from the view that held input.
            IBinder windowToken = focused != null
                    ? focused.getWindowToken()
                    : currentView.getRootView().getWindowToken();
            if (focused != null) focused.clearFocus();
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks the pointer that caused this action: pointer ID 0 is the first finger down, so any
     * other ID, such as a second finger going down, returns true.
     */
    public static boolean isMultitouchEvent(MotionEvent event) {
        int action = event.getActionIndex();
        return event.getPointerId(action) != 0;
    }

    public static void closeStreamQuietly(InputStream inputStream) {
        closeStreamQuietly(inputStream, false);
    }

    /**
     * A null stream is ignored and an IOException is swallowed, logged only when logError is true;
     * no checked exception leaves this method. The OutputStream and Reader variants below follow
     * the same rule.
     */
    public static void closeStreamQuietly(InputStream inputStream, boolean logError) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error("Error while closing input stream", exception);
                }
            }
        }
    }

    public static void closeStreamQuietly(OutputStream outputStream) {
        closeStreamQuietly(outputStream, false);
    }

    public static void closeStreamQuietly(OutputStream outputStream, boolean logError) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error("Error while closing output stream", exception);
                }
            }
        }
    }

    public static void closeSocketQuietly(LocalSocket localSocket) {
        closeSocketQuietly(localSocket, false);
    }

    public static void closeSocketQuietly(Socket socket) {
        closeSocketQuietly(socket, false);
    }

    /**
     * Shuts input, then output, then closes. Each step checks the socket's state first, so closed
     * or half-shut sockets are skipped, and a failure in one step does not stop the next.
     */
    public static void closeSocketQuietly(Socket socket, boolean logError) {
        closeSocketInput(socket, logError);
        closeSocketOutput(socket, logError);
        closeSocket(socket, logError);
    }

    public static void closeSocketQuietly(LocalSocket localSocket, boolean logError) {
        closeSocketInput(localSocket, logError);
        closeSocketOutput(localSocket, logError);
        closeSocket(localSocket, logError);
    }

    private static void closeSocketInput(Socket socket, boolean logError) {
        if (socket != null && !socket.isClosed() && !socket.isInputShutdown()) {
            try {
                socket.shutdownInput();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error(ERROR_CLOSING_INPUT, exception);
                }
            }
        }
    }

    private static void closeSocketOutput(Socket socket, boolean logError) {
        if (socket != null && !socket.isClosed() && !socket.isOutputShutdown()) {
            try {
                socket.shutdownOutput();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error(ERROR_CLOSING_OUTPUT, exception);
                }
            }
        }
    }

    /**
     * The outer catch handles UnsupportedOperationException, which is unchecked, from either the
     * state checks or the shutdown call. It is logged like the IOException case instead of
     * escaping to the caller.
     */
    private static void closeSocketInput(LocalSocket localSocket, boolean logError) {
        try {
            if (localSocket != null && !localSocket.isClosed() && !localSocket.isInputShutdown()) {
                try {
                    localSocket.shutdownInput();
                } catch (IOException exception) {
                    if (logError) {
                        MelbetixLog.get().error(ERROR_CLOSING_INPUT, exception);
                    }
                }
            }
        } catch (UnsupportedOperationException exception) {
            if (logError) {
                MelbetixLog.get().error(ERROR_CLOSING_INPUT, exception);
            }
        }
    }

    private static void closeSocketOutput(LocalSocket localSocket, boolean logError) {
        try {
            if (localSocket != null && !localSocket.isClosed() && !localSocket.isOutputShutdown()) {
                try {
                    localSocket.shutdownOutput();
                } catch (IOException exception) {
                    if (logError) {
                        MelbetixLog.get().error(ERROR_CLOSING_OUTPUT, exception);
                    }
                }
            }
        } catch (UnsupportedOperationException exception) {
            if (logError) {
                MelbetixLog.get().error(ERROR_CLOSING_INPUT, exception);
            }
        }
    }

    private static void closeSocket(Socket socket, boolean logError) {
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error(ERROR_CLOSING_OUTPUT, exception);
                }
            }
        }
    }

    private static void closeSocket(LocalSocket localSocket, boolean logError) {
        try {
            if (localSocket != null && !localSocket.isClosed()) {
                try {
                    localSocket.close();
                } catch (IOException exception) {
                    if (logError) {
                        MelbetixLog.get().error(ERROR_CLOSING_OUTPUT, exception);
                    }
                }
            }
        } catch (UnsupportedOperationException exception) {
            if (logError) {
                MelbetixLog.get().error(ERROR_CLOSING_INPUT, exception);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeQuietly(closeable, false);
    }

    /**
     * Catches any Exception, runtime ones included, not only the IOException that close declares.
     */
    public static void closeQuietly(Closeable closeable, boolean logError) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception exception) {
                if (logError) {
                    MelbetixLog.get().error("Error while closing a closable input", exception);
                }
            }
        }
    }

    public static void closeReaderQuietly(Reader reader) {
        closeReaderQuietly(reader, false);
    }

    public static void closeReaderQuietly(Reader reader, boolean logError) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException exception) {
                if (logError) {
                    MelbetixLog.get().error("Error while closing reader", exception);
                }
            }
        }
    }

    /**
     * Reads the little-endian 32-bit pixel-data offset at bytes 10 to 13 of a BMP header and
     * returns everything from that offset on. The bytes go into the big-endian ByteBuffer in
     * reverse order, so bytes 10..13 = 3E 00 00 00 give offset 0x3E = 62. Input shorter than 14
     * bytes, or an offset beyond the data, throws.
     */
    public static byte[] removeBitmapHeader(byte[] bmpData) {
        // The 4 bytes starting at 0xA gives us the offset in the BMP file to the start of the pixel data
        ByteBuffer bb = ByteBuffer.allocate(4); // 4 byte int value
        bb.put(bmpData[13]);
        bb.put(bmpData[12]);
        bb.put(bmpData[11]);
        bb.put(bmpData[10]);
        bb.rewind(); // rewind the byte buffer to position zero so we can read it:

        int offset = bb.getInt();

        // now, output to memory (not a file)
        return Arrays.copyOfRange(bmpData, offset, bmpData.length);
    }

    /**
     * Treats pixels as rows of width/8 bytes (one bit per pixel) and copies whole rows in reverse
     * order. With width 16 and six bytes, rows [0,1],[2,3],[4,5] become [4,5],[2,3],[0,1]. Any
     * leftover bytes that don't fill a row are not copied and the end of the result stays zero.
     */
    public static byte[] reverseLinesOrder(byte[] pixels, int width) {

        byte[] reversedImage = new byte[pixels.length];
        int arrayLineIndex = width/8;

        for (int i = 0; i < pixels.length/arrayLineIndex; i++) {
            System.arraycopy(pixels, pixels.length-(i+1)*arrayLineIndex, reversedImage, i*arrayLineIndex, arrayLineIndex);
        }

        return reversedImage;
    }

    /**
     * Complements every byte, so 0x0F becomes 0xF0; the output has the same length as the input.
     */
    public static byte[] invertBits(byte[] pixels) {

        byte[] invertedImage = new byte[pixels.length];
        int i = 0;

        for (byte pixel : pixels) {
            invertedImage[i++] = (byte) ((~pixel) & 0xFF);
        }

        return invertedImage;
    }

    /**
     * Packs pixels, read row after row, into bits with the first pixel in the most significant
     * bit; a pixel sets its bit when dark. Rows are not padded to a byte boundary, so bits run on
     * across row ends. A 10x1 bitmap gives 2 bytes, whose last 6 bits stay 0.
     */
    public static byte[] getBitformatBytesFromBitmap(Bitmap bitmap) {

        int bytesCount;
        int bmpWidth = bitmap.getWidth(), bmpHeight = bitmap.getHeight();
        int[] pixels = new int[bmpWidth*bmpHeight];

        bitmap.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

        // One bit per pixel, rounded up to whole bytes
        bytesCount = (int)Math.ceil(((double)(bmpWidth * bmpHeight)) / 8); //CAST needed, coz EVEN 2(int) / 8(int) = 0 !!!
        // Array to store image of bits
        byte[] bitImage = new byte[bytesCount];

        // Loop through each output byte
        for (int y = 0; y < bytesCount; y++) {
            byte b = 0;

            // And through each bit of each byte
            for (int x = 0; x < 8; x++) {
                // Shifting first means that after eight rounds this byte's first pixel sits in bit
                // 7; past the last pixel only the shift runs, which fills the tail with zeros.
                b <<= 1;

                int pixelOffset = y*8+x;

                if (pixelOffset < bmpWidth*bmpHeight) {
                    int color = pixels[pixelOffset];
                    int red = (color >> 16) & 0xFF;
                    int green = (color >> 8) & 0xFF;
                    int blue = color & 0xFF;
                    // Alpha is ignored: a pixel counts as dark when the mean of red, green and
                    // blue is 128 or less, so fully transparent black (0) counts as dark.
                    int brightness = (red+green+blue)/3;

                    b |= brightness > 128 ? 0 : 1;
                }
            }
            bitImage[y] = b;
        }

        return bitImage;
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"). With
     * addSpaces a space follows every byte, including the last: {0x0A, 0xFF} gives "0a ff ". An
     * empty array gives "".
     */
    public static String bytesToHex(byte[] in, boolean addSpaces) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : in) {
            builder.append(String.format("%02x", b));
            if (addSpaces)
                builder.append(' ');
        }
        return builder.toString();
    }

    public static void addFileUriToIntent(String filePath, Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        } else {
            Uri fileUri = FileProvider.getUriForFile(context, "com.melbetix.storyouspay.provider", new File(filePath));
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static int getDimensionFromAttribute(Context context, int attr) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attr, tv, true);
        // The attribute must hold a dimension; it is converted to whole pixels with the current
        // display metrics.
        return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }

    public static boolean isBigTablet() {
        return diagonalGreaterThan(10);
    }

    public static boolean isReallyBigTablet() {
        return diagonalGreaterThan(12);
    }

    public static boolean shouldUseBigTheme() {
        return FeatureFlagging.INSTANCE.shouldDisplayBig14Layout() && isReallyBigTablet();
    }

    /**
     * The cast truncates, so a 10.9-inch diagonal counts as 10 and a 11.9-inch one never reaches
     * 12.
     */
    public static int getDiagonalInches() {
        return (int) TabletInfo.INSTANCE.getDiagonalInches();
    }

    private static boolean diagonalGreaterThan(int inches) {
        // Inclusive: a diagonal of exactly 10 passes the 10-inch check.
        return getDiagonalInches() >= inches;
    }

    /**
     * Diagonals of 12 inches and up always allow landscape; 10 and 11 inches do only when the
     * responsiveDesign flag is on.
     */
    public static boolean allowLandscape() {
        return  (isBigTablet() && FeatureFlagging.INSTANCE.responsiveDesign()) ||
                isReallyBigTablet();
    }

    public static boolean isPortrait(Context context) {
        // True when the device is in portrait, and also whenever landscape isn't allowed, so
        // smaller tablets count as portrait even when rotated.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || !allowLandscape();
    }

    /**
     * Joins the given strings with the separator.
     */
    public static String implode(String separator, String... data) {
        // implode(", ", "a", "b") gives "a, b"; no strings give ""; null elements are appended as
        // "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }

    /**
     * @param attr - reference to res/values attribute R.XX.YYY
     * @return integer value of the attribute, 0 if not set
     */
    public static int getAttrInt(Context c, int attr) {
        // The attribute is resolved against the context's theme; recycle returns the TypedArray
        // for reuse, so the value is read before it.
        TypedArray arr = c.obtainStyledAttributes(new int[]{attr});
        int value = arr.getInt(0, 0);
        arr.recycle();

        return value;
    }

    public static float dpToPx(Context c, float dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        // At density 2.0, 16 dp gives 32.0; the float is returned unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void setupAppLanguage(Context context, Locale locale, DeviceConfigSPC deviceConfig) {
        // A locale stored in the DeviceConfigRepository data set wins. Otherwise the passed locale
        // is kept only when shouldSetMerchantLanguage is true, else the first system locale is
        // taken.
        if (DeviceConfigRepository.getDataSet() != null &&
                DeviceConfigRepository.getDataSet().getLocale() != null) {
            locale = DeviceConfigRepository.getDataSet().getLocale();
        } else if (!TabletInfo.INSTANCE.shouldSetMerchantLanguage()) {
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }

        // Only a locale that differs from the current one is saved as the required locale and
        // applied, so repeating a call with the same locale changes nothing.
        if (locale != null && !isConfiguredLanguage(context, locale)) {
            deviceConfig.setRequiredLocale(locale);
            changeLanguage(context, locale);
        }
    }

    public static void setupAppLanguage(Context context, DeviceConfigSPC deviceConfig) {
        // The locale last saved in deviceConfig serves as the fallback.
        setupAppLanguage(context, deviceConfig.getRequiredLocale(), deviceConfig);
    }

    public static void setupAppLanguage(Context context, Merchant merchant) {
        // A null merchant gives a null locale, which the repository or system locale may still
        // replace.
        Locale locale = merchant == null ? null : merchant.getLocale();
        DeviceConfigSPC deviceConfig = ContextExtensionsKt.getSPCProvider(context).getDeviceConfig();

        setupAppLanguage(context, locale, deviceConfig);
    }

    public static void changeLanguage(Context context, Locale locale) {
        if (context == null || locale == null) return;
        // Both the process default and this context's resources are updated, and
        // isConfiguredLanguage checks both.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static boolean isConfiguredLanguage(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        // Both must equal the locale: a default of de_DE with resources in en gives false.
        return Locale.getDefault().equals(locale) &&
               ConfigurationCompat.getLocales(config).get(0).equals(locale);
    }

    public static void setHtmlText(TextView textView, Context context, int textResId){
        setHtmlText(textView, context.getString(textResId));
    }

    public static void setHtmlText(TextView textView, String htmlText){
        Spanned text;
        // From N the two-argument form is used; FROM_HTML_MODE_LEGACY keeps the block spacing of
        // the one-argument form used below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(htmlText);
        }
        textView.setText(text);
    }

    public static String convertTimestampDiffToHMS(long first, long second) {
        // Argument order doesn't matter because of abs, and milliseconds drop to whole seconds.
        // Hours don't wrap at 24: a gap of 3,725,000 ms gives 3725 s and "1:02:05 hrs". Locale.US
        // keeps the digits ASCII.
        long duration = Math.abs(first - second) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d hrs", duration / 60 / 60, duration / 60 % 60, duration % 60);
    }

    public static int percentage(int max, int value) {
        // percentage(3, 1) is 33.33, rounded to 33. A max of zero does not throw: the float
        // division gives infinity or NaN, which Math.round turns into Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        return Math.round(value / (float) max * 100f);
    }

    /**
     * @param ctx The Context to lookup the color within.
     * @param colorResId Resource identifier of the color.
     * @return The color without alpha specified by the given color resource.
     */
    public static String getColorHex(Context ctx, @ColorRes int colorResId) {
        int colorInt = ContextCompat.getColor(ctx, colorResId);
        // There is no zero padding: 0xFF3366CC gives "3366cc", but 0xFF0000FF gives just "ff".
        return Integer.toString(colorInt & THREE_BYTE_MASK, HEX_RADIX);
    }
}
