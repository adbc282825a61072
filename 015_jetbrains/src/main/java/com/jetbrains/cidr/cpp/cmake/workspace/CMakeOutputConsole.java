package com.jetbrains.cidr.cpp.cmake.workspace;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** The CMake tool window console of a profile. */
public final class CMakeOutputConsole {
  private CMakeOutputConsole() {
  }

  /** A link shown after a message that runs a fix. */
  public static final class Fix {
    private final @Nls @NotNull String myText;
    private final @NotNull Runnable myAction;

    public Fix(@Nls @NotNull String text, @NotNull Runnable action) {
      myText = text;
      myAction = action;
    }

    public @NotNull String getText() { return myText; }

    public void run() { myAction.run(); }
  }
}
