// Stand-in for the outside Glide DataSource (an AAR, not on the class path): where loaded data came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
