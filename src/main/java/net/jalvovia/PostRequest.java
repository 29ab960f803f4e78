/*
 * Base for POST requests, built on UploadRequest so it carries body and file settings as well as
 * the shared request contract.
 */
package net.jalvovia;

public abstract class PostRequest implements UploadRequest<PostRequest> {

    @Override
    public String method() {
        return "POST";
    }
}
