/*
 * Tests the filter factory, the slider adjuster and premium locking. look builds a text
 * fingerprint of a filter by reflection: its class name and each non-static primitive, float[] or
 * PointF field, with a group's filters first. That lets tests compare filter state without naming
 * each class's fields. Adjustments are the EffectType constants from CONTRAST to OPACITY in
 * declaration order.
 */
package com.talnodor.snapy.filters2;

import android.content.Context;
import android.graphics.PointF;

import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.util.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import static com.talnodor.snapy.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The filter's class and every parameter it holds (a group's: its filters'). */
    private static String look(GPUImageFilter filter) throws Exception {
        StringBuilder look = new StringBuilder(filter.getClass().getSimpleName()).append('(');
        if (filter instanceof GPUImageFilterGroup) {
            for (GPUImageFilter f : ((GPUImageFilterGroup) filter).getFilters()) {
                // Member filters come first, each in its own parentheses, so two groups differ if
                // any member's state does.
                look.append(look(f)).append(' ');
            }
        }
        // Only fields declared by the filter's own class are read, not inherited ones.
        for (Field field : filter.getClass().getDeclaredFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers()) && (type.isPrimitive() || type == float[].class
                    || type == PointF.class)) {
                field.setAccessible(true);
                Object value = field.get(filter);
                look.append(field.getName()).append('=')
                        .append(value instanceof float[] ? Arrays.toString((float[]) value) : value).append(' ');
            }
        }
        return look.append(')').toString();
    }

    private static boolean isAdjustment(EffectType type) {
        // Depends on enum order, so moving a constant outside this range changes which types count
        // as adjustments.
        return type.compareTo(EffectType.CONTRAST) >= 0 && type.compareTo(EffectType.OPACITY) <= 0;
    }

    @Test
    public void adjusterMapsTheSliderOntoEachRangeAndResets() throws Exception {
        for (EffectType type : EffectType.values()) {
            if (!isAdjustment(type)) {
                continue;
            }
            GPUImageFilter filter = FilterFactory.create(context, type);
            String built = look(filter);
            FilterAdjuster adjuster = new FilterAdjuster(filter);
            int start = adjuster.getProgress();
            // Every adjustment must open with progress inside 0 to 100.
            assertTrue(type + " " + start, start >= 0 && start <= 100);
            adjuster.adjust(0);
            String low = look(filter);
            adjuster.adjust(100);
            // The two ends of the slider must leave the filter in different states.
            assertNotEquals(type.name(), low, look(filter));
            assertEquals(100, adjuster.getProgress());
            // A new adjuster on the same filter reads 100 back, so progress is recovered from the
            // filter's parameters.
            assertEquals(type.name(), 100, new FilterAdjuster(filter).getProgress());
            adjuster.reset();
            // Reset must restore every parameter exactly as the factory built it.
            assertEquals(type.name(), built, look(filter));
            assertEquals(start, adjuster.getProgress());
        }

        // more is stronger: the darkening starts nearer the centre
        GPUImageFilter vignette = FilterFactory.create(context, EffectType.VIGNETTE);
        FilterAdjuster adjuster = new FilterAdjuster(vignette);
        assertEquals(57, adjuster.getProgress());
        adjuster.adjust(100);
        // At 100 the vignette's darkening starts at 0.0.
        assertTrue(look(vignette).contains("vignetteStart=0.0 "));

        GPUImageFilter sepia = FilterFactory.create(context, EffectType.SEPIA);
        String built = look(sepia);
        adjuster = new FilterAdjuster(sepia);
        assertEquals(0, adjuster.getProgress());
        adjuster.adjust(70);
        assertEquals(70, adjuster.getProgress());
        // Sepia is not an adjustment: progress starts at 0 and is reported back after adjust, but
        // the filter is left unchanged.
        assertEquals(built, look(sepia));
    }

    @Test
    public void factoryGivesEachTypeItsOwnNewFilter() throws Exception {
        Set<String> looks = new HashSet<>();
        Set<Class<?>> adjustmentClasses = new HashSet<>();
        for (EffectType type : EffectType.values()) {
            GPUImageFilter filter = FilterFactory.create(context, type);
            // Each call builds a new instance.
            assertNotSame(filter, FilterFactory.create(context, type));
            // NONE and every type from FLIP_CW on use the plain identity filter, so they share one
            // fingerprint and skip the uniqueness check.
            if (type == EffectType.NONE || type.compareTo(EffectType.FLIP_CW) >= 0) {
                assertEquals(GPUImageFilter.class, filter.getClass());
            } else {
                assertTrue(type + " looks like another", looks.add(look(filter)));
            }
            if (isAdjustment(type)) {
                adjustmentClasses.add(filter.getClass());
            }
        }
        // The adjustments use 15 distinct filter classes.
        assertEquals(15, adjustmentClasses.size());
    }

    @Test
    public void premiumFiltersAreLockedUntilTheUnlockIsBought() {
        EffectType[] free = {EffectType.NONE, EffectType.SEPIA, EffectType.EXPOSURE, EffectType.FLIP_CW};
        EffectType[] premium = {EffectType.SUN_BURN, EffectType.DIRT, EffectType.PIXELATION};
        for (EffectType type : free) {
            assertFalse(type.name(), new FilterItem(type).isLocked(context));
        }
        for (EffectType type : premium) {
            assertTrue(type.name(), new FilterItem(type).isLocked(context));
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        // The unlock is requested once, granted through the activity's billingHelper field and
        // requested again; after that the premium effects report unlocked.
        settings.onPurchaseRequested("unlock_all_features");
        settle();
        BillingHelper billing = ReflectionHelpers.getField(settings, "billingHelper");
        billing.grantPurchase("unlock_all_features");
        settings.onPurchaseRequested("unlock_all_features");
        settle();
        for (EffectType type : premium) {
            assertFalse(type.name(), new FilterItem(type).isLocked(context));
        }
    }
}
