package com.intellij.database.datagrid;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The characters of a delimiter-separated text, read one at a time or as a string, with a look at those ahead.
 */
public class CsvReader implements Closeable {
  private final BufferedReader myReader;

  public CsvReader(@NotNull BufferedReader reader) {
    myReader = reader;
  }

  /** The next character, or -1 at the end of the text. */
  int read() throws IOException {
    return myReader.read();
  }

  /** Whether the text ahead starts with {@code text}, which stays unread. */
  boolean startsWith(@NotNull String text) throws IOException {
    return !text.isEmpty() && text.equals(readAhead(text.length()));
  }

  /** Up to {@code count} characters ahead, which stay unread; null at the end of the text. */
  public @Nullable String readAhead(int count) throws IOException {
    myReader.mark(count);
    try {
      return readString(count);
    }
    finally {
      myReader.reset();
    }
  }

  /** Up to {@code count} characters; null at the end of the text. */
  public @Nullable String readString(int count) throws IOException {
    char[] chars = new char[count];
    int read = 0;
    for (int n; read < count && (n = myReader.read(chars, read, count - read)) != -1; ) read += n;
    return read == 0 && count > 0 ? null : new String(chars, 0, read);
  }

  /** Whether characters are left to read. */
  public boolean isReady() throws IOException {
    myReader.mark(1);
    try {
      return myReader.read() != -1;
    }
    finally {
      myReader.reset();
    }
  }

  @Override
  public void close() throws IOException {
    myReader.close();
  }
}
