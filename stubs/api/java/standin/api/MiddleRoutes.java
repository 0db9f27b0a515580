package standin.api;

/**
 * Part of the API stand-in: the middle generation's Volley paths (sales, clock, looks, inventory,
 * size chart, cart, login, register, forgot password, wait list, order history, events upload).
 */
final class MiddleRoutes {

    private MiddleRoutes() {}

    static void register(Store store) {
    }
}
