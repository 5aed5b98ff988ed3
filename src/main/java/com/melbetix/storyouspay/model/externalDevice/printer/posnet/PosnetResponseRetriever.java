/*
 * Splits bytes read from a Posnet input into STX…ETX frames and decodes each frame into a
 * PosnetResponseData. retrieveOneResponse drives the process: it reads into a shared zero-filled
 * buffer, and cutFramesFromBuffer extracts every complete frame. decodeError then parses each
 * frame and appends the result to a FIFO list that later calls drain first. The buffer must stay
 * zeroed past its data, because a zero byte is how the end of unparsed data is found.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.posnet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to parse posnet_frame from incoming data.
 */
public class PosnetResponseRetriever {

    /**
     * Fixed capacity of the read buffer, and the upper bound for every frame scan.
     */
    private static int BUFFER_MAX = 1024;

    private byte[] buffer;
    /**
     * Index where the next read writes; it is recomputed from the first zero byte, not from the
     * read count.
     */
    private int bufferPosition;
    private Posnet input;
    /**
     * Decoded frames not yet handed out, removed from the front.
     */
    private List<PosnetResponseData> responses;

    PosnetResponseRetriever(Posnet newInput) {
        input = newInput;
        buffer = new byte[BUFFER_MAX];
        bufferPosition = 0;
        responses = new ArrayList<>();
    }

    /**
     * Returns a queued response if there is one, otherwise keeps reading until a frame decodes;
     * after 101 consecutive reads returning 0 it gives up and returns null.
     */
    PosnetResponseData retrieveOneResponse() {
        if (!responses.isEmpty()) {
            return responses.remove(0);
        }
        int waitFor100ms = 0;
        while (responses.isEmpty()) {
            int read = input.read(buffer, bufferPosition, BUFFER_MAX - bufferPosition);
            if (read != 0) {
                cutFramesFromBuffer();
                // Any data restarts the idle count, so only an unbroken run of empty reads ends
                // the wait.
                waitFor100ms = 0;
            } else {
                waitFor100ms++;
            }
            if (waitFor100ms > 100) {
                break;
            }
        }
        if (!responses.isEmpty()) {
            return responses.remove(0);
        }
        return null;

    }

    private void cutFramesFromBuffer() {
        boolean someMessageFound = false;
        int frameStart = 0;
        int frameEnd = 0;
        // Frames must start exactly at frameStart; the first non-STX byte there ends the
        // extraction.
        while (frameStart != BUFFER_MAX && buffer[frameStart] == Posnet.STX) {
            for (int i = frameStart; i < BUFFER_MAX; i++) {
                if (buffer[i] == Posnet.ETX) {
                    someMessageFound = true;
                    frameEnd = i + 1;
                    byte[] response_frame = Arrays.copyOfRange(buffer, frameStart, frameEnd);
                    decodeError(response_frame);
                    for (int j = frameStart; j < frameEnd; j++) {
                        // Zeroing the consumed frame keeps the zero-terminator rule valid for
                        // later scans.
                        buffer[j] = 0;
                    }
                    break;
                }
                if (buffer[i] == 0) { // read buffer init to zero
                    bufferPosition = i; // i in this case is first 0 value in buffer
                    break;
                }
            }

            if (someMessageFound) {
                frameStart = frameEnd;
                someMessageFound = false;
            } else {
                // there are some data with posnet_frame but incomplete, move them to the start of the buffer
                int copyEnd;
                // When the scan hit no zero byte, bufferPosition is stale and may lie before the
                // frame, so everything up to the buffer end is kept.
                if (frameStart > bufferPosition) {
                    copyEnd = BUFFER_MAX;
                } else {
                    copyEnd = bufferPosition;
                }
                // Example: a partial frame at 10 with the first zero at 15 moves 5 bytes to 0..4,
                // zeroes 5..14, and sets bufferPosition to 5.
                byte[] rewriteToBuffer = Arrays.copyOfRange(buffer, frameStart, copyEnd);
                for (int i = 0; i < rewriteToBuffer.length; i++) {
                    buffer[i] = rewriteToBuffer[i];
                }
                Arrays.fill(buffer, rewriteToBuffer.length, copyEnd, (byte) 0);
                bufferPosition = rewriteToBuffer.length;
                return;
            }
        }

        // Every frame was consumed, so the next read writes from the start.
        bufferPosition = 0;
    }

    private void decodeError(byte[] response_frame) {
        // Index 0 holds STX, so parsing starts at 1; the command name runs up to the first TAB.
        int i = 1;
        final int MAX_CODE_ERROR_SEEK = 4; //max length of errorCode after command name
        StringBuilder command = new StringBuilder();
        //take command before TAB
        while (response_frame.length > i && response_frame[i] != Posnet.TAB) {
            int character = response_frame[i];
            command.append((char) (character & 0x00FF));
            i++;
        }

        i++;
        // A frame with nothing after the command's TAB queues no response.
        if (i >= response_frame.length) { // in case that there is only TAB length
            return;
        }
        int errorCodeOffset = i;
        int errorCode;
        if (response_frame[i] == '?') { // check for error
            errorCodeOffset++;
            StringBuilder errorCodeString = new StringBuilder();
            // may be more than one digit so search for first TAB
            for (i = errorCodeOffset; i - errorCodeOffset < MAX_CODE_ERROR_SEEK; i++) {
                if (response_frame[i] == Posnet.TAB) {
                    break;
                }
                int character = response_frame[i];
                errorCodeString.append((char) (character & 0x00FF));
            }
            errorCode = Integer.parseInt(errorCodeString.toString());
            responses.add(new PosnetResponseData(command.toString(), errorCode, null));
        } else {
            StringBuilder responseData = new StringBuilder();
            i = errorCodeOffset;
            // Fields are joined with ';' up to '#'; "ab TAB cd TAB #" gives "ab;cd;", and split
            // drops the trailing empty string, leaving ["ab","cd"].
            while (response_frame[i] != '#') {
                if (response_frame[i] == Posnet.TAB) {
                    responseData.append(";");
                } else {
                    int character = response_frame[i];
                    responseData.append((char) (character & 0x00FF));
                }
                i++;
            }
            String dataString = responseData.toString();
            responses.add(new PosnetResponseData(command.toString(), 0, dataString.split(";")));
        }
    }

    /**
     * One decoded frame: error replies carry a nonzero code and null data, while data replies
     * carry code 0.
     */
    public class PosnetResponseData {
        public String commandName;
        public int errorCode;
        public String[] data;

        PosnetResponseData(String commandName, int errorCode, String[] data) {
            this.commandName = commandName;
            this.errorCode = errorCode;
            this.data = data;
        }

        @Override
        public String toString() {
            return "PosnetResponseData{" +
                    "commandName='" + commandName + '\'' +
                    ", errorCode=" + errorCode +
                    ", data=" + Arrays.toString(data) +
                    '}';
        }
    }
}
