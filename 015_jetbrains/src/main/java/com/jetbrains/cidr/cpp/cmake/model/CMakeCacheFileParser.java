/*
 * Turns one cache line into a variable, giving null for empty lines, lines starting with # or //,
 * and lines not shaped as NAME:TYPE=VALUE. It also splits list values using the CMake
 * interpreter's list expansion.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cmake.interpreter.CMakeInterpreter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the lines of CMakeCache.txt. */
public final class CMakeCacheFileParser {
  // NAME:TYPE=VALUE, where NAME may be quoted
  private static final Pattern ENTRY = Pattern.compile("^(\"[^\"]*\"|[^:=#/\\s][^:=]*):([A-Za-z]+)=(.*)$");

  private CMakeCacheFileParser() {
  }

  public static @Nullable CMakeVariable parseLine(@NotNull String line) {
    if (line.isEmpty() || line.startsWith("#") || line.startsWith("//")) return null;
    Matcher m = ENTRY.matcher(line);
    // The value group takes everything after the = that follows the type, so X:STRING=a=b gives
    // the value a=b.
    if (!m.matches()) return null;
    String name = m.group(1);
    // Quotes are stripped, so "my var":BOOL=ON gives the name my var.
    if (name.startsWith("\"")) name = name.substring(1, name.length() - 1);
    return new CMakeVariable(name, CMakeVariable.Type.fromString(m.group(2)), m.group(3));
  }

  /** The items of a CMake list value (a;b;c), without empty ones. */
  public static @NotNull List<String> parseListValue(@NotNull String value) {
    List<String> result = new ArrayList<>();
    CMakeInterpreter.expandListArgument(value, result);
    // Empty items are removed after expansion, so the result never holds an empty string.
    result.removeIf(String::isEmpty);
    return result;
  }
}
