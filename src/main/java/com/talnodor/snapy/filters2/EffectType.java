package com.talnodor.snapy.filters2;

/**
 * Every effect the editor offers. FilterItem names and draws them, FilterFactory builds their
 * filters, and EditFragment.applyTransform handles the transform types itself.
 */
public enum EffectType {
    // no effect
    NONE,

    // adjustments: one filter with a parameter that the seek bar moves
    CONTRAST, BRIGHTNESS, WHITE_BALANCE, VIGNETTE, SHARPEN, EXPOSURE, PIXELATION, GAMMA, EMBOSS,
    HIGHLIGHT_SHADOW, SATURATION, RED_LVL, GREEN_LVL, BLUE_LVL, OPACITY,

    // colour effects
    RETRO, CINEMA, VINTAGE, SEPIA, GRAYSCALE, COMICS, STEAMS, PENCIL, INVERT, X_RAY, SUN_BURN,
    RED_HUE, GREEN_HUE, BLUE_HUE, OIL_PAINT, RAINBOW, FROZEN, GLASSED, RADIATION, DARKNESS, NOISE,
    CANVAS, SKETCH, HUSH, SCRATCHED, SHROOMZ, CONFUSION, CHILL, SMUDGED, NEON, CONVERGING,
    THREE_D_ACHE, OLD, DIRT,

    // transforms of the bitmap itself
    FLIP_CW, FLIP_CCW, MIRROR_HORIZONTAL, MIRROR_VERTICAL
}
