/*
 * An abstract pipe stage that holds its output channel. setOutputChannel rejects null.
 * getOutputChannel fails through Preconditions while no channel has been set, so it must be called
 * only after setOutputChannel. release defers to the Pipe default.
 */
package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * A {@link Pipe} with channels
 */
public abstract class ChannelStage<Input, InputChannel extends Channel,
Output, OutputChannel extends Channel> implements Pipe<Input, InputChannel,
Output, OutputChannel> {

    public OutputChannel outputChannel;

    @Override
    public void setOutputChannel(final OutputChannel out) {
        Preconditions.checkNotNullParameter(out, Hdbf8abc0._se_v1("").intern());
        outputChannel = out;
    }

    public final OutputChannel getOutputChannel()  {
        if(outputChannel != null) {
            return outputChannel;
        } else {
            Preconditions.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
            return null;
        }
    }

    @Override
    public void release() {
        Pipe.DefaultImpls.release(this);
    }

}
