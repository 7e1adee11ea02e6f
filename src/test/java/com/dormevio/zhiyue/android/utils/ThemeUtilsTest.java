/*
 * Runs under Robolectric so that real theme resources can be resolved: builds contexts themed by
 * name and checks how theme-aware resource lookup differs between themes and falls back for
 * unknown names.
 */
package com.dormevio.zhiyue.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.dormevio.zhiyue.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

    @Test
    public void themingResInFrameTakesTheThemesValue() {
        // Theme names are turned into style resources by getThemeRes, and each context is wrapped
        // so lookups go through that style.
        Context blue = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), ThemeUtils.getThemeRes("blue_st01"));
        Context pink = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), ThemeUtils.getThemeRes("pink_st01x"));
        int blueFont = ThemeUtils.themingResInFrame(blue, R.color.nav_fix_footer_font_select_black);
        // The selected footer font colour is resolved through the theme, so two themes give
        // different resource ids for the same requested colour.
        assertNotEquals(blueFont, ThemeUtils.themingResInFrame(pink, R.color.nav_fix_footer_font_select_black));
        // Drawables are not remapped in this theme: the requested id comes back unchanged.
        assertEquals(R.drawable.nav_fix_more_select, ThemeUtils.themingResInFrame(blue, R.drawable.nav_fix_more_select));
        assertEquals(R.drawable.ic_launcher, ThemeUtils.themingResInFrame(blue, R.drawable.ic_launcher));
        // An unrecognised theme name falls back to the grey style instead of failing.
        assertEquals(R.style.cuttThemeStyle_Grey, ThemeUtils.getThemeRes("other"));
    }
}
