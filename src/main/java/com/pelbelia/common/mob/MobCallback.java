/*
 * Result callback for MobShareUtil: onSuccess once the chooser opens, onError if it cannot.
 */
package com.pelbelia.common.mob;

public interface MobCallback {
    void onSuccess(Object data);

    void onError();
}
