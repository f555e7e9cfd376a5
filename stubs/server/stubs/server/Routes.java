// Stand-in for the app's HTTP backend (local development only): the one table of app parts.
package stubs.server;

import java.util.List;
import java.util.function.Consumer;

/**
 * Every part of the app brings one handler class with a {@code static void register(Router)}
 * that adds the endpoints of its screens; this list is the only place they are hooked in.
 */
public final class Routes {
    private Routes() {
    }

    public static final List<Consumer<Router>> PARTS = List.of(
            AppStartHandlers::register,
            HomeHandlers::register,
            OrderHandlers::register,
            ProfileHandlers::register,
            WalletHandlers::register
            // add one line per part, e.g. HomeHandlers::register
    );

    static Router build() {
        Router router = new Router();
        for (Consumer<Router> part : PARTS) {
            part.accept(router);
        }
        return router;
    }
}
