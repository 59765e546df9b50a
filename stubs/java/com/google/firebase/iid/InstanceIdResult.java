// Stand-in for Firebase Instance ID: InstanceIdResult; not the real library.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
