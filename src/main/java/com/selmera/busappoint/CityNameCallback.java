/*
 * Declares no methods; it serves only as the type of the recognizer's callback field.
 */
package com.selmera.busappoint;

public interface CityNameCallback {
}
