// Part of the host stand-in (Robolectric): its own TabHost shadow keeps the tabs in a list and adds
// no tab views, so a tab host would show no tabs. This shadow has no methods of its own, so
// android.widget.TabHost runs its real code, as on a device. Named in robolectric.properties.
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
