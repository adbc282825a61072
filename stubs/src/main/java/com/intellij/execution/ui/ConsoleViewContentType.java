// Stand-in for the platform's ConsoleViewContentType: the colour-scheme keys of console output.
package com.intellij.execution.ui;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Each output kind holds just its name, which toString returns; the log keys stand apart as plain
 * colour keys.
 */
public final class ConsoleViewContentType {
  public static final TextAttributesKey LOG_INFO_OUTPUT_KEY = TextAttributesKey.createTextAttributesKey("LOG_INFO_OUTPUT");
  public static final TextAttributesKey LOG_WARNING_OUTPUT_KEY = TextAttributesKey.createTextAttributesKey("LOG_WARNING_OUTPUT");
  public static final TextAttributesKey LOG_ERROR_OUTPUT_KEY = TextAttributesKey.createTextAttributesKey("LOG_ERROR_OUTPUT");

  private ConsoleViewContentType() { }

  /** The kinds of text a console prints. */
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");

  private String myName = "";

  private ConsoleViewContentType(String name) { myName = name; }

  @Override public String toString() { return myName; }
}
