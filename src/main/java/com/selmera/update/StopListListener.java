/*
 * Marker type with no methods; StopListLoader keeps the one passed to setListener.
 */
package com.selmera.update;

public interface StopListListener {
}
