/*
 * Holds the latest commit reply statically, and checkCommit keeps polling while it is empty.
 */
package com.selmera.e;

public final class CommitResponse
{
  public static String commitResult = "";
}
