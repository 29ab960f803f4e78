/*
 * Declares create, which hands a caller a VideoController.
 */
package provider;

import app.video.VideoController;

public interface VideoControllerFactory {
    VideoController create();
}
