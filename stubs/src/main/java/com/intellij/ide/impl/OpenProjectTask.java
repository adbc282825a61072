// Stand-in for the platform's OpenProjectTask: the options of opening a project (the host opens every project the
// same way, so it holds none).
package com.intellij.ide.impl;

public final class OpenProjectTask {
  private OpenProjectTask() { }

  public static OpenProjectTask build() { return new OpenProjectTask(); }
}
