/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): what a MagicIndicator shows. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Tells the navigator which page the pager now shows. */
    void onPageSelected(int position);
}
