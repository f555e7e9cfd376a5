package cn.cyrilin;

/**
 * Set-up that the application delegate runs once at start, after the hosts are configured.
 */
public class AppInit {

    /**
     * Sets up the IM. The IM layer (com.netease.nim.uikit, com.renvazo.im) is not in the build
     * yet, so there is nothing to hand its callbacks to.
     */
    public static void configIM() {
    }
}
