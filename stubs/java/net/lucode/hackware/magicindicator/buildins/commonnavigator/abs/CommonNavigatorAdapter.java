// Stand-in for MagicIndicator's CommonNavigatorAdapter (a JitPack library, not served by any
// registry): supplies the titles (and optional indicator) of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * @return the title of tab index; it must be a View
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return the indicator shape, or null for none
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
