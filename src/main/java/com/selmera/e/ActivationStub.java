/*
 * Declares an empty class, which checkActive instantiates and discards.
 */
package com.selmera.e;

public final class ActivationStub
{
}
