package com.melbetix.storyouspay.model;

/**
 * Interface for receiving barcode scans.
 */
public interface BarcodeScanListener {
    /**
     * Notifies corresponding fragment or activity that a barcode has been scanned.
     * @param barcode barcode string
     */
    void notifyScannedBarcode(String barcode);
}
