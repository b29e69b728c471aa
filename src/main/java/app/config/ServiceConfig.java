/*
 * Holds one shared port number, written and read by other classes as a static field.
 */
package app.config;

/**
 * The port of the app's local service, part of the wrapper address a source URL is carried in.
 * No service listens in this build; the address is only built and read back.
 */
public final class ServiceConfig {
    public static int endpoint;

    private ServiceConfig() {
    }
}
