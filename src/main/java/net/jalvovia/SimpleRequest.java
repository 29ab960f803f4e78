/*
 * Marker type for the request kinds that are not UploadRequest; it adds nothing to Request2.
 */
package net.jalvovia;

public interface SimpleRequest<T extends SimpleRequest> extends Request2<T> {

}
