// Stand-in for the outside Flutter plugin GetuiflutPlugin, which no registry serves: a plain plugin that attaches and does nothing.
package com.getui.getuiflut;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class GetuiflutPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
