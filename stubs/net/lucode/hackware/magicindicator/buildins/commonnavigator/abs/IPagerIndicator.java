/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the mark drawn under the selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * The library's onPageSelected takes only the position.
 */
public interface IPagerIndicator {

    /** Called with the title view of the selected page, whose position the mark follows. */
    void onPageSelected(int position, View selectedTitle);
}
