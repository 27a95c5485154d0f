// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

final class AlertsEndpoints {

    private final Store store;

    AlertsEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
    }
}
