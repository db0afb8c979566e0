/*
 * Wraps one EffectType as an entry in a filter picker, mapping it to a display-name string
 * resource and a thumbnail drawable through two static switch tables. It also builds the matching
 * GPUImage filter through FilterFactory and decides whether the entry is locked. Locking first
 * asks AppUtils whether the app is unlocked, then falls back to a static premium list that is
 * built lazily on first use. Each instance holds only its effect type, and all lookup tables are
 * shared static code, so items for the same type behave identically.
 */
package com.talnodor.snapy.filters2;

import android.content.Context;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterItem {
    /**
     * Raw list of EffectType values marking premium entries; stays null until getPremiumFilters
     * first runs, then the same list is reused for every later lock check.
     */
    private static List premiumFilters;
    /**
     * Set only by the constructor; a null type is accepted there but makes getName and getThumbRes
     * throw NullPointerException, because a switch on a null enum does.
     */
    EffectType filterType;

    public FilterItem(EffectType filterType) {
        this.filterType = filterType;
    }

    /**
     * Maps a type to its name string id by assigning res in one case and breaking; there is no
     * default, so a type without a case here returns the initial 0 that getName then passes on.
     */
    private static int getNameResFor(EffectType filterType) {
        int res = 0;
        switch (filterType) {
            // none
            case NONE:
                res = R.string.filter_none;
                break;

            // From here to RETRO every effect type has its own name, including OPACITY, which has
            // no thumbnail case further down.
            case CONTRAST:
                res = R.string.filter_contrast;
                break;
            case GRAYSCALE:
                res = R.string.filter_grayscale;
                break;
            case SHARPEN:
                res = R.string.filter_sharpen;
                break;
            case SEPIA:
                res = R.string.filter_sepia;
                break;
            case SUN_BURN:
                res = R.string.filter_sunburn;
                break;
            case X_RAY:
                res = R.string.filter_xray;
                break;
            case NEON:
                res = R.string.filter_neon;
                break;
            case DARKNESS:
                res = R.string.filter_darkness;
                break;
            case PENCIL:
                res = R.string.filter_pencil;
                break;
            case SKETCH:
                res = R.string.filter_sketch;
                break;
            case EMBOSS:
                res = R.string.filter_emboss;
                break;
            case OIL_PAINT:
                res = R.string.filter_oilpaint;
                break;
            case NOISE:
                res = R.string.filter_noise;
                break;
            case CANVAS:
                res = R.string.filter_canvas;
                break;
            case COMICS:
                res = R.string.filter_comics;
                break;
            case GAMMA:
                res = R.string.filter_gamma;
                break;
            case BRIGHTNESS:
                res = R.string.filter_brightness;
                break;
            case INVERT:
                res = R.string.filter_invert;
                break;
            case GREEN_HUE:
                res = R.string.filter_greenhue;
                break;
            case BLUE_HUE:
                res = R.string.filter_bluehue;
                break;
            case RED_HUE:
                res = R.string.filter_redhue;
                break;
            case PIXELATION:
                res = R.string.filter_pixelation;
                break;
            case SATURATION:
                res = R.string.filter_saturation;
                break;
            case EXPOSURE:
                res = R.string.filter_exposure;
                break;
            case HIGHLIGHT_SHADOW:
                res = R.string.filter_highlightshadow;
                break;
            case VINTAGE:
                res = R.string.filter_vintage;
                break;
            case OPACITY:
                res = R.string.filter_opacity;
                break;
            case RED_LVL:
                res = R.string.filter_redlvl;
                break;
            case BLUE_LVL:
                res = R.string.filter_bluelvl;
                break;
            case GREEN_LVL:
                res = R.string.filter_greenlvl;
                break;
            case WHITE_BALANCE:
                res = R.string.filter_whitebalance;
                break;
            case VIGNETTE:
                res = R.string.filter_vignette;
                break;
            case CINEMA:
                res = R.string.filter_cinema;
                break;
            case RETRO:
                res = R.string.filter_retro;
                break;
            // transform
            case FLIP_CW:
                res = R.string.filter_flipcw;
                break;
            case FLIP_CCW:
                res = R.string.filter_flipccw;
                break;
            case MIRROR_HORIZONTAL:
                res = R.string.filter_mirrorhorizontal;
                break;
            case MIRROR_VERTICAL:
                res = R.string.filter_mirrorvertical;
                break;

            // Each case from here to DIRT has a matching thumbnail case and, apart from STEAMS, is
            // also in the premium list.
            case CONFUSION:
                res = R.string.filter_confusion;
                break;
            case CHILL:
                res = R.string.filter_chill;
                break;
            case CONVERGING:
                res = R.string.filter_converging;
                break;
            case HUSH:
                res = R.string.filter_hush;
                break;
            case THREE_D_ACHE:
                res = R.string.filter_3dache;
                break;
            case RADIATION:
                res = R.string.filter_radiation;
                break;
            case SHROOMZ:
                res = R.string.filter_shroomz;
                break;
            case FROZEN:
                res = R.string.filter_frozen;
                break;
            case SMUDGED:
                res = R.string.filter_smudged;
                break;
            case RAINBOW:
                res = R.string.filter_rainbow;
                break;
            case GLASSED:
                res = R.string.filter_glassed;
                break;
            case OLD:
                res = R.string.filter_old;
                break;
            case SCRATCHED:
                res = R.string.filter_scratched;
                break;
            case STEAMS:
                res = R.string.filter_steams;
                break;
            case DIRT:
                res = R.string.filter_dirt;
                break;

        }
        return res;
    }

    /**
     * Unlike the name table, this never yields 0, because res starts at the settings icon and
     * every path either keeps it or assigns another drawable.
     */
    private static int getThumbResFor(EffectType filterType) {
        int res = R.drawable.ic_action_settings;
        switch (filterType) {
            // none
            case NONE:
                res = R.drawable.thumb_none;
                break;

            // Several adjustment types below reuse generic action icons instead of thumb_
            // drawables; changing one only affects the picker image, not the filter built.
            case CONTRAST:
                res = R.drawable.ic_action_contrast;
                break;
            case GRAYSCALE:
                res = R.drawable.thumb_bw;
                break;
            case SHARPEN:
                res = R.drawable.ic_action_glasses;
                break;
            case SEPIA:
                res = R.drawable.thumb_sepia;
                break;
            case SUN_BURN:
                res = R.drawable.thumb_sun_burn;
                break;
            case X_RAY:
                res = R.drawable.thumb_x_ray;
                break;
            case NEON:
                res = R.drawable.thumb_neon;
                break;
            case DARKNESS:
                res = R.drawable.thumb_darkness;
                break;
            case PENCIL:
                res = R.drawable.thumb_pencil;
                break;
            case SKETCH:
                res = R.drawable.thumb_sketch;
                break;
            case EMBOSS:
                res = R.drawable.ic_action_brush;
                break;
            case OIL_PAINT:
                res = R.drawable.thumb_oil_paint;
                break;
            case NOISE:
                res = R.drawable.thumb_noise;
                break;
            case CANVAS:
                res = R.drawable.thumb_canvas;
                break;
            case COMICS:
                res = R.drawable.thumb_comics;
                break;
            case GAMMA:
                res = R.drawable.ic_action_cloud;
                break;
            case BRIGHTNESS:
                res = R.drawable.ic_action_sun;
                break;
            case INVERT:
                res = R.drawable.thumb_invert;
                break;
            case GREEN_HUE:
                res = R.drawable.thumb_green_hue;
                break;
            case BLUE_HUE:
                res = R.drawable.thumb_blue_hue;
                break;
            case RED_HUE:
                res = R.drawable.thumb_red_hue;
                break;
            case PIXELATION:
                res = R.drawable.ic_action_tiles_small;
                break;
            case SATURATION:
                res = R.drawable.ic_action_blob;
                break;
            case EXPOSURE:
                res = R.drawable.ic_action_bulb;
                break;
            case HIGHLIGHT_SHADOW:
                res = R.drawable.ic_action_cloudy;
                break;
            case VINTAGE:
                res = R.drawable.thumb_vintage;
                break;
            // colour levels keep the settings icon
            case RED_LVL:
                break;
            case BLUE_LVL:

                break;
            case GREEN_LVL:
                break;
            // WHITE_BALANCE follows the level cases but does set its own icon, so it does not
            // inherit the settings icon.
            case WHITE_BALANCE:
                res = R.drawable.ic_action_temperature;
                break;
            case VIGNETTE:
                res = R.drawable.ic_action_record;
                break;
            case CINEMA:
                res = R.drawable.thumb_hdr;
                break;
            case RETRO:
                res = R.drawable.thumb_retro;
                break;

            // transform
            case FLIP_CW:
                res = R.drawable.ic_action_goright;
                break;
            case FLIP_CCW:
                res = R.drawable.ic_action_goleft;
                break;
            case MIRROR_HORIZONTAL:
                res = R.drawable.ic_action_drag_rotated;
                break;
            case MIRROR_VERTICAL:
                res = R.drawable.ic_action_drag;
                break;

            // Preview thumbnails for the stylised effects; all of these types except STEAMS are
            // also premium.
            case CONFUSION:
                res = R.drawable.thumb_confusion;
                break;
            case CHILL:
                res = R.drawable.thumb_chill;
                break;
            case CONVERGING:
                res = R.drawable.thumb_converging;
                break;
            case HUSH:
                res = R.drawable.thumb_hush;
                break;
            case THREE_D_ACHE:
                res = R.drawable.thumb_3d_ache;
                break;
            case RADIATION:
                res = R.drawable.thumb_radiation;
                break;
            case SHROOMZ:
                res = R.drawable.thumb_shroomz;
                break;
            case FROZEN:
                res = R.drawable.thumb_frozen;
                break;
            case SMUDGED:
                res = R.drawable.thumb_smudged;
                break;
            case RAINBOW:
                res = R.drawable.thumb_rainbow;
                break;
            case GLASSED:
                res = R.drawable.thumb_glassed;
                break;
            case OLD:
                res = R.drawable.thumb_old;
                break;
            case SCRATCHED:
                res = R.drawable.thumb_scratched;
                break;
            case STEAMS:
                res = R.drawable.thumb_steams;
                break;
            case DIRT:
                res = R.drawable.thumb_dirt;
                break;
            // Reached by any type with no case above; for example OPACITY is named in
            // getNameResFor but has no thumbnail case, so it lands here and gets ic_launcher.
            default:
                res = R.drawable.ic_launcher;
                break;
        }
        return res;
    }

    /**
     * Fills the list on the first call and returns the same instance afterwards; it holds 32
     * types, and any type not added, such as NONE, CONTRAST, GRAYSCALE or STEAMS, is never locked.
     */
    private static List getPremiumFilters() {
        if (premiumFilters == null) {
            // Order of the adds does not matter, since callers only use contains.
            premiumFilters = new ArrayList();
            premiumFilters.add(EffectType.SUN_BURN);
            premiumFilters.add(EffectType.RED_HUE);
            premiumFilters.add(EffectType.GREEN_HUE);
            premiumFilters.add(EffectType.BLUE_HUE);
            premiumFilters.add(EffectType.OIL_PAINT);
            premiumFilters.add(EffectType.RAINBOW);
            premiumFilters.add(EffectType.FROZEN);
            premiumFilters.add(EffectType.GLASSED);
            premiumFilters.add(EffectType.RADIATION);
            premiumFilters.add(EffectType.DARKNESS);
            premiumFilters.add(EffectType.NOISE);
            premiumFilters.add(EffectType.CANVAS);
            premiumFilters.add(EffectType.SKETCH);
            premiumFilters.add(EffectType.HUSH);
            premiumFilters.add(EffectType.SCRATCHED);
            premiumFilters.add(EffectType.SHROOMZ);
            premiumFilters.add(EffectType.CONFUSION);
            premiumFilters.add(EffectType.CHILL);
            premiumFilters.add(EffectType.SMUDGED);
            premiumFilters.add(EffectType.NEON);
            premiumFilters.add(EffectType.DIRT);
            premiumFilters.add(EffectType.THREE_D_ACHE);
            premiumFilters.add(EffectType.CONVERGING);
            premiumFilters.add(EffectType.OLD);
            premiumFilters.add(EffectType.PIXELATION);
            premiumFilters.add(EffectType.GAMMA);
            premiumFilters.add(EffectType.EMBOSS);
            premiumFilters.add(EffectType.HIGHLIGHT_SHADOW);
            premiumFilters.add(EffectType.SATURATION);
            // The three level types are premium even though their thumbnails fall back to the
            // shared settings icon.
            premiumFilters.add(EffectType.RED_LVL);
            premiumFilters.add(EffectType.GREEN_LVL);
            premiumFilters.add(EffectType.BLUE_LVL);

        }
        return premiumFilters;
    }

    /**
     * Delegates to the static table so all items of one type share one drawable.
     */
    public int getThumbRes() {
        return getThumbResFor(filterType);
    }

    /**
     * Resolves the display name through AppUtils.getStringOrEmpty, using the resource id chosen by
     * getNameResFor. For an unlisted type that id is 0.
     */
    public String getName(Context context) {
        return AppUtils.getStringOrEmpty(context, getNameResFor(filterType));
    }

    /**
     * Exposes the wrapped type so callers can compare items or pass the type on without going
     * through the resource lookups.
     */
    public EffectType getFilterType() {
        return filterType;
    }

    /**
     * Nothing is cached in this item; each call goes back to FilterFactory.create with the given
     * context and the stored type.
     */
    public GPUImageFilter createFilter(Context context) {
        return FilterFactory.create(context, filterType);
    }

    // premium filters are locked until the app is unlocked
    public boolean isLocked(Context context) {
        // The unlock check runs first, so once the app is unlocked every item reports unlocked and
        // the premium list is never built. Otherwise SUN_BURN, for example, is found in the list
        // and reports locked, while NONE is absent and stays usable.
        if (AppUtils.isUnlocked(context)) {
            return false;
        }
        return getPremiumFilters().contains(filterType);
    }


}
