// Stand-in for the iBookStar reader SDK (com.iBookStar.views.YmConfig): reader requests are only counted.
package com.iBookStar.views;

public class YmConfig {
    public static int readerRequests;

    public static void openReader() {
        readerRequests++;
    }
}
