package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.ui.ColoredText;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders C++ names for reading, sugared by the given options and standard types, and keeps each rendering: the
 * frames of many stacks name the same functions.
 */
@Service
public final class CxxNameCache {
  private static final String OPERATOR = "operator";

  private final Map<List<Object>, ColoredText> myRendered = new ConcurrentHashMap<>();

  public static @NotNull CxxNameCache getInstance() { return ApplicationManager.getApplication().getService(CxxNameCache.class); }

  /** A stack frame's function: its qualifiers and its parameter list grey, its own name plain. */
  public @NotNull ColoredText renderStackTraceColoredText(@NotNull String name, @NotNull CxxNameSugarizeOptions options,
                                                          @NotNull CxxNameStdTypes stdTypes) {
    return myRendered.computeIfAbsent(List.of(name, options, stdTypes),
                                      key -> render(stdTypes.withTypedefs(options.sugarize(stdTypes.withoutInlineNamespaces(name)))));
  }

  private static @NotNull ColoredText render(@NotNull String name) {
    int operator = operatorIndex(name);
    int parameters = parametersStart(name, operator);
    int qualifiersEnd = 0;
    for (int i = 0, depth = 0; i < (operator >= 0 ? operator : parameters); i++) {
      char c = name.charAt(i);
      if (c == '<' || c == '(') depth++;
      else if (c == '>' || c == ')') depth--;
      else if (depth == 0 && name.startsWith("::", i)) qualifiersEnd = i + 2;
    }
    return ColoredText.builder()
      .append(name.substring(0, qualifiersEnd), SimpleTextAttributes.GRAY_ATTRIBUTES)
      .append(name.substring(qualifiersEnd, parameters), SimpleTextAttributes.REGULAR_ATTRIBUTES)
      .append(name.substring(parameters), SimpleTextAttributes.GRAY_ATTRIBUTES)
      .build();
  }

  /** Where the operator keyword begins as a whole word, or -1. */
  private static int operatorIndex(@NotNull String name) {
    for (int i = name.indexOf(OPERATOR); i >= 0; i = name.indexOf(OPERATOR, i + 1)) {
      int end = i + OPERATOR.length();
      if ((i == 0 || !Character.isJavaIdentifierPart(name.charAt(i - 1))) &&
          (end == name.length() || !Character.isJavaIdentifierPart(name.charAt(end)))) return i;
    }
    return -1;
  }

  /** Where the parameter list begins: the first `(` outside template arguments, past an operator's own symbol. */
  private static int parametersStart(@NotNull String name, int operator) {
    int i = 0;
    if (operator >= 0) {
      i = operator + OPERATOR.length();
      if (name.startsWith("()", i)) i += 2;
      else while (i < name.length() && "<>=!+-*/%^&|~[], ".indexOf(name.charAt(i)) >= 0) i++;
    }
    for (int depth = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '<') depth++;
      else if (c == '>') depth--;
      else if (c == '(' && depth == 0) return i;
    }
    return name.length();
  }
}
