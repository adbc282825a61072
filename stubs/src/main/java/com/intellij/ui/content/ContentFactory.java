// Stand-in for the platform's ContentFactory: makes the content tabs of tool windows.
package com.intellij.ui.content;

import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static ContentFactory getInstance() { return INSTANCE; }

  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new ContentImpl(component, displayName, isLockable);
  }
}
