package com.quaridor.util.viewpagertransformer;

/** The page-turn animations MagicTransformer makes. */
public enum TransitionEffect {
    /** The leaving page sinks back and fades while the next slides over it. */
    Depth,
    /** Side pages shrink and fade. */
    ZoomFade
}
