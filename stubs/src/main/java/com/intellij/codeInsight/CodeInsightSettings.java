// Stand-in for the platform's CodeInsightSettings: the application's typing and code-insight options, with the
// platform's defaults, kept in editor.xml.
package com.intellij.codeInsight;

import com.intellij.codeInsight.editorActions.SmartBackspaceMode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

/**
 * Keeps the application's typing and completion options as public fields that callers read
 * directly, fetched through getInstance; the instance itself serves as its saved state, and
 * loadState copies a loaded bean's fields onto it.
 */
@Service(Service.Level.APP)
@State(name = "CodeInsightSettings", storages = @Storage("editor.xml"))
public final class CodeInsightSettings implements PersistentStateComponent<CodeInsightSettings> {
  public static final int NO_REFORMAT = 1;
  public static final int INDENT_BLOCK = 2;
  public static final int INDENT_EACH_LINE = 3;
  public static final int REFORMAT_BLOCK = 4;
  /** Which letters of a typed prefix completion matches with their case. */
  public static final int ALL = 1;
  public static final int NONE = 2;
  public static final int FIRST_LETTER = 3;
  public int COMPLETION_CASE_SENSITIVE = FIRST_LETTER;

  public int getCompletionCaseSensitive() { return COMPLETION_CASE_SENSITIVE; }

  public static CodeInsightSettings getInstance() { return ApplicationManager.getApplication().getService(CodeInsightSettings.class); }

  public boolean AUTOINSERT_PAIR_BRACKET = true;
  public boolean AUTOINSERT_PAIR_QUOTE = true;
  public boolean SURROUND_SELECTION_ON_QUOTE_TYPED = true;
  public boolean REFORMAT_BLOCK_ON_RBRACE = true;
  public boolean INSERT_BRACE_ON_ENTER = true;
  public boolean SMART_INDENT_ON_ENTER = true;
  public int REFORMAT_ON_PASTE = INDENT_EACH_LINE;
  public boolean AUTO_POPUP_PARAMETER_INFO = true;
  public boolean AUTO_POPUP_JAVADOC_INFO = false;
  public int PARAMETER_INFO_DELAY = 1000;
  public boolean HIGHLIGHT_IDENTIFIER_UNDER_CARET = true;
  public boolean HIGHLIGHT_BRACES = true;

  private SmartBackspaceMode backspaceMode = SmartBackspaceMode.AUTOINDENT;

  public SmartBackspaceMode getBackspaceMode() { return backspaceMode; }

  public void setBackspaceMode(SmartBackspaceMode mode) { backspaceMode = mode; }

  @Override
  public CodeInsightSettings getState() { return this; }

  @Override
  public void loadState(CodeInsightSettings state) { XmlSerializerUtil.copyBean(state, this); }
}
