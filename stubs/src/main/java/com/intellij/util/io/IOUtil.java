// Stand-in for the platform's IOUtil: strings on data streams.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class IOUtil {
  private IOUtil() { }

  /** Writes the string's UTF-8 bytes after their count, so strings of any length fit. */
  public static void writeUTF(DataOutput out, String s) throws IOException {
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  public static String readUTF(DataInput in) throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /** Writes the strings after their count. */
  public static void writeStringList(DataOutput out, java.util.Collection<String> list) throws IOException {
    out.writeInt(list.size());
    for (String s : list) writeUTF(out, s);
  }

  public static java.util.List<String> readStringList(DataInput in) throws IOException {
    int size = in.readInt();
    java.util.List<String> list = new java.util.ArrayList<>(size);
    for (int i = 0; i < size; i++) list.add(readUTF(in));
    return list;
  }

  /** Whether every character of the text is 7-bit ASCII. */
  public static boolean isAscii(CharSequence text) {
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) >= 128) return false;
    }
    return true;
  }
}
