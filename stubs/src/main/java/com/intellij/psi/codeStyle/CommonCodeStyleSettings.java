// Stand-in for the platform's common code style settings: only the indent options, with the platform's defaults.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public static class IndentOptions {
    /** The options used where no file or project sets its own. */
    public static final IndentOptions DEFAULT_INDENT_OPTIONS = new IndentOptions();

    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
  }
}
