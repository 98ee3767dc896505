// Stand-in for the outside, obfuscated ExoPlayer extractor type (no registry serves it): makes the extractors to try for a stream.
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {
    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
