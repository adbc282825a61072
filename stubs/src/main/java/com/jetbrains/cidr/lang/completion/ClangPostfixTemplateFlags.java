// Stand-in for the C/C++ language engine's ClangPostfixTemplateFlags: clangd's postfix templates, one bit each. The
// engine's templates are absent, so only None is known.
package com.jetbrains.cidr.lang.completion;

public enum ClangPostfixTemplateFlags {
  None(0);

  private final long value;

  ClangPostfixTemplateFlags(long value) { this.value = value; }

  public long getValue() { return value; }

  public static ClangPostfixTemplateFlags fromString(String name) {
    for (ClangPostfixTemplateFlags f : values()) if (f.name().equals(name)) return f;
    return None;
  }

  public static ClangPostfixTemplateFlags fromLong(long value) {
    for (ClangPostfixTemplateFlags f : values()) if (f.value == value) return f;
    return None;
  }
}
