// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): Request. Requests are never sent, so no callback runs.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    private Request() {
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request();
    }

    public static void executeBatchAsync(Request... requests) {
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
