/*
 * Renders video frames onto an output surface. configure creates and starts a SurfaceEncoder on
 * the configured surface using the shared EGL core, each decodeFrame seeks and renders, and
 * release tears both down; configure must run before the other two.
 */
package unnamed;

import android.opengl.EGL14;

import java.util.Objects;

public final class SurfaceVideoDecoder implements Pipe<Long, Channel, FrameResult, SurfaceChannel> {

  public final Channel.Type type = Channel.SURFACE;

  public final EglCore eglCore = new EglCore(EGL14.EGL_NO_CONTEXT, 1);

  public SurfaceEncoder encoder;

  @Override
  public void configure(SurfaceChannel config) {
    Pipe.DefaultImpls.configure(this, config);
    encoder = new SurfaceEncoder(
        eglCore,
        Objects.requireNonNull(config.getSurface()),
        false
    );
    encoder.start();
  }

  @Override
  public TransformStep<FrameResult> decodeFrame(TransformStep.Input<Long> in, boolean last) {
    // Bypass input passes straight through without touching the encoder.
    if (in instanceof TransformStep.Bypass) {
      return new TransformStep.Bypass<>(FrameResult.Companion.frame());
    }

    // The input value is scaled by 1000, so 40 becomes 40000.
    encoder.seekTo(in.get() * 1000);
    encoder.render();

    return new TransformStep.Input<>(FrameResult.Companion.frame());
  }

  @Override
  public Channel.Type getType() {
    return type;
  }

  @Override
  public void release() {
    encoder.stop();
    // The encoder stops before the EGL core it draws with is released.
    eglCore.release();
  }
}
