// Stand-in for the outside Glide Priority (an AAR, not on the class path): load priorities.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
