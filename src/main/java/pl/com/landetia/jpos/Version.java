package pl.com.landetia.jpos;

/**
 * Version of this fiscal printer service: the text for logs and the JavaPOS device service version
 * (1.14.0, written as major * 1000000 + minor * 1000 + build).
 */
public final class Version {
    public static final String serviceVersion = "1.14.0";
    public static final int deviceServiceVersion = 1014000;

    private Version() {
    }
}
