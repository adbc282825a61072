// Stand-in for the C/C++ language engine's macro symbol: a macro's name and its replacement ("NAME value", as a
// #define line gives it).
package com.jetbrains.cidr.lang.symbols.cpp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OCMacroSymbol {
  private static final Pattern DEFINE = Pattern.compile("#\\s*define\\s+(\\w+)(\\([^)]*\\))?\\s*(.*)", Pattern.DOTALL);
  private final String name;
  private final String text;

  private OCMacroSymbol(String name, String text) {
    this.name = name;
    this.text = text;
  }

  /** The macro of a #define line, or null. */
  public static OCMacroSymbol fromDefine(String line) {
    Matcher m = DEFINE.matcher(line.trim());
    if (!m.matches()) return null;
    String parameters = m.group(2) == null ? "" : m.group(2);
    return new OCMacroSymbol(m.group(1), (m.group(1) + parameters + " " + m.group(3).trim()).trim());
  }

  public String getName() { return name; }

  @Override public String toString() { return text; }
}
