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

  public String getName() { return myName; }

  public List<CMakeArgument> getCMakeArgumentList() { return myArguments; }

  /** The arguments in parentheses. */
  public CMakeCommandArguments getCMakeCommandArguments() { return () -> myArguments; }
}
