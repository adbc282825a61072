// Stand-in for the platform's EditorSettingsExternalizable: the application's editor options read here.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

@Service(Service.Level.APP)
public final class EditorSettingsExternalizable {
  private boolean myCamelWords = false;
  private boolean insertParenthesesAutomatically = true;

  public static EditorSettingsExternalizable getInstance() { return ApplicationManager.getApplication().getService(EditorSettingsExternalizable.class); }

  public boolean isCamelWords() { return myCamelWords; }

  public boolean getCamelWords() { return myCamelWords; }

  public void setCamelWords(boolean value) { myCamelWords = value; }

  public boolean isInsertParenthesesAutomatically() { return insertParenthesesAutomatically; }

  public void setInsertParenthesesAutomatically(boolean value) { insertParenthesesAutomatically = value; }

  /**
   * From here on the answers are fixed and ignore the language id; the platform returns the user's
   * current editor options.
   */
  public boolean isIndentGuidesShown() { return true; }

  public boolean isBreadcrumbsShown() { return true; }

  public boolean isBreadcrumbsShownFor(String languageId) { return true; }

  public boolean isVirtualSpace() { return false; }

  public boolean areStickyLinesShown() { return true; }

  /** The languages whose sticky lines are turned off: none. */
  public java.util.Set<String> getDisabledStickyLines() { return java.util.Set.of(); }
}
