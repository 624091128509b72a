// Stand-in for youth5201314's banner 1.4 com.youth.banner.listener.OnBannerListener: a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
