/*
 * Static settings for the device-risk SDK, written at start-up and read by other code; each starts
 * at false, empty or zero.
 */
package app.config;

/** Settings of the device-risk SDK (Entrance.initInner / SharedInstance.initInner set them). */
public class ApiConfig {
    public static boolean debug = false;
    /** The risk service's address; none until the host app sets one. */
    public static String riskURL = "";
    public static int degradeTime = 0;
    public static int postTime = 0;
    public static int degradeCount = 0;
}
