// Stand-in for the classic C/C++ language engine's code style settings: the fields the code-style migration reads,
// with the classic engine's defaults.
package com.jetbrains.cidr.lang.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class CidrCodeStyleSettings extends CustomCodeStyleSettings {
  /** New-line options: 0 keeps the element on the line, 1 puts it on a new line, 2 leaves it as it is. */
  public @interface NewLineConstant { }

  public int INDENT_NAMESPACE_MEMBERS = 4;
  public int INDENT_CLASS_MEMBERS = 4;
  public int INDENT_VISIBILITY_KEYWORDS = 0;
  public boolean KEEP_NESTED_NAMESPACES_IN_ONE_LINE = false;
  public int BLANK_LINES_AROUND_PROPERTIES_IN_DECLARATION = 0;

  public boolean FUNCTION_CALL_ARGUMENTS_ALIGN_MULTILINE = true;
  public boolean FUNCTION_PARAMETERS_ALIGN_MULTILINE = true;
  public boolean CLASS_CONSTRUCTOR_INIT_LIST_ALIGN_MULTILINE = true;
  public boolean TEMPLATE_CALL_ARGUMENTS_ALIGN_MULTILINE = false;
  public boolean TEMPLATE_PARAMETERS_ALIGN_MULTILINE = false;
  @NewLineConstant public int CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_AFTER_COLON = 0;
  @NewLineConstant public int CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_BEFORE_COLON = 0;

  public boolean SPACE_AFTER_DICTIONARY_LITERAL_COLON = true;
  public boolean SPACE_BEFORE_DICTIONARY_LITERAL_COLON = false;
  public boolean SPACE_AFTER_SUPERCLASS_COLON = true;
  public boolean SPACE_BEFORE_SUPERCLASS_COLON = true;
  public boolean SPACE_AFTER_COLON_IN_FOREACH = true;
  public boolean SPACE_BEFORE_COLON_IN_FOREACH = true;
  public boolean SPACE_AFTER_POINTER_IN_DECLARATION = false;
  public boolean SPACE_BEFORE_POINTER_IN_DECLARATION = true;
  public boolean SPACE_AFTER_REFERENCE_IN_DECLARATION = false;
  public boolean SPACE_BEFORE_REFERENCE_IN_DECLARATION = true;
  public boolean SPACE_BEFORE_TEMPLATE_DECLARATION_LT = false;
  public boolean SPACE_BEFORE_TEMPLATE_CALL_LT = false;
  public boolean SPACE_WITHIN_TEMPLATE_DOUBLE_GT = true;
  public boolean SPACE_WITHIN_EMPTY_TEMPLATE_DECLARATION_LTGT = false;
  public boolean SPACE_WITHIN_TEMPLATE_CALL_LTGT = false;
  public boolean SPACE_WITHIN_TEMPLATE_DECLARATION_LTGT = false;
  public boolean SPACE_WITHIN_FUNCTION_DECLARATION_PARENTHESES = false;
  public boolean SPACE_WITHIN_EMPTY_BRACES = false;
  public boolean SPACE_BEFORE_NAMESPACE_LBRACE = true;
  public boolean SPACE_BEFORE_INIT_LIST = false;

  public boolean FUNCTION_CALL_ARGUMENTS_NEW_LINE_AFTER_LPAR = false;
  public boolean FUNCTION_CALL_ARGUMENTS_NEW_LINE_BEFORE_RPAR = false;
  public boolean FUNCTION_PARAMETERS_NEW_LINE_AFTER_LPAR = false;
  public boolean FUNCTION_PARAMETERS_NEW_LINE_BEFORE_RPAR = false;
  public int FUNCTION_CALL_ARGUMENTS_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int FUNCTION_PARAMETERS_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int TEMPLATE_DECLARATION_FUNCTION_WRAP = CommonCodeStyleSettings.WRAP_ALWAYS;

  public int NAMESPACE_BRACE_PLACEMENT = CommonCodeStyleSettings.END_OF_LINE;
  public int FUNCTION_BRACE_PLACEMENT = CommonCodeStyleSettings.END_OF_LINE;
  public int BLOCK_BRACE_PLACEMENT = CommonCodeStyleSettings.END_OF_LINE;

  public CidrCodeStyleSettings(CodeStyleSettings container) { super("OCCodeStyleSettings", container); }
}
