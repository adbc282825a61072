// Stand-in for the platform's Update: a task of a MergingUpdateQueue; a later one of the same identity replaces it.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) { this.identity = identity; }

  public Object getIdentity() { return identity; }
}
