package stubserver;

/** Registers the routes of every part of the server replacement. */
public class Routes {
	static void registerAll() {
		Users.register();
		AddressRoutes.register();
		PayRoutes.register();
		MessageRoutes.register();
		OrderCallRoutes.register();
		OrderRoutes.register();
		HandRoutes.register();
	}
}
