// Stand-in for the platform's HTMLEditorKitBuilder: the HTML kit of editor panes.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;

public final class HTMLEditorKitBuilder {
  private boolean wordWrap;

  public HTMLEditorKitBuilder() { }

  public HTMLEditorKitBuilder withWordWrapViewFactory() { wordWrap = true; return this; }

  public HTMLEditorKit build() { return new HTMLEditorKit(); }

  public static HTMLEditorKit simple() { return new HTMLEditorKit(); }
}
