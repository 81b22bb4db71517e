// Stand-in for PageIndicatorView (com.rd), which no registry here serves.
package com.rd.animation.type;

/** How the indicator moves between dots; this stand-in moves at once for every type. */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
