// Stand-in for the app's backend (not served here): the endpoints of one area of the app.
package standin;

final class PeopleEndpoints {

    private final Store store;

    PeopleEndpoints(Store store) {
        this.store = store;
    }

    void register(ApiServer server) {
    }
}
