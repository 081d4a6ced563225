// Starts the server stand-ins (stubs/standin/ServerStandIn: CRK repository, vendor device and data
// API, NTP) once per run, before the app is created, and points the app's setting at them
// (posfiscal.api.url; the repository address comes from the device API's config). Everything they
// receive is kept under target/standin.
package standin;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.nio.file.Paths;

public final class StandInPlugin implements TestEnvironmentLifecyclePlugin {
    private static ServerStandIn server;

    public static synchronized ServerStandIn server() {
        if (server == null) {
            try {
                try {
                    server = ServerStandIn.start(Paths.get("target", "standin"), 0, 0, 123);
                } catch (java.net.BindException e) {
                    // NTP's port is taken (or not ours to take): the app's time sync will fail.
                    server = ServerStandIn.start(Paths.get("target", "standin"), 0, 0, 0);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-ins could not start", e);
            }
            System.setProperty("posfiscal.api.url", server.apiUrl());
            System.out.println("stand-ins: vendor API " + server.apiUrl() + ", CRK " + server.crkUrl()
                    + ", NTP udp " + server.ntpPort() + ", folder " + server.folder().toAbsolutePath());
        }
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            server();
        } catch (IllegalStateException e) {
            // The app then runs without its servers, as on a device offline.
            e.printStackTrace();
        }
    }
}
