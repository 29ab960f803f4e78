/*
 * Notifies when the video texture view's Surface is created or destroyed, and when its
 * SurfaceTexture changes size.
 */
package callback;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface VideoViewCallback {
    void onTextureViewCreated(Surface surface);

    void onTextureViewDestroyed(Surface surface);

    void onSurfaceTextureChanged(SurfaceTexture surface, int width, int height);
}
