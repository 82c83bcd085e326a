/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): ties a MagicIndicator to a ViewPager's selected page. */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // MagicIndicator's own bind waits for a page change instead.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
