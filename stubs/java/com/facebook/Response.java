// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): Response (a Graph API response).
package com.facebook;

public class Response {
    private Response() {
    }
}
