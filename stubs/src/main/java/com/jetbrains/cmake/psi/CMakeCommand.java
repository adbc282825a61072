// Stand-in for the CMake language plug-in's PSI of a command call: its name and its arguments, split as CMake splits
// them (white space outside quotes and parentheses).
package com.jetbrains.cmake.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMakeCommand extends PsiElementBase {
  private static final IElementType COMMAND = new IElementType("CMAKE_COMMAND");
  private static final Pattern ARGUMENT = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|\\[(=*)\\[[\\s\\S]*?]\\1]|(?:\\([^)]*\\)|[^\\s()#\"])+");

  private final String myName;
  private final List<CMakeArgument> myArguments = new ArrayList<>();

  CMakeCommand(int offset, String text, String name, int argumentsStart) {
    super(COMMAND, offset, text);
    myName = name;
    String arguments = text.substring(argumentsStart, Math.max(argumentsStart, text.length() - 1));
    Matcher m = ARGUMENT.matcher(arguments);
    while (m.find()) myArguments.add(add(new CMakeArgument(offset + argumentsStart + m.start(), m.group())));
  }

  /** The command's PSI: the calls that open, part and close blocks have their own classes. */
  static CMakeCommand create(int offset, String text, String name, int argumentsStart) {
    switch (name.toLowerCase()) {
      case "if": return new CMakeIfCommandCall(offset, text, name, argumentsStart);
      case "elseif": return new CMakeElseIfCommandCall(offset, text, name, argumentsStart);
      case "else": return new CMakeElseCommandCall(offset, text, name, argumentsStart);
      case "endif": return new CMakeEndIfCommandCall(offset, text, name, argumentsStart);
      case "foreach": return new CMakeForeachCommandCall(offset, text, name, argumentsStart);
      case "endforeach": return new CMakeEndForeachCommandCall(offset, text, name, argumentsStart);
      case "while": return new CMakeWhileCommandCall(offset, text, name, argumentsStart);
      case "endwhile": return new CMakeEndWhileCommandCall(offset, text, name, argumentsStart);
      case "function": return new CMakeFunctionCommandCall(offset, text, name, argumentsStart);
      case "endfunction": return new CMakeEndFunctionCommandCall(offset, text, name, argumentsStart);
      case "macro": return new CMakeMacroCommandCall(offset, text, name, argumentsStart);
      case "endmacro": return new CMakeEndMacroCommandCall(offset, text, name, argumentsStart);
      case "block": return new CMakeBlockCommandCall(offset, text, name, argumentsStart);
      case "endblock": return new CMakeEndBlockCommandCall(offset, text, name, argumentsStart);
      case "break": return new CMakeBreakCommandCall(offset, text, name, argumentsStart);
      case "continue": return new CMakeContinueCommandCall(offset, text, name, argumentsStart);
      default: return new CMakeCommand(offset, text, name, argumentsStart);
    }
  }

  /**
   * Adds an argument before the closing parenthesis, parted from the previous one by a space when [separate]; the
   * PSI here is the file's text, so the script file is rewritten.
   */
  public void appendArgument(String argument, boolean separate) {
    com.intellij.psi.PsiFile file = getContainingFile();
    String text = file.getText();
    int close = getTextRange().getEndOffset() - 1;
    String before = text.substring(0, close);
    boolean space = separate && !before.isEmpty() && !Character.isWhitespace(before.charAt(before.length() - 1)) && !before.endsWith("(");
    String newText = before + (space ? " " : "") + argument + text.substring(close);
    try {
      file.getVirtualFile().setBinaryContent(newText.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  public String getName() { return myName; }

  public List<CMakeArgument> getCMakeArgumentList() { return myArguments; }

  /** The arguments in parentheses. */
  public CMakeCommandArguments getCMakeCommandArguments() { return () -> myArguments; }
}
