package standin.api;

/**
 * Part of the API stand-in: the oldest generation's paths (what GiltAPI calls).
 */
final class OldestRoutes {

    private OldestRoutes() {}

    static void register(Store store) {
    }
}
