package unnamed;

import java.util.List;

/** Options that also bring configurations which override the collected ones. */
public interface OverrideSource {
    List<?> getOverrides();
}
