// Stand-in for the small-package download service's update callback (not served).
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int state);
}
