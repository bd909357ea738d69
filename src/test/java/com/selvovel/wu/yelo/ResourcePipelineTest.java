/*
 * Checks each literal id of the app.res holder classes by using it as the resource type it really
 * resolves to, whatever its name says: a dialog theme, a raw stream, a string array and an
 * attribute.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.LayoutRes;
import app.res.StyleableRes;

/** The numeric literal ids of the holder classes resolve to resources of the type their callers use. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void literalIdsResolveToTheirTypes() throws Exception {
        Dialog dialog = new Dialog(context, DimenRes.marginDimenId);
        TypedValue background = new TypedValue();
        // With resolveRefs false, data holds the referenced resource id itself, which is compared
        // with android.R.color.transparent.
        assertTrue(dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, false));
        assertEquals(android.R.color.transparent, background.data);
        assertEquals("style", context.getResources().getResourceTypeName(DimenRes.marginDimenId));

        // Opened as a raw resource; reading one byte shows it has content.
        try (InputStream sound = context.getResources().openRawResource(ColorRes.primaryColorId)) {
            assertTrue(sound.read() >= 0);
        }

        String[] tabs = context.getResources().getStringArray(LayoutRes.layoutId);
        assertTrue(tabs.length > 0);
        assertTrue(tabs[0].contains("#"));

        // Only the first entry of the styleable array is checked.
        assertEquals("attr", context.getResources().getResourceTypeName(StyleableRes.styleableAttrs[0]));
    }
}
