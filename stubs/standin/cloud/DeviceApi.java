// Stand-in for the device cloud's server (not the app's code): the sweep-machine device endpoints
// of HttpUrl that TBDeviceManager calls.
package standin.cloud;

public final class DeviceApi {
    private DeviceApi() {
    }

    public static void register(CloudStandIn s) {
    }
}
