/*
 * Single-value callback that hands back a loaded or parsed result.
 */
package com.pelbelia.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
