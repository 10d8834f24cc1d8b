/*
 * Stand-in for the location SDK's listener (the SDK itself can't be had here).
 * a: a location fix; b: a point-of-interest fix.
 */
package com.baidu.location;

public interface c {
	void a(a_2 location);

	void b(a_2 location);
}
