/*
 * Unit tests, run under Robolectric, for separate transcoding parts. The parts are a data-source
 * wrapper that reports drained once cancelled, a per-track transform step, a surface-backed video
 * decoder stage, a generic channel stage, a frame-rate ticker, and small OpenGL helpers. Each test
 * builds its subject directly and passes collaborators as lambdas, dynamic proxies or plain
 * objects. The tests then check both the results and which collaborator calls were made. No state
 * is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.view.Surface;

import com.otaliastudios.transcoder.common.TrackType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranscodingTest {
    @Test
    public void cancelledSourceReportsDrained() {
        List<String> calls = new ArrayList<>();
        // The proxy logs the name of each method called on the wrapped source and answers false to
        // isDrained and null to everything else.
        TrackDataSource source = (TrackDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TrackDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("isDrained") ? Boolean.FALSE : null;
                });
        boolean[] cancelled = {false};
        // The check reads the array element on every call, so setting it later changes the answer
        // without rebuilding the wrapper.
        CancellableDataSource cancellable = new CancellableDataSource(source, () -> cancelled[0]);

        assertFalse(cancellable.isDrained());
        cancellable.readTrack(new TrackDataSource.Sample());
        cancelled[0] = true;
        // Once cancelled, isDrained is true without asking the source: the calls list holds only
        // the first isDrained.
        assertTrue(cancellable.isDrained());
        assertEquals(List.of("isDrained", "readTrack"), calls);
        assertThrows(NullPointerException.class, () -> cancellable.selectTrack(null));
    }

    @Test
    public void trackTransformAppliesStrategyUnlessBypassed() {
        TransformOption original = new TransformOption(0, 1f);
        TransformOption rotated = new TransformOption(90, 1f);
        List<TrackType> asked = new ArrayList<>();
        // The strategy logs the track type it is asked for and swaps original for rotated; any
        // other option passes through unchanged.
        TrackTransform transform = new TrackTransform(TrackType.VIDEO, (type, current) -> {
            asked.add(type);
            return current == original ? rotated : current;
        });

        TrackSample sample = new TrackSample(new TrackOptions(original));
        // An Input step returns the same sample, with its options' transform replaced in place.
        assertSame(sample, ((TransformStep.Input<TrackSample>) transform.transform(new TransformStep.Input<>(sample), false)).getSample());
        assertSame(rotated, sample.getOptions().transform);

        TrackSample bypassed = new TrackSample(new TrackOptions(original));
        // A Bypass step leaves the options alone and skips the strategy, so asked holds a single
        // entry.
        transform.transform(new TransformStep.Bypass<>(bypassed), false);
        assertSame(original, bypassed.getOptions().transform);
        assertEquals(List.of(TrackType.VIDEO), asked);
    }

    @Test
    public void surfaceDecoderRendersEachFrameAtItsTime() {
        Surface surface = new Surface(new SurfaceTexture(1));
        SurfaceVideoDecoder decoder = new SurfaceVideoDecoder();
        decoder.configure(() -> surface);

        TransformStep<FrameResult> rendered = decoder.decodeFrame(new TransformStep.Input<>(40L), false);
        assertFalse(rendered instanceof TransformStep.Bypass);
        // Time 40 is expected as 40,000 ns, a factor of 1000.
        assertEquals(40_000L, decoder.encoder.presentationTimeNs);
        // A bypassed frame passes through as Bypass and renders nothing, so the count stays at 1.
        assertTrue(decoder.decodeFrame(new TransformStep.Bypass<>(80L), true) instanceof TransformStep.Bypass);
        assertEquals(1, decoder.encoder.renderedFrames);
        assertEquals(Channel.SURFACE, decoder.getType());
        assertEquals("SurfaceVideoDecoder", ClassNames.getClassName(decoder));
        decoder.release();
        // After release the EGL context is back to EGL_NO_CONTEXT.
        assertSame(EGL14.EGL_NO_CONTEXT, decoder.eglCore.context);
    }

    @Test
    public void channelStageNeedsItsOutputChannel() {
        ChannelStage<Long, Channel, Long, SurfaceChannel> stage = new ChannelStage<Long, Channel, Long, SurfaceChannel>() {
            @Override
            public Channel.Type getType() {
                return Channel.Type.NONE;
            }

            @Override
            public void configure(SurfaceChannel next) {
                Pipe.DefaultImpls.configure(this, next);
            }

            @Override
            public TransformStep<Long> decodeFrame(TransformStep.Input<Long> input, boolean last) {
                return input;
            }
        };
        // Before configure there is no output channel, and reading it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, stage::getOutputChannel);
        SurfaceChannel next = () -> null;
        // The default implementation used by configure stores next as the output channel.
        stage.configure(next);
        assertSame(next, stage.getOutputChannel());
        assertThrows(NullPointerException.class, () -> stage.setOutputChannel(null));
    }

    @Test
    public void tickerPassesFramesAtTheTargetRate() {
        Ticker ticker = TickerFactory.createTicker(4, 2);
        StringBuilder passed = new StringBuilder();
        for (int frame = 0; frame < 6; frame++) {
            // Frames 250,000 apart arrive 4 per second; with a target of 2, every other frame
            // passes, starting with the first.
            passed.append(ticker.tick(frame * 250_000L) ? 'T' : 'F');
        }
        assertEquals("TFTFTF", passed.toString());
    }

    @Test
    public void glHelpersCompileShadersAndReuseBuffers() {
        Shader shader = new Shader(GLES20.GL_VERTEX_SHADER, "void main() {}");
        // Compiling a minimal vertex shader gives a non-zero handle.
        assertNotEquals(0, shader.getHandle());
        shader.delete();
        assertThrows(NullPointerException.class, () -> new Shader(GLES20.GL_VERTEX_SHADER, (String) null));

        ShortBufferCache cache = new ShortBufferCache();
        java.nio.ShortBuffer first = cache.obtainBuffer("", 8);
        // Asking again under the same name for 4 after 8 returns the same buffer, with its limit
        // cut to 4.
        assertSame(first, cache.obtainBuffer("", 4));
        assertEquals(4, first.limit());
        // 16 is more than the cached buffer holds, so a different buffer comes back.
        assertNotEquals(first, cache.obtainBuffer("", 16));

        // Two holders of the same context compare equal, so equality follows the wrapped context
        // rather than the holder's identity.
        assertEquals(new EglContextHolder(EGL14.EGL_NO_CONTEXT), new EglContextHolder(EGL14.EGL_NO_CONTEXT));
    }
}
