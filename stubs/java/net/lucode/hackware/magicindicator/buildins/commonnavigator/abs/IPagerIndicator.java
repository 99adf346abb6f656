// Stand-in for MagicIndicator's IPagerIndicator (a JitPack library, not served by any registry):
// the type of the indicator shape a CommonNavigatorAdapter may give; this app gives none.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
