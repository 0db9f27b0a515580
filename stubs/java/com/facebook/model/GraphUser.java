// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): model.GraphUser.
package com.facebook.model;

public interface GraphUser {
    String getId();
}
