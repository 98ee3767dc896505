// Stand-in for the outside, obfuscated CameraX session configuration (an AAR, not on the class path): outputs, session type and the callback target.
package unnamed;

import java.util.List;

public final class SessionConfig {
    public final Object outputTarget;
    public final List<OutputConfig> outputs;
    public final Integer sessionType;

    public SessionConfig(Object outputTarget, List<OutputConfig> outputs, Integer sessionType) {
        this.outputTarget = outputTarget;
        this.outputs = outputs;
        this.sessionType = sessionType;
    }

    public Object getOutputTarget() {
        return outputTarget;
    }

    public List<OutputConfig> getOutputs() {
        return outputs;
    }

    public Integer getSessionType() {
        return sessionType;
    }
}
