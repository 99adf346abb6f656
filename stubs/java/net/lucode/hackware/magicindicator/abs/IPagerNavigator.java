// Stand-in for MagicIndicator's IPagerNavigator (a JitPack library, not served by any registry):
// the view a MagicIndicator shows, told of the pager's events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /**
     * Called when the navigator is put into a MagicIndicator; it builds its views here.
     */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
