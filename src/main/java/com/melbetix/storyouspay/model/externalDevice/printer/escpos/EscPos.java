/*
 * Turns a list of high-level print commands into one ESC/POS byte stream for a receipt printer and
 * then queries the printer's status. doPrintJob calls initPrinter, which resets the byte-chunk
 * queue and queues a reset and a code-page selection. It then sends each command to helpers that
 * lay text out to currentWidth, pad it for the chosen justification, encode it and queue the
 * bytes, and it calls the finishCommand hook after each command. flush joins the queued chunks and
 * passes them to write, and getStatus sends a status request and reads one reply byte through the
 * subclass's read. The queue, currentWidth, justification, fontSize and the interleaved-line
 * counter are shared between calls, and initPrinter must run before anything is queued because it
 * creates the queue.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos;

import android.graphics.Bitmap;
import android.util.Pair;

import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.print.io.IO;
import com.melbetix.storyouspay.print.io.Pos;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos80;

import timber.log.Timber;

abstract public class EscPos implements Closeable {
    /**
     * ESC/POS control bytes: ESC (27) and GS (29) start commands, LF (10) prints and feeds one
     * line, and AT (64) is '@', which follows ESC in the printer reset command.
     */
    private static final byte AT = 64;
    private static final byte DLE = 16;
    private static final byte EOT = 4;
    private static final byte ESC = 27;
    private static final byte GS = 29;
    private static final byte LF = 10;
    private static final byte ZERO = 0;
    /**
     * Justification codes read by writeLineCommand, which turns them into leading spaces rather
     * than sending a printer alignment command.
     */
    public static final int JUST_LEFT = 0;
    public static final int JUST_CENTER = 1;
    public static final int JUST_RIGHT = 2;
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_OK_SYNC = 1;
    public static final int UNDERLINE_OFF = 0;
    public static final int UNDERLINE_SINGLE = 1;
    public static final int UNDERLINE_DOUBLE = 2;

    /**
     * Chunks are queued in order and only joined by flush; totalLen must equal the sum of their
     * lengths because flush sizes its output array from it.
     */
    private List<byte[]> commands;
    private int totalLen;
    /**
     * Receives every byte passed to write, including the status request; getOutputCapture returns
     * a copy of everything written so far.
     */
    protected ByteArrayOutputStream outputCaptureBuffer;

    private int justification;

    public static final int FONT_A = 0;
    public static final int FONT_B = 1;
    public static final int FONT_C = 2;



    /**
     * Chooses between the two image encodings in printLogo.
     */
    private boolean useNewBitmapPrintMode = false;

    public void setBitmapPrintMode(boolean isNewMode) {
        useNewBitmapPrintMode = isNewMode;
    }

    // Special characters pattern
    private static final Pattern specialCharsPattern = Pattern.compile("([^€£‰]+|[€£‰]+)");
    /**
     * The specialCharsPattern above splits text into alternating runs of these three symbols and
     * of all other characters, so a run's first character shows which kind of run it is.
     */
    private static final String specialChars = "€£‰";

    private String mCountryCode = "";

    /**
     * Pairs the number sent in ESC t with the Java charset name used by getBytes, so the printer
     * table and the encoding stay in step: Latin countries get 16/Windows-1252, all others get
     * 18/cp852.
     */
    protected Pair<Integer, String> getCharset() {
        if (FunctionConfig.isLatinCountry(mCountryCode)) {
            return new Pair<>(Charset.WPC1252, "Windows-1252");
        }
        return new Pair<>(Charset.PC852, "cp852");
    }

    /**
     * Code-table numbers for the ESC t command; only PC852 and WPC1252 are selected by this
     * class's own logic.
     */
    private static class Charset {
        /**
         * Code page 437, original IBM PC
         */
        public static final int PC437 = 0;
        public static final int KATAKANA = 1;
        /**
         * Code page 850, "Multilingual" (Latin I)
         */
        public static final int PC850 = 2;
        /**
         * Code page 860, Portuguese
         */
        public static final int PC860 = 3;
        /**
         * Code page 863, French Canadian
         */
        public static final int PC863 = 4;
        /**
         * Code page 865, Nordic
         */
        public static final int PC865 = 5;

        /**
         * Code page 852 Latin 2
         */
        public static final int PC852 = 18;

        /**
         * Code page 866, Kirill
         */
        public static final int PC866 = 17;

        /**
         * Windows code page 1252
         */
        public static final int WPC1252 = 16;

        public static final int PC858 = 19;

    }

    /**
     * Width multiplier from the last setFontSize call, kept so writeLineFeed can restore the size
     * after printing an interleaved line.
     */
    protected int fontSize = 0;

    /**
     * GS r 1, the transmit-status request; getStatus writes it directly and does not queue it.
     */
    private static byte[] STATUS = new byte[]{GS, 114, 1};

    /**
     * currentModel may be null here; setDefaults replaces it with X80 the first time initPrinter
     * runs.
     */
    protected EscPos(EscPosValues.Models currentModel) {
        outputCaptureBuffer = new ByteArrayOutputStream();
        this.currentModel = currentModel;
    }

    protected abstract int read(byte[] buffer) throws IOException;

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        if (countryCode != null) {
            mCountryCode = countryCode;
        }
    }

    /**
     * Starts a fresh job: it drops any queued but unflushed chunks, resets the length counter and
     * queues the start-up sequence.
     */
    public void initPrinter() {
        if (this.commands == null) {
            this.commands = new ArrayList<>();
        }
        totalLen = 0;
        this.commands.clear();

        initPrinterCommands();
    }

    /**
     * ESC @ resets the printer's settings, so the code-table selection in setDefaults has to come
     * after it.
     */
    protected void initPrinterCommands() {
        this.addCommand(ZERO, ZERO, ZERO);
        this.addCommand(ESC, AT);
        setDefaults();
    }

    private int mPaperWidth;

    public int getPaperWidth() {
        return mPaperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.mPaperWidth = paperWidth;
    }

    public byte[] getOutputCapture() {
        return outputCaptureBuffer.toByteArray();
    }

    /**
     * Queues the code table for the current country; getCharset is read again at each call, so
     * setCountryCode takes effect on the next initPrinter.
     */
    private void setDefaults() {
        Pair<Integer, String> pair = getCharset();
        this.setCharacterCodeTable(pair.first);
        if (currentModel == null) {
            currentModel = EscPosValues.Models.X80;
        }
    }

    private EscPosValues.Models currentModel;

    /**
     * Stores the array reference as given and keeps totalLen in step with the queued bytes.
     */
    private void addCommand(byte... nums) {
        totalLen += nums.length;
        this.commands.add(nums);
    }


    protected void setJustification(int justification) {
        this.justification = justification;
    }

    /**
     * GS V m n cuts after feeding: m = 65 for a full cut, 66 for a partial cut, and n is the feed
     * amount. CASHINO only feeds one enlarged line and never cuts. X58 first feeds three enlarged
     * lines and clears interleavedText so that these feeds cannot trigger an interleaved line.
     */
    protected void feedAndCut(int lines, boolean full) {
        if (currentModel == EscPosValues.Models.CASHINO) {
            setFontSize(4, 4);
            writeLineFeed();
            return;
        } else if (currentModel == EscPosValues.Models.X58) {
            setFontSize(4, 4);
            interleavedText = null;
            writeLineFeed();
            writeLineFeed();
            writeLineFeed();
        }
        addCommand(GS, (byte) 86, (byte) (full ? 65 : 66), ((byte) lines));
    }

    private void setCharacterSize(int size) {
        addCommand(GS, (byte) 33, (byte) size);
    }

    /**
     * GS ! takes the width multiplier minus one in the high nibble and the height multiplier minus
     * one in the low nibble: (1,1) gives 0 and (2,2) gives 16*1+1 = 17. The return value is the
     * line width in characters for this model at this width, which printLine stores as
     * currentWidth.
     */
    protected int setFontSize(int width, int height) {
        fontSize = width;
        // width multiplier in the high nibble, height multiplier in the low nibble
        int size = (int) Math.pow(2, 4) * (width - 1) + (height - 1);
        setCharacterSize((byte) size);
        return EscPosValues.getLineWidthChars(currentModel, width);
    }


    /**
     * ESC t n selects the printer's character code table n.
     */
    private void setCharacterCodeTable(int i) {
        addCommand(ESC, (byte) 116, (byte) i);
    }


    /**
     * Set after the first UnsupportedEncodingException; from then on every conversion uses the
     * platform default charset, for any requested encoding.
     */
    private boolean mUnsupportedEncodingReported;

   /**
    * The bytes must match the code table selected on the printer, otherwise non-ASCII characters
    * print as the wrong glyphs.
    */
   private byte[] convertString(String logoExtraText, String unsupportedEncoding) {
        if (!mUnsupportedEncodingReported) {
            try {
                return logoExtraText.getBytes(unsupportedEncoding);
            } catch (UnsupportedEncodingException e) {
                MelbetixLog.get().error("Unsupported encoding while converting EscPos string");
                mUnsupportedEncodingReported = true;
            }
        }

        return logoExtraText.getBytes();
    }

    /**
     * Word-wraps on spaces, and runs of spaces collapse because StringTokenizer skips empty
     * tokens. The first word always goes into an empty line, so a word wider than the line is
     * split by wrapLine. Example with currentWidth 10, indent 2 and "aaa bbb": max is 8, the line
     * becomes "  aaa", and bbb needs 3+5+1 = 9 > 8, so "  aaa" is emitted and "  bbb" starts the
     * next line. Null or empty text prints one blank line.
     */
    private void writeLine(String text, int indent) {
        if (text == null) {
            text = "";
        }
        StringTokenizer tokenizer = new StringTokenizer(text, " ");
        StringBuilder line = new StringBuilder();
        int max = this.currentWidth - indent;
        String indentSpaces = new String(new char[indent]).replace("\0", " ");

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (line.length() == 0 || token.length() + line.length() + 1 <= max) {
                line.append(line.length() == 0 ? indentSpaces : " ").append(token);
            } else {
                wrapLine(line.toString());
                line.replace(0, line.length(), indentSpaces + token);
            }
        }
        wrapLine(line.toString());

    }

    /**
     * Cuts text into chunks of currentWidth characters and ends each chunk with a line feed.
     * Example: 25 characters at width 10 gives 3 rows, cut at 0-10, 10-20 and 20-25.
     */
    private void wrapLine(String text) {
        int max = this.currentWidth;
        int len = text.length();
        int rows = (int) Math.ceil((double) (len) / max);
        for (int i = 0; i < rows * max; i += max) {
            int start = i;
            int ending = Math.min(len, start + max);
            String substr = text.substring(start, ending);
            writeLineCommand(substr);
            writeLineFeed();
        }

        //add empty line on empty text
        if (rows == 0) {
            writeLineFeed();
        }
    }

    /**
     * Writes each string as its own line, each followed by a line feed.
     */
    private void writeLineCommands(String[] lines) {
        for (String line : lines) {
            writeLineCommand(line);
            writeLineFeed();
        }
    }

    /**
     * Pads with spaces for the justification, clamped at 0 when the text is wider than the line.
     * Example: width 32 and 10 characters centred gives (32-10)/2 = 11 spaces. No line feed is
     * added. In cp852 mode, runs of the three special symbols are sent under table 16 in
     * Windows-1252, and then table 18 is selected again.
     */
    protected void writeLineCommand(String text) {
        int textLen = 0;
        if (text != null) {
            textLen = text.length();
        }
        int offset;
        switch (justification) {
            case JUST_LEFT:
                offset = 0;
                break;
            case JUST_CENTER:
                offset = (currentWidth - textLen) / 2;
                break;
            case JUST_RIGHT:
                offset = currentWidth - textLen;
                break;
            default:
                offset = 0;
                break;
        }
        offset = Math.max(offset, 0);
        String spaceString = repeatStr(offset, " ");
        String finalText = spaceString + ((text != null) ? text : "");
        Matcher matcher = specialCharsPattern.matcher(finalText);
        while (matcher.find()) {
            String substr = matcher.group();
            if ("cp852".equals(getCharset().second) && substr.length() > 0 && ArraysKt.contains(specialChars.toCharArray(), substr.charAt(0))) {
                setCharacterCodeTable(Charset.WPC1252);
                addCommand(convertString(substr, "Windows-1252"));
                setCharacterCodeTable(Charset.PC852);
            } else {
                addCommand(convertString(substr, getCharset().second));
            }
        }
    }

    /**
     * count must not be negative, because new char[count] throws; callers clamp with Math.max
     * first.
     */
    private String repeatStr(int count, String str) {
        return new String(new char[count]).replace("\0", str);
    }

    /**
     * Set by job command type 8: after every interleavedFrequency-th line feed, interleavedText is
     * printed centred in the smallest font. The frequency must be positive while the text is
     * non-empty, because it is used as a modulo divisor.
     */
    protected String interleavedText;
    protected int interleavedFrequency;

    /**
     * Not reset by initPrinter, so the interleave spacing carries over from one job to the next.
     */
    private int lineCounter = 0;

    /**
     * With frequency 3, the counter values 2, 5, 8 … pass the test, so the extra line follows
     * every third feed. The extra line ends with a "\n" character instead of a call to
     * writeLineFeed, so it neither recurses nor advances the counter. The small-font width from
     * setFontSize only drives the centring spaces; currentWidth is left unchanged, and the stored
     * width is then restored for both width and height.
     */
    protected void writeLineFeed() {
        addCommand(LF);
        if (interleavedText != null && interleavedText.length() > 0) {
            if (lineCounter++ % interleavedFrequency == interleavedFrequency - 1) {
                finishCommand();
                int storedFontSize = fontSize;
                int small = 1;
                int spaceCount = Math.max(0, (setFontSize(small, small) - interleavedText.length()) / 2);

                String spaceString = repeatStr(spaceCount, " ");
                String finalText = spaceString + interleavedText + spaceString + "\n";
                writeLineCommand(finalText);
                finishCommand();
                setFontSize(storedFontSize, storedFontSize);
            }
        }
    }

    /**
     * Characters per line at the current font size; set by printLine before every line and read by
     * all layout helpers.
     */
    protected int currentWidth;

    /**
     * Empty hook called after each job command and around interleaved lines; a subclass can
     * override it to act at those points.
     */
    protected void finishCommand() {
    }

    /**
     * Joins the chunks in queue order into one array sized by totalLen, empties the queue, then
     * writes the result in a single call.
     */
    protected void flush() {
        byte[] array = new byte[totalLen];
        int index = 0;
        for (byte[] arr : commands) {
            for (byte b : arr) {
                array[index] = b;
                index++;
            }
        }
        this.commands.clear();
        totalLen = 0;
        write(array);
    }

    /**
     * By default the bytes only go to outputCaptureBuffer; a failed write is logged and the data
     * is dropped.
     */
    protected void write(byte[] data) {
        try {
            outputCaptureBuffer.write(data);
        } catch (IOException e) {
            Timber.e(e, "Couldn't store data on write");
        }
    }

    /**
     * Command types: 1 drawer, 2 line, 3 cut, 5 logo, 7 code table, 8 interleaved text; any other
     * type does nothing but still calls finishCommand. Everything is flushed once at the end. The
     * result is the status check, or false if that check throws IOException.
     */
    public boolean doPrintJob(EscPosPrinterCommand[] commands) {
        initPrinter();
        for (EscPosPrinterCommand command : commands) {

            switch (command.getType()) {
                case 3: // cut
                    // A cut command carries either no arguments, giving a feed of 1 and a partial
                    // cut, or exactly two arguments: the feed count and the full-cut flag.
                    int count = command.getLength() == 2 ? (int) command.get(0) : 1;
                    boolean full = command.getLength() == 2 && (boolean) command.get(1);
                    feedAndCut(count, full);
                    break;
                case 2: // line
                    printLine((EscPosPrinterLine) command);
                    break;
                case 7: // character code table
                    setCharacterCodeTable((int) command.get(0));
                    break;
                case 5: // logo
                    printLogo((Bitmap) command.get(0), (int) command.get(1), (String) command.getOrNull(2));
                    break;
                case 1: // cash drawer
                    kickCashDrawer();
                    break;
                case 8: // interleaved text
                    interleavedText = (String) command.get(0);
                    interleavedFrequency = (int) command.get(1);

            }
            finishCommand();
        }
        flush();
        try {
            return getStatus();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The line's size sets both font multipliers and currentWidth before any layout, so every
     * style lays out to the width of its own size. Indent is used only by the left, left-right and
     * four-column styles.
     */
    private void printLine(EscPosPrinterLine command) {
        currentWidth = setFontSize(command.getSize(), command.getSize());
        switch (command.getStyle()) {
            case 2: // left
                setJustification(JUST_LEFT);
                writeLine((String) command.get(0), command.getIndent());
                break;
            case 1: // center
                setJustification(JUST_CENTER);
                writeLine((String) command.get(0), 0);
                break;
            case 3: // right
                setJustification(JUST_RIGHT);
                writeLine((String) command.get(0), 0);
                break;
            case 6: // empty lines
                for (int i = 0; i < command.getSize(); i++) {
                    writeLineFeed();
                }
                break;
            case 5: // separator, optionally with centered text
                // Without text this prints a full row of dashes; with text it prints the text
                // between dashes.
                String text = command.getLength() > 0 ? (String) command.get(0) : null;
                if(text == null)
                    writeLineCommand(makeHorizSeparator());
                else
                    writeLineCommand(makeLineCenter(text));
                writeLineFeed();
                break;
            case 4: // left and right
                setJustification(JUST_LEFT);
                writeLineCommands(makeLineLeftRight((String) command.get(0), (String) command.get(1), command.getIndent()));
                if (command.getAdditionalLf()) {
                    writeLineFeed();
                }
                break;
            case 7: // left, center and right
                setJustification(JUST_LEFT);
                writeLineCommand(makeLineLeftCenterRight((String) command.get(0), (String) command.get(1), (String) command.get(2)));
                writeLineFeed();
                break;
            case 8: // four columns
                setJustification(JUST_LEFT);
                writeLineCommands(makeLine4Col((String) command.get(0), (String) command.get(1), (String) command.get(2), (String) command.get(3), command.getIndent()));
                if (command.getAdditionalLf()) {
                    writeLineFeed();
                }
                break;
        }
    }


    /**
     * ESC p m t1 t2 pulses drawer pin m (0, then 1) with on time t1 = 25 and off time t2 = (byte)
     * -6, which the printer reads as 250; both are in 2 ms units.
     */
    protected void kickCashDrawer() {
        addCommand(ESC, (byte) 'p', ZERO, (byte) 25, (byte) -6);
        addCommand(ESC, (byte) 'p', (byte) (ZERO + 1), (byte) 25, (byte) -6);
    }

    /**
     * Returns an empty string when numSpaces is zero or negative, so the layout helpers never fail
     * on a negative count.
     */
    private String makeSpaces(int numSpaces) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < numSpaces; i++) {
            spaces.append(" ");
        }

        return spaces.toString();
    }

    private String makeEmptyIfNull(String text) {
        if (text == null) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * Example at width 32 with "A", "BCD" and "EF": halfWidth is 16, left spaces are 16-1-1-1 = 13
     * and right spaces are 16-2-1 = 13, giving exactly 32 characters. The odd character of the
     * centre text is charged to the left side. If the three parts together exceed the width, they
     * are joined and cut to the width.
     */
    private String makeLineLeftCenterRight(String left, String center, String right) {
        left = makeEmptyIfNull(left);
        center = makeEmptyIfNull(center);
        right = makeEmptyIfNull(right);
        int len = left.length() + center.length() + right.length();

        if (len > this.currentWidth) {
            return (left + center + right).substring(0, this.currentWidth);
        } else {
            int halfWidth = this.currentWidth / 2;
            int leftSpacesLen = halfWidth - left.length() - center.length() / 2 - center.length() % 2;
            int rightSpacesLen = halfWidth - right.length() - center.length() / 2;

            String leftStr = left;
            String leftSpaces = this.makeSpaces(leftSpacesLen);
            String centerStr = center;
            String rightSpaces = this.makeSpaces(rightSpacesLen);
            String rightStr = right;

            return leftStr + leftSpaces + centerStr + rightSpaces + rightStr;
        }
    }

    /**
     * Column layout is delegated to EscPosColumns with the current line width and indent; it
     * returns one or more lines.
     */
    protected String[] makeLine4Col(String sku, String desc, String qty, String sum, int indent) {
        return new EscPosColumns(sku, desc, qty, sum).make(currentWidth, indent);
    }

    /**
     * The fit test uses the full currentWidth and ignores indent. Example at width 32: "Coffee"
     * and "3.50" give 6+4+2 <= 32, so 22 spaces go between them. A longer left text is split into
     * lines, and right is placed at the end of the last line if it fits with a gap of 2; otherwise
     * it goes right-aligned on a line of its own.
     */
    protected String[] makeLineLeftRight(final String leftTmp, final String rightTmp, int indent) {
        String left = this.makeEmptyIfNull(leftTmp);
        String right = this.makeEmptyIfNull(rightTmp);
        int leftLen = left.length();
        int rightLen = right.length();
        int width = this.currentWidth - indent;
        int leftWidth = width - 2;


        if (leftLen + rightLen + 2 <= this.currentWidth) {
            int spacesLen = this.currentWidth - leftLen - rightLen;
            String spaces = this.makeSpaces(spacesLen);
            String line = left + spaces + right;

            return new String[]{line};
        } else {
            final int prependSize = 4;
            final List<String> lineList = new ArrayList<>();
            width -= prependSize + 2;
            // ^ matches only at offset 0 here, so group 2 holds the first chunk of up to leftWidth
            // characters and group 3 holds later chunks of width-6 characters. At width 32 with no
            // indent, that gives a 30-character first line and 4+26 = 30-character continuation
            // lines.
            final String noindent = "((^.{0,"+leftWidth+"})|(.{1,"+width+"}))";
            final String regex = noindent;

            // first chunk stays as is, following chunks are indented
            new Regex(regex, RegexOption.DOT_MATCHES_ALL).findAll(left, 0).iterator().forEachRemaining(r ->
                    lineList.add(r.getGroupValues().get(2).isEmpty()
                            ? makeSpaces(prependSize) + r.getGroupValues().get(3)
                            : r.getGroupValues().get(2)));
            int lastLineIndex = lineList.size() - 1;
            String lastLine = lineList.get(lastLineIndex);
            if (lastLine.length() + rightLen + 2 <= this.currentWidth) {
                int spacesLen = this.currentWidth - lastLine.length() - rightLen;
                String spaces = this.makeSpaces(spacesLen);
                lastLine = lastLine + spaces + right;
                lineList.set(lastLineIndex, lastLine);
            } else {
                int spacesLen = this.currentWidth - rightLen;
                String spaces = this.makeSpaces(spacesLen);
                lastLine = spaces + right;
                lineList.add(lastLine);
            }

            return lineList.toArray(new String[0]);
        }
    }

    /**
     * Example at width 32 with "TOTAL": (32-5-2)/2 = 12 dashes on each side, 31 characters in all,
     * because integer division drops the odd one. Text as wide as the line or wider is cut to the
     * width.
     */
    private String makeLineCenter(String text) {
        if (text.length() >= currentWidth) {
            return text.substring(0, currentWidth);
        } else {
            int len = (currentWidth - text.length() - 2) / 2;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                builder.append("-");
            }
            String separator = builder.toString();
            return separator + " " + text + " " + separator;
        }
    }

    /**
     * One row of currentWidth dashes.
     */
    private String makeHorizSeparator() {
        char[] spaces = new char[this.currentWidth];
        Arrays.fill(spaces, '-');
        return new String(spaces);
    }

    /**
     * @param logoBitmap bitmap to print
     * @param width target width of the printed image
     * @param logotypeExtraText optional text, currently not printed
     */
    protected void printLogo(Bitmap logoBitmap, int width, String logotypeExtraText) {
        // The anonymous IO sends the image bytes into the command queue instead of a device, so
        // the logo keeps its place among the text and is sent at flush.
        Pos pos = new Pos(new IO() {

            @Override
            public int write(byte[] data, int offset, int length) {
                addCommand(data);
                return length;
            }
        });
        // The newer mode builds the raster image bytes in one call, using threshold conversion,
        // centre alignment and the given width, and queues them through the same IO.
        if(useNewBitmapPrintMode) {
            byte[] data = DataForSendToPrinterPos80.printRasterBmp(0, logoBitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, width);
            pos.getIo().write(data, 0, data.length);
        } else {
            pos.printPicture(logoBitmap, width, 0);
        }
    }

    /**
     * Reads at most one byte; if read fills nothing, the byte stays 0, which isStatusError treats
     * as no error.
     */
    private byte readResponse() throws IOException {
        byte[] responseArray = new byte[1];
        read(responseArray);
        return responseArray[0];
    }

    /**
     * The request goes through write, which by default only records it in outputCaptureBuffer; the
     * reply comes from the subclass's read.
     */
    public boolean getStatus() throws IOException {
        write(STATUS);
        return !isStatusError(readResponse());
    }

    /**
     * Only bit 3 is tested: a reply of 0x12 counts as OK and 0x1A as an error.
     */
    private boolean isStatusError(byte value) {
        return (value & 0x8) != 0;
    }


}
