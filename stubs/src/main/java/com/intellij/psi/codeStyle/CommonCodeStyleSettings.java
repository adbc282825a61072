// Stand-in for the platform's common code style settings of a language: the options read here and the indent options,
// with the platform's defaults.
package com.intellij.psi.codeStyle;

/**
 * Holds a language's common formatting options together with its own indent options, which
 * copyFrom takes over field by field. In this stub the constructor that takes a Language ignores
 * that argument and keeps no language, unlike the platform class, which stores the language it is
 * given and returns it from getLanguage.
 */
public class CommonCodeStyleSettings {
  public static final int DO_NOT_WRAP = 0x00;
  public static final int WRAP_AS_NEEDED = 0x01;
  public static final int WRAP_ALWAYS = 0x02;
  public static final int CHOP_DOWN_IF_LONG = 0x04;

  public static final int END_OF_LINE = 1;
  public static final int NEXT_LINE = 2;
  public static final int NEXT_LINE_SHIFTED = 3;
  public static final int NEXT_LINE_SHIFTED2 = 4;
  public static final int NEXT_LINE_IF_WRAPPED = 5;

  /** Brace placement options: END_OF_LINE ... NEXT_LINE_IF_WRAPPED. */
  public @interface BraceStyleConstant { }

  public boolean ALIGN_MULTILINE_BINARY_OPERATION = false;
  public boolean ALIGN_MULTILINE_CHAINED_METHODS = false;
  public boolean ALIGN_MULTILINE_PARENTHESIZED_EXPRESSION = false;
  public boolean ALIGN_MULTILINE_FOR = true;
  public boolean ALIGN_GROUP_FIELD_DECLARATIONS = false;
  public boolean ALIGN_MULTILINE_TERNARY_OPERATION = false;
  public boolean ALIGN_CONSECUTIVE_ASSIGNMENTS = false;
  public int BLANK_LINES_AROUND_CLASS = 1;
  public int BLANK_LINES_AROUND_METHOD = 1;
  public int BLANK_LINES_AROUND_METHOD_IN_INTERFACE = 1;
  public int KEEP_BLANK_LINES_IN_DECLARATIONS = 2;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public boolean KEEP_LINE_BREAKS = true;
  public boolean KEEP_FIRST_COLUMN_COMMENT = true;
  public boolean LINE_COMMENT_AT_FIRST_COLUMN = true;
  public boolean KEEP_SIMPLE_BLOCKS_IN_ONE_LINE = false;
  public boolean INDENT_CASE_FROM_SWITCH = true;
  public boolean SPACE_AFTER_COMMA = true;
  public boolean SPACE_AFTER_SEMICOLON = true;
  public boolean SPACE_BEFORE_SEMICOLON = false;
  public boolean SPACE_AROUND_UNARY_OPERATOR = false;
  public boolean SPACE_BEFORE_METHOD_PARENTHESES = false;
  public boolean SPACE_WITHIN_BRACKETS = false;
  public boolean SPACE_WITHIN_CAST_PARENTHESES = false;
  public boolean SPACE_AFTER_TYPE_CAST = true;
  public boolean SPACE_WITHIN_EMPTY_ARRAY_INITIALIZER_BRACES = false;
  public boolean SPACE_WITHIN_ARRAY_INITIALIZER_BRACES = false;
  public boolean SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES = false;
  public boolean SPACE_BEFORE_METHOD_LBRACE = true;
  public boolean SPACE_BEFORE_CLASS_LBRACE = true;
  public boolean SPECIAL_ELSE_IF_TREATMENT = true;
  public boolean BINARY_OPERATION_SIGN_ON_NEXT_LINE = false;
  public boolean TERNARY_OPERATION_SIGNS_ON_NEXT_LINE = false;
  public boolean ELSE_ON_NEW_LINE = false;
  public boolean WHILE_ON_NEW_LINE = false;
  public boolean CATCH_ON_NEW_LINE = false;
  @BraceStyleConstant public int CLASS_BRACE_STYLE = END_OF_LINE;
  @BraceStyleConstant public int BRACE_STYLE = END_OF_LINE;

  private final IndentOptions indentOptions;

  public CommonCodeStyleSettings() { this(new IndentOptions()); }

  /** The common settings of a language, with its own indent options. */
  public CommonCodeStyleSettings(com.intellij.lang.Language language) { this(new IndentOptions()); }

  CommonCodeStyleSettings(IndentOptions indentOptions) { this.indentOptions = indentOptions; }

  public IndentOptions getIndentOptions() { return indentOptions; }

  /** Puts the indent options at their defaults. */
  public void initIndentOptions() { indentOptions.copyFrom(new IndentOptions()); }

  /** Takes every option of [other], its indent options too. */
  public void copyFrom(CommonCodeStyleSettings other) {
    com.intellij.util.ReflectionUtil.copyFields(CommonCodeStyleSettings.class.getFields(), other, this);
    indentOptions.copyFrom(other.indentOptions);
  }

  public static class IndentOptions {
    /** The options used where no file or project sets its own. */
    public static final IndentOptions DEFAULT_INDENT_OPTIONS = new IndentOptions();

    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
    public boolean SMART_TABS = false;
    public boolean KEEP_INDENTS_ON_EMPTY_LINES = false;

    /** A copy of these options. */
    @Override
    public IndentOptions clone() {
      IndentOptions copy = new IndentOptions();
      copy.copyFrom(this);
      return copy;
    }

    /** Takes every option of [other]. */
    public void copyFrom(IndentOptions other) {
      INDENT_SIZE = other.INDENT_SIZE;
      CONTINUATION_INDENT_SIZE = other.CONTINUATION_INDENT_SIZE;
      TAB_SIZE = other.TAB_SIZE;
      USE_TAB_CHARACTER = other.USE_TAB_CHARACTER;
      SMART_TABS = other.SMART_TABS;
      KEEP_INDENTS_ON_EMPTY_LINES = other.KEEP_INDENTS_ON_EMPTY_LINES;
    }
  }
}
