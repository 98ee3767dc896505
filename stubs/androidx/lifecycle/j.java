// Stand-in for an obfuscated androidx.lifecycle class (outside code, an AAR): the saved-state handle that a
// view model's constructor may take; only its class is used.
package androidx.lifecycle;

public final class j {
}
