package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * How a C++ name is sugared for reading: DEFAULT leaves out the template arguments that the standard library fills in
 * by default (allocators, character traits, comparators, deleters, hashers), so a name reads as its user wrote it.
 */
public final class CxxNameSugarizeOptions {
  public static final CxxNameSugarizeOptions DEFAULT = new CxxNameSugarizeOptions(
    List.of("std::allocator<", "std::char_traits<", "std::less<", "std::default_delete<", "std::hash<", "std::equal_to<"));

  private final List<String> myDefaultArguments;

  private CxxNameSugarizeOptions(@NotNull List<String> defaultArguments) { myDefaultArguments = defaultArguments; }

  /** Drops each default argument (`, std::allocator<int>`) with the blank a compiler puts before the closing `>`. */
  @NotNull String sugarize(@NotNull String name) {
    StringBuilder result = new StringBuilder(name);
    for (String argument : myDefaultArguments) {
      for (int start; (start = result.indexOf(", " + argument)) >= 0; ) {
        int end = start + 2 + argument.length();
        for (int depth = 1; end < result.length() && depth > 0; end++) {
          if (result.charAt(end) == '<') depth++;
          else if (result.charAt(end) == '>') depth--;
        }
        if (result.indexOf(" >", end) == end) end++;
        result.delete(start, end);
      }
    }
    return result.toString();
  }
}
