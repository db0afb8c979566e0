package com.talnodor.snapy.filters2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Moves the one parameter of an adjustment filter with the seek bar's 0-100 progress. The
 * parameter is chosen by the filter's class; a filter of any other class (a colour effect, a
 * group) is left as it is and only the progress is recorded.
 */
public class FilterAdjuster {

    /**
     * One adjustable parameter: progress 0 maps to from, 100 to to (from may be the larger, so
     * more progress means a stronger effect), initial is the value FilterFactory builds with.
     */
    private static final class Param {
        final float from;
        final float to;
        final float initial;
        final BiConsumer<GPUImageFilter, Float> setter;

        Param(float from, float to, float initial, BiConsumer<GPUImageFilter, Float> setter) {
            this.from = from;
            this.to = to;
            this.initial = initial;
            this.setter = setter;
        }

        int toProgress(float value) {
            return Math.round((value - from) / (to - from) * 100);
        }

        float toValue(int progress) {
            return from + (to - from) * progress / 100f;
        }
    }

    /**
     * The parameter of each adjustment filter class FilterFactory uses. Ranges are the library's
     * documented ones where it documents them.
     */
    private static final Map<Class<?>, Param> PARAMS = new HashMap<>();

    static {
        PARAMS.put(GPUImageContrastFilter.class, new Param(0.0f, 4.0f, 1.0f,
                (f, v) -> ((GPUImageContrastFilter) f).setContrast(v)));
        PARAMS.put(GPUImageBrightnessFilter.class, new Param(-1.0f, 1.0f, 0.0f,
                (f, v) -> ((GPUImageBrightnessFilter) f).setBrightness(v)));
        // temperature in kelvin: 4000 very cool, 7000 very warm
        PARAMS.put(GPUImageWhiteBalanceFilter.class, new Param(4000.0f, 7000.0f, 5000.0f,
                (f, v) -> ((GPUImageWhiteBalanceFilter) f).setTemperature(v)));
        // the distance where darkening starts: nearer the centre (end stays at 0.75) is stronger
        PARAMS.put(GPUImageVignetteFilter.class, new Param(0.7f, 0.0f, 0.3f,
                (f, v) -> ((GPUImageVignetteFilter) f).setVignetteStart(v)));
        PARAMS.put(GPUImageSharpenFilter.class, new Param(-4.0f, 4.0f, 0.0f,
                (f, v) -> ((GPUImageSharpenFilter) f).setSharpness(v)));
        PARAMS.put(GPUImageExposureFilter.class, new Param(-10.0f, 10.0f, 0.0f,
                (f, v) -> ((GPUImageExposureFilter) f).setExposure(v)));
        // pixel size in pixels
        PARAMS.put(GPUImagePixelationFilter.class, new Param(1.0f, 100.0f, 1.0f,
                (f, v) -> ((GPUImagePixelationFilter) f).setPixel(v)));
        PARAMS.put(GPUImageGammaFilter.class, new Param(0.0f, 3.0f, 1.0f,
                (f, v) -> ((GPUImageGammaFilter) f).setGamma(v)));
        PARAMS.put(GPUImageEmbossFilter.class, new Param(0.0f, 4.0f, 1.0f,
                (f, v) -> ((GPUImageEmbossFilter) f).setIntensity(v)));
        // lightens the shadows
        PARAMS.put(GPUImageHighlightShadowFilter.class, new Param(0.0f, 1.0f, 0.0f,
                (f, v) -> ((GPUImageHighlightShadowFilter) f).setShadows(v)));
        PARAMS.put(GPUImageSaturationFilter.class, new Param(0.0f, 2.0f, 1.0f,
                (f, v) -> ((GPUImageSaturationFilter) f).setSaturation(v)));
        // RED_LVL: the factor on the red channel
        PARAMS.put(GPUImageRGBFilter.class, new Param(0.0f, 2.0f, 1.0f,
                (f, v) -> ((GPUImageRGBFilter) f).setRed(v)));
        // GREEN_LVL: the gamma of the green channel (above 1 brighter)
        PARAMS.put(GPUImageLevelsFilter.class, new Param(0.1f, 1.9f, 1.0f,
                (f, v) -> ((GPUImageLevelsFilter) f).setGreenMin(0.0f, v, 1.0f)));
        // BLUE_LVL: the shift of the blue channel in shadows, midtones and highlights
        PARAMS.put(GPUImageColorBalanceFilter.class, new Param(-1.0f, 1.0f, 0.0f, (f, v) -> {
            GPUImageColorBalanceFilter balance = (GPUImageColorBalanceFilter) f;
            float[] shift = {0.0f, 0.0f, v};
            balance.setShowdows(shift);
            balance.setMidtones(shift);
            balance.setHighlights(shift);
        }));
        PARAMS.put(GPUImageOpacityFilter.class, new Param(0.0f, 1.0f, 1.0f,
                (f, v) -> ((GPUImageOpacityFilter) f).setOpacity(v)));
    }

    /**
     * The value each filter was last adjusted to, so that an adjuster made again for a filter
     * already in the stack starts where the earlier one left it.
     */
    private static final Map<GPUImageFilter, Float> lastValue = new WeakHashMap<>();

    private final GPUImageFilter filter;
    private final Param param;
    /** The parameter's value when this adjuster was made (0 for a filter without one). */
    private final float startValue;
    private final int startProgress;
    private int progress;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
        this.param = PARAMS.get(filter.getClass());
        if (param != null) {
            Float last = lastValue.get(filter);
            startValue = last != null ? last : param.initial;
            startProgress = param.toProgress(startValue);
        } else {
            startValue = 0;
            startProgress = 0;
        }
        progress = startProgress;
    }

    /**
     * Sets the filter's parameter to the point of its range that progress (0-100) names. The start
     * progress gives back the exact start value, so moving the seek bar to the adjuster's own
     * progress does not change the filter.
     */
    public void adjust(int progress) {
        this.progress = progress;
        if (param != null) {
            float value = progress == startProgress ? startValue : param.toValue(progress);
            param.setter.accept(filter, value);
            lastValue.put(filter, value);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Puts the filter and the progress back to where they were when this adjuster was made.
     */
    public void reset() {
        adjust(startProgress);
    }
}
