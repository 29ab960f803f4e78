/*
 * Returns a new DefaultInnerVideoController on each create call, passing every one the same render
 * host and event listener that this factory was given.
 */
package app.video;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;

import provider.VideoControllerFactory;
import render.RenderHost;

public class InnerVideoControllerFactory implements VideoControllerFactory {

    public RenderHost host;
    public VideoEventListener listener;

    public InnerVideoControllerFactory(RenderHost host, VideoEventListener listener) {
        this.host = host;
        this.listener = listener;
    }
    @Override
    public VideoController create() {
        return new DefaultInnerVideoController(host, listener);
    }
}
