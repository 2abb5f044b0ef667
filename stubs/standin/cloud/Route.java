// Stand-in for the device cloud's server (not the app's code): one HTTP endpoint of the stand-in.
package standin.cloud;

public interface Route {
    /** The return value is sent as "data" of a status-0 reply; throw StandInError for another status. */
    Object handle(Request req) throws Exception;
}
