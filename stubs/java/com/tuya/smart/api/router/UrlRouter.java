/* Stand-in for the host app's router: pages of other modules are not here, so a request is recorded and opens nothing. */
package com.tuya.smart.api.router;

public class UrlRouter {
    private static UrlBuilder last;

    public static void execute(UrlBuilder builder) {
        last = builder;
    }

    public static UrlBuilder getLast() {
        return last;
    }
}
