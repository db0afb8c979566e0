/*
 * Maps each EffectType to a newly built GPUImage filter for the photo editor. create switches on
 * the type. Adjustment types get one filter at a start value, and colour effects get either one
 * preset filter or a chain built by group, which the library runs in list order. vignette and
 * center supply the shared presets, and center hands out a new PointF on each call. Any type
 * without its own case, NONE included, falls through to a pass-through filter.
 */
package com.talnodor.snapy.filters2;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/**
 * Builds the GPUImage filter for each EffectType. Every call returns a new filter; the filters
 * only store their parameters until they are drawn, so no GL context is needed here.
 */
public final class FilterFactory {

    /**
     * Only static methods are offered, so the private constructor stops anyone making instances.
     */
    private FilterFactory() {
    }

    /**
     * Adjustment types are single filters, each of its own class (EditFragment.addFilter keeps one
     * filter per class and FilterAdjuster picks the parameter by class), built at the start values
     * that FilterAdjuster assumes. Colour effects are single filters or groups. NONE and the
     * transform types (which EditFragment applies to the bitmap) get a plain GPUImageFilter. The
     * context is not used by the served filters.
     */
    public static GPUImageFilter create(Context context, EffectType type) {
        // Switching on a null type throws NullPointerException before any case runs, and constants
        // with no case of their own reach default.
        switch (type) {
            // adjustments
            case CONTRAST:
                // Most start values leave the picture as it is. GPUImage contrast maps c to (c -
                // 0.5) * contrast + 0.5, so 1.0 keeps c, and brightness 0, exposure 0, gamma 1,
                // saturation 1, sharpen 0 and opacity 1 likewise change nothing.
                return new GPUImageContrastFilter(1.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case VIGNETTE:
                return vignette(0.3f, 0.75f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case GAMMA:
                return new GPUImageGammaFilter(1.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter(1.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case RED_LVL:
                // All three channel multipliers are 1, so this filter also starts as a
                // pass-through.
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case GREEN_LVL:
                return new GPUImageLevelsFilter();
            case BLUE_LVL:
                return new GPUImageColorBalanceFilter();
            case OPACITY:
                return new GPUImageOpacityFilter(1.0f);

            // colour effects
            case RETRO:
                // The RGB filter multiplies each channel, so mid grey (0.5, 0.5, 0.5) becomes
                // (0.55, 0.5, 0.4), a warm cast that the contrast and the vignette then act on.
                return group(new GPUImageRGBFilter(1.1f, 1.0f, 0.8f),
                        new GPUImageContrastFilter(1.2f), vignette(0.3f, 0.75f));
            case CINEMA:
                return group(new GPUImageContrastFilter(1.3f), new GPUImageVibranceFilter(0.6f),
                        new GPUImageSharpenFilter(0.5f));
            case VINTAGE:
                return group(new GPUImageSepiaToneFilter(0.5f), new GPUImageContrastFilter(0.8f),
                        vignette(0.3f, 0.75f));
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case COMICS:
                return new GPUImageToonFilter(0.2f, 10.0f);
            case STEAMS:
                return group(new GPUImageHazeFilter(0.2f, 0.0f), new GPUImageGaussianBlurFilter(1.0f));
            case PENCIL:
                return new GPUImageCrosshatchFilter(0.02f, 0.002f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case X_RAY:
                return group(new GPUImageGrayscaleFilter(), new GPUImageColorInvertFilter(),
                        new GPUImageContrastFilter(1.5f));
            case SUN_BURN:
                return group(new GPUImageExposureFilter(0.6f), new GPUImageRGBFilter(1.2f, 0.85f, 0.6f),
                        new GPUImageSaturationFilter(1.4f));
            case RED_HUE:
                // Intensity 1 applies the tint in full, and the four values are red, green, blue
                // and alpha.
                return new GPUImageMonochromeFilter(1.0f, new float[] {1.0f, 0.2f, 0.2f, 1.0f});
            case GREEN_HUE:
                return new GPUImageMonochromeFilter(1.0f, new float[] {0.2f, 1.0f, 0.2f, 1.0f});
            case BLUE_HUE:
                return new GPUImageMonochromeFilter(1.0f, new float[] {0.2f, 0.4f, 1.0f, 1.0f});
            case OIL_PAINT:
                // The Kuwahara radius is in pixels, and a larger radius smooths more but costs
                // more work per pixel.
                return new GPUImageKuwaharaFilter(4);
            case RAINBOW:
                // The chain reduces each channel to 6 levels, doubles the saturation and then
                // turns the hue by 120 degrees, so the posterized bands take shifted, stronger
                // colours.
                return group(new GPUImagePosterizeFilter(6), new GPUImageSaturationFilter(2.0f),
                        new GPUImageHueFilter(120.0f));
            case FROZEN:
                return group(new GPUImageRGBFilter(0.8f, 0.95f, 1.3f), new GPUImageBrightnessFilter(0.1f),
                        new GPUImageSaturationFilter(0.6f));
            case GLASSED:
                return new GPUImageGlassSphereFilter(center(), 0.4f, 0.71f);
            case RADIATION:
                // False colour maps each pixel's luminance between the first colour (dark) and the
                // second (bright), which here runs from near-black green to a light green.
                return group(new GPUImageFalseColorFilter(0.0f, 0.1f, 0.0f, 0.5f, 1.0f, 0.2f),
                        new GPUImageSharpenFilter(1.0f));
            case DARKNESS:
                // Exposure multiplies by 2 to the power -1, so 0.8 becomes 0.4, and contrast 1.5
                // then gives (0.4 - 0.5) * 1.5 + 0.5 = 0.35. The vignette here starts and ends
                // nearer the centre than the shared 0.3/0.75 preset.
                return group(new GPUImageExposureFilter(-1.0f), new GPUImageContrastFilter(1.5f),
                        vignette(0.2f, 0.6f));
            case NOISE:
                return new GPUImageHalftoneFilter(0.005f);
            case CANVAS:
                return group(new GPUImageKuwaharaFilter(2), new GPUImageEmbossFilter(0.3f));
            case SKETCH:
                return new GPUImageSketchFilter();
            case HUSH:
                return group(new GPUImageSaturationFilter(0.3f), new GPUImageBrightnessFilter(0.1f),
                        new GPUImageContrastFilter(0.8f));
            case SCRATCHED:
                return group(new GPUImageGrayscaleFilter(), new GPUImageSharpenFilter(4.0f),
                        new GPUImageContrastFilter(1.8f));
            case SHROOMZ:
                return group(new GPUImageSwirlFilter(0.5f, 1.0f, center()), new GPUImageHueFilter(90.0f),
                        new GPUImageSaturationFilter(1.5f));
            case CONFUSION:
                // The arguments are radius, angle and centre, and the angle of 2.0 twists further
                // than the 1.0 used by SHROOMZ.
                return new GPUImageSwirlFilter(0.75f, 2.0f, center());
            case CHILL:
                return group(new GPUImageWhiteBalanceFilter(4000.0f, 0.0f),
                        new GPUImageSaturationFilter(0.8f));
            case SMUDGED:
                return new GPUImageZoomBlurFilter(center(), 2.0f);
            case NEON:
                return group(new GPUImageSobelEdgeDetectionFilter(), new GPUImageRGBFilter(0.4f, 1.0f, 1.0f));
            case CONVERGING:
                // Bulge distortion takes radius, scale and centre. The negative scale pinches the
                // image toward the centre, while the positive 0.4 in THREE_D_ACHE swells it
                // outward.
                return new GPUImageBulgeDistortionFilter(0.5f, -0.5f, center());
            case THREE_D_ACHE:
                return group(new GPUImageBulgeDistortionFilter(0.5f, 0.4f, center()),
                        new GPUImageFalseColorFilter(0.8f, 0.0f, 0.0f, 0.0f, 0.9f, 0.9f));
            case OLD:
                return group(new GPUImageSepiaToneFilter(0.8f), new GPUImageGaussianBlurFilter(0.5f),
                        vignette(0.3f, 0.75f));
            case DIRT:
                return group(new GPUImageMonochromeFilter(0.5f, new float[] {0.45f, 0.35f, 0.2f, 1.0f}),
                        new GPUImageSharpenFilter(2.0f), new GPUImageContrastFilter(1.3f));

            // NONE and the transforms
            default:
                // A bare GPUImageFilter draws the image unchanged, so these types show no effect
                // at the GPU stage.
                return new GPUImageFilter();
        }
    }

    /**
     * The group runs its filters in the order given, with each one's output feeding the next, so
     * swapping the arguments can change the result.
     */
    private static GPUImageFilterGroup group(GPUImageFilter... filters) {
        return new GPUImageFilterGroup(Arrays.asList(filters));
    }

    /**
     * A black vignette around the centre; start and end are distances from the centre (0-1).
     */
    private static GPUImageVignetteFilter vignette(float start, float end) {
        return new GPUImageVignetteFilter(center(), new float[] {0.0f, 0.0f, 0.0f}, start, end);
    }

    /**
     * GPUImage takes centres in normalised texture coordinates, so (0.5, 0.5) is the middle of any
     * image whatever its pixel size. A new PointF is made on each call because PointF is mutable,
     * so no two filters share one centre object.
     */
    private static PointF center() {
        return new PointF(0.5f, 0.5f);
    }
}
