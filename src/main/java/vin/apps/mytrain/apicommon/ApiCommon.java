/*
 * Public non-final statics hold the API root, the live-status path segment and the key, so a test
 * can repoint every request by assigning baseURL.
 */
package vin.apps.mytrain.apicommon;

/**
 * Where the live-status API is. The system properties "api.baseURL" and "api.key" set it; by
 * default it is the API on this machine.
 */
public class ApiCommon {
    public static String baseURL = System.getProperty("api.baseURL", "http://localhost:8080/api/");
    public static String liveStatus = "live";
    public static String ApiKey = System.getProperty("api.key", "local");
}
