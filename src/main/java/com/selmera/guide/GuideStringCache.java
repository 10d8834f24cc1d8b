/*
 * Shared table of guide strings keyed by string id, replaced as a whole by GuideLoadTask.
 */
package com.selmera.guide;

import java.util.Hashtable;

public final class GuideStringCache {
    public static Hashtable strings = new Hashtable(2, 0.8F);
}
