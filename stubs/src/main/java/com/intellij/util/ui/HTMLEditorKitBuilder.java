// Stand-in for the platform's HTMLEditorKitBuilder: the HTML kit of editor panes.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;

public final class HTMLEditorKitBuilder {
  private HTMLEditorKitBuilder() { }

  public static HTMLEditorKit simple() { return new HTMLEditorKit(); }
}
