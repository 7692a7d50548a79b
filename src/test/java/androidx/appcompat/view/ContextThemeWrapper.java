package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test stand-in: appcompat is not a dependency. Glide's DrawableDecoderCompat names this class, and the JVM
 * (unlike Android) refuses to load DrawableDecoderCompat without it; Glide then falls back to plain
 * resources since appcompat's AppCompatResources is missing.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
