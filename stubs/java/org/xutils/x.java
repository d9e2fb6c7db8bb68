// Stand-in for xUtils' entry point (org.xutils.x).
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    public static HttpManager http() {
        return HTTP;
    }
}
