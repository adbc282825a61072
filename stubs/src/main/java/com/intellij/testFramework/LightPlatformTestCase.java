// Stand-in for the platform's LightPlatformTestCase: the check that a test left no editor open.
package com.intellij.testFramework;

import com.intellij.openapi.editor.EditorFactory;

public abstract class LightPlatformTestCase extends UsefulTestCase {
  public static void checkEditorsReleased() {
    int open = EditorFactory.getInstance().getAllEditors().length;
    if (open != 0) throw new AssertionError(open + " editor(s) not released");
  }
}
