// Stand-in for the app's HTTP backend (local development only): the handler contract.
package stubs.server;

/**
 * One endpoint. Return a {@link Response} to control status and body exactly; any other value
 * (Map, List, String, Number, Boolean, null) is sent as JSON with status 200. Exceptions become a
 * 500 with a JSON error and a log line.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}
