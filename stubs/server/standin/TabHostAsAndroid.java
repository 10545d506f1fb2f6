/*
 * The host's part: TabHost and its TabSpec run as Android's own code. Robolectric's shadow keeps
 * the tabs in a list instead: a label's tab never shows (nothing to press), its content views are
 * never switched, and a tab change is told even when the tab stays (a listener that sets the tab
 * again never ends). Registered in src/test/resources/robolectric.properties.
 */
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostAsAndroid extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
