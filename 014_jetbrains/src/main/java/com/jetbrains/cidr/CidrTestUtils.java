package com.jetbrains.cidr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Text helpers of the C/C++ IDE's tests.
 */
public final class CidrTestUtils {
  private CidrTestUtils() { }

  /**
   * The text with each line's leading blanks and a following '|' taken off, as Kotlin's trimMargin does; the first and
   * last lines go when they are blank.
   */
  public static @NotNull String trimMargin(@NotNull String text) {
    return kotlin.text.StringsKt.trimMargin(text, "|");
  }

  /** Writes the stacks of all threads to a file named after the test in the temporary folder; the file's path. */
  public static @NotNull Path publishThreadDump(@Nullable String testName) {
    StringBuilder dump = new StringBuilder();
    Thread.getAllStackTraces().forEach((thread, stack) -> {
      dump.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
      for (StackTraceElement each : stack) dump.append("\tat ").append(each).append('\n');
      dump.append('\n');
    });
    try {
      Path file = Files.createTempFile("threadDump-" + testName + "-", ".txt");
      Files.writeString(file, dump);
      return file;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
