// Stand-in for the platform's floating code toolbar of an editor: none is shown here, so an editor has none.
package com.intellij.ui.codeFloatingToolbar;

import com.intellij.openapi.editor.Editor;

public final class CodeFloatingToolbar {
  private CodeFloatingToolbar() { }

  public static CodeFloatingToolbar getToolbar(Editor editor) { return null; }

  public void cancelActivePopup() { }
}
