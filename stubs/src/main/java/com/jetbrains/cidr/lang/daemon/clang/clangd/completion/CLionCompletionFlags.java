// Stand-in for the C/C++ language engine's CLionCompletionFlags: the bits of a clangd item's flags (Debian's clangd
// sends none: its items have 0).
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

/**
 * Each flag is its own bit, from CLASS at 1 to OVERRIDE_CALL at 1 << 15; each test masks one bit,
 * so flags 5 (CLASS | STATIC) pass isClass and isStatic only.
 */
public final class CLionCompletionFlags {
  public static final int CLASS = 1, UNION = 1 << 1, STATIC = 1 << 2, VIRTUAL_METHOD = 1 << 3, CONSTANT = 1 << 4, LOCAL = 1 << 5,
    MACRO = 1 << 6, FRAMEWORK = 1 << 7, NOT_AVAILABLE = 1 << 8, NOT_ACCESSIBLE = 1 << 9, PRIVATE = 1 << 10, PROTECTED = 1 << 11,
    DEPRECATED = 1 << 12, DIRECTIVE = 1 << 13, SNIPPET_FUNCTION = 1 << 14, OVERRIDE_CALL = 1 << 15;

  private CLionCompletionFlags() { }

  private static boolean has(int flags, int bit) { return (flags & bit) != 0; }

  public static boolean isClass(int flags) { return has(flags, CLASS); }
  public static boolean isUnion(int flags) { return has(flags, UNION); }
  public static boolean isStatic(int flags) { return has(flags, STATIC); }
  public static boolean isVirtualMethod(int flags) { return has(flags, VIRTUAL_METHOD); }
  public static boolean isConstant(int flags) { return has(flags, CONSTANT); }
  public static boolean isLocal(int flags) { return has(flags, LOCAL); }
  public static boolean isMacro(int flags) { return has(flags, MACRO); }
  public static boolean isFramework(int flags) { return has(flags, FRAMEWORK); }
  public static boolean isNotAvailable(int flags) { return has(flags, NOT_AVAILABLE); }
  public static boolean isNotAccessible(int flags) { return has(flags, NOT_ACCESSIBLE); }
  public static boolean isPrivate(int flags) { return has(flags, PRIVATE); }
  public static boolean isProtected(int flags) { return has(flags, PROTECTED); }
  public static boolean isDeprecated(int flags) { return has(flags, DEPRECATED); }
  public static boolean isDirective(int flags) { return has(flags, DIRECTIVE); }
  public static boolean isSnippetFunction(int flags) { return has(flags, SNIPPET_FUNCTION); }
  public static boolean isOverrideCall(int flags) { return has(flags, OVERRIDE_CALL); }
}
