// Stand-in for the app's HTTP backend (local development only): the one table of app parts.
package stubs.server;

/**
 * Every part of the app brings one handler class with a {@code static void register(Router)}
 * that adds the endpoints of its screens; this list is the only place they are hooked in.
 */
public final class Routes {
    private Routes() {
    }

    /** A part's hook: adds the endpoints of its screens. */
    interface Part {
        void register(Router router);
    }

    /** One line a part; each line ends with a comma. */
    static final Part[] PARTS = {
            AppStartHandlers::register,
            HomeHandlers::register,
            ProductHandlers::register,
            ProfileHandlers::register,
            WalletHandlers::register,
            OrderHandlers::register,
            MessagingHandlers::register,
            BaseHandlers::register,
            StatHandlers::register,
            CommunityHandlers::register,
            SearchHandlers::register,
            LiveHandlers::register,
            ProfileOlderListHandlers::register,
            ProductPageOldHandlers::register,
            LiveRoomProductHandlers::register,
            OlderSearchHandlers::register,
    };

    static Router build() {
        Router router = new Router();
        for (Part part : PARTS) {
            part.register(router);
        }
        return router;
    }
}
