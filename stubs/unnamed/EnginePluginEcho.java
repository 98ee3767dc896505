// Stand-in for the outside Flutter plugin EnginePluginEcho, which no registry serves: a plain plugin that attaches and does nothing.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class EnginePluginEcho implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
