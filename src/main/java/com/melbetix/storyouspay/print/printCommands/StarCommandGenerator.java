/*
 * Turns a printable bill into one Star-printer byte stream. createCommand optionally puts the
 * drawer-kick byte first, then appends one print block and, if a copy is wanted, a second
 * identical block. Each block renders the template to a bitmap, converts it to raster bytes, and
 * wraps it in begin/end document data unless the printer is 2-inch. The byte array is rebuilt by
 * concatenation at every step.
 */
package com.melbetix.storyouspay.print.printCommands;

import android.graphics.Bitmap;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.RasterDocument;
import com.melbetix.storyouspay.print.StarBitmap;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class StarCommandGenerator implements CommandGenerator<byte[]> {

    private static final byte KICK_DRAWER_COMMAND = 0x07;

    @Override
    public PrintCommand<byte[]> createCommand(PrinterDriver driver, TemplateFacade template, PrintableBill printableBill){
        // A single raster document supplies the begin/end framing for both the original and the
        // copy.
        RasterDocument rasterDoc = new RasterDocument(RasterDocument.RasSpeed.Medium, RasterDocument.RasPageEndMode.FeedAndFullCut, RasterDocument.RasPageEndMode.FeedAndFullCut, RasterDocument.RasTopMargin.Standard, 0, 0, 0);
        byte[] command = new byte[0];
        // The kick byte goes before any print data, so the drawer opens before printing starts.
        // For example, a bill with both kick and copy yields [0x07][block][block].
        if (printableBill.shouldKickDrawer()){
            command = appendKickDrawerCommand(command);
        }
        command = appendPrint(driver, rasterDoc, template, printableBill, command);
        if (printableBill.shouldPrintCopy()){
            // The copy re-renders the same template and bill, producing a second equal block.
            command = appendPrint(driver, rasterDoc, template, printableBill, command);
        }
        return new PrintCommand<>(command);
    }

    /**
     * Returns a new array, or the unchanged input when the template produced no bitmap; in that
     * case the begin-document data already added is dropped. When only the drawer kick is wanted
     * on a non-2-inch printer, the block is just begin data followed by end data.
     */
    private byte[] appendPrint(PrinterDriver driver, RasterDocument rasterDoc, TemplateFacade template, PrintableBill printableBill, byte[] command) {
        byte[] result = command;
        if (!driver.is2InchPrinter()){
            result = appendCommand(result, rasterDoc.BeginDocumentCommandData());
        }
        if (!printableBill.isOnlyKickDrawer()){
            byte[] rasterCommand = createRasterCommand(driver, template, printableBill);
            if (rasterCommand != null) {
                result = appendCommand(result, rasterCommand);
                if (driver.is2InchPrinter()){
                    result = appendCommand(result, new byte[]{0x1b, 0x64, 0x03}); //feed 3 lines after 2" print
                }
            } else {
                // nothing to print, keep the command as it was passed in
                return command;
            }
        }

        if (!driver.is2InchPrinter()){
            result = appendCommand(result, rasterDoc.EndDocumentCommandData());
        }
        return result;
    }

    private byte[] appendKickDrawerCommand(byte[] command) {
        // Copies into an array one byte longer and writes the kick byte into the last slot.
        // Appending to an empty array gives {0x07}.
        byte[] newCommand = new byte[command.length+1];
        System.arraycopy(command, 0, newCommand, 0, command.length);
        command = newCommand;
        command[command.length-1] = KICK_DRAWER_COMMAND;
        return command;
    }

    private byte[] appendCommand(byte[] command, byte[] bytes) {
        // Concatenates the two arrays into a new one. For example, lengths 3 and 5 give length 8
        // with the second array starting at index 3.
        byte[] newCommand = new byte[command.length + bytes.length];
        System.arraycopy(command, 0, newCommand, 0, command.length);
        System.arraycopy(bytes, 0, newCommand, command.length, bytes.length);
        return newCommand;
    }

    private byte[] createRasterCommand(PrinterDriver driver, TemplateFacade template, PrintableBill printableBill) {
        Bitmap bitmap = template.createBitmap(driver, printableBill);
        // A null bitmap is passed upward as null so that appendPrint can skip the block.
        if (bitmap == null) {
            return null;
        }
        StarBitmap starbitmap = new StarBitmap(bitmap, false, bitmap.getWidth());
        // 2-inch printers get the graphic raster variant; others get the standard one.
        if (driver.is2InchPrinter()) {
            return starbitmap.getImageRasterDataForPrinting_graphic(true);
        } else {
            return starbitmap.getImageRasterDataForPrinting(true);
        }
    }
}
