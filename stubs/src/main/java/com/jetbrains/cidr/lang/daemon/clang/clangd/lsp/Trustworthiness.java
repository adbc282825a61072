// Stand-in for the C/C++ language engine's trust in a compile command, as flags (1: no command, 2: guessed command).
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public final class Trustworthiness {
  public static final int NO_COMPILATION_COMMAND = 1;
  public static final int COMPILATION_COMMAND_GUESSED = 2;

  private final int flags;

  public Trustworthiness() { this(0); }

  private Trustworthiness(int flags) { this.flags = flags; }

  public Trustworthiness with(int flag) { return new Trustworthiness(flags | flag); }

  public boolean hasNoCompilationCommand() { return (flags & NO_COMPILATION_COMMAND) != 0; }

  public boolean isCompilationCommandGuessed() { return (flags & COMPILATION_COMMAND_GUESSED) != 0; }
}
