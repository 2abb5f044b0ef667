// Stand-in for Banner 1.4's BannerConfig (com.youth.banner, not served by any registry): the
// banner's indicator styles.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
