/*
 * A message carries a level, an optional file and line, and its text; the two factories build
 * file-level messages with no line.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.cpp.cmake.CMakeException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Objects;

/** A message of a cmake run (or of loading its result), with the file and line it points at. */
public final class CMakeMessage {
  public enum MessageLevel {
    INFO, WARNING, ERROR, FATAL_ERROR;

    /**
     * ERROR and FATAL_ERROR both count, so a message's isError is true for either.
     */
    public boolean isError() { return this == ERROR || this == FATAL_ERROR; }

    public boolean isWarning() { return this == WARNING; }
  }

  private final @NotNull MessageLevel myLevel;
  private final @Nullable File myFile;
  private final @Nullable Integer myLine;
  private final @NotNull String myText;

  public CMakeMessage(@NotNull MessageLevel level, @Nullable File file, @Nullable Integer line, @NotNull String text) {
    myLevel = level;
    myFile = file;
    myLine = line;
    myText = text;
  }

  public static @NotNull CMakeMessage fatalError(@NotNull String text, @Nullable File file) {
    return new CMakeMessage(MessageLevel.FATAL_ERROR, file, null, text);
  }

  public static @NotNull CMakeMessage fromException(@NotNull CMakeException e, @Nullable File file) {
    // Falls back to the exception's toString when it has no message, so the text is never null.
    return new CMakeMessage(MessageLevel.ERROR, file, null, Objects.requireNonNullElse(e.getMessage(), e.toString()));
  }

  public @NotNull MessageLevel getLevel() { return myLevel; }

  public @Nullable File getFile() { return myFile; }

  public @Nullable Integer getLine() { return myLine; }

  public @NotNull String getText() { return myText; }

  public boolean isError() { return myLevel.isError(); }

  @Override
  public String toString() {
    // Example: "ERROR /p/CMakeLists.txt:12: text"; without a file it is "ERROR: text", and a line
    // is printed only together with a file.
    return myLevel + (myFile == null ? "" : " " + myFile + (myLine == null ? "" : ":" + myLine)) + ": " + myText;
  }
}
