// Stand-in for the platform's ReadOnlyLightVirtualFile: a file held in memory that cannot be written.
package com.intellij.testFramework;

import com.intellij.lang.Language;

public class ReadOnlyLightVirtualFile extends LightVirtualFile {
  public ReadOnlyLightVirtualFile(String name, Language language, CharSequence text) {
    super(name, language, text);
  }

  @Override public boolean isWritable() { return false; }
}
