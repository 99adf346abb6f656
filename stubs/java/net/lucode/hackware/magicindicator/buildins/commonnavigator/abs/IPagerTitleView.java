// Stand-in for MagicIndicator's IPagerTitleView (a JitPack library, not served by any registry):
// a tab title, told when it becomes selected or deselected and while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The pager moves away from this title; leavePercent goes from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The pager moves towards this title; enterPercent goes from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
