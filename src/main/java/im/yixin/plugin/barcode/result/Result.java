package im.yixin.plugin.barcode.result;

/**
 * What the native barcode library's Decode returns for a decoded code; the library builds it
 * (null when nothing was decoded).
 */
public class Result {
}
