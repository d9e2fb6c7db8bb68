// Stand-in for the TogetherAd ad helper's third banner kind
// (com.rumtel.ad.helper.banner.TogetherAdBanner3): the app makes one and calls nothing on it.
package com.rumtel.ad.helper.banner;

public class TogetherAdBanner3 {
}
