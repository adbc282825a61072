// Stand-in for the platform's StubInputStream: the data stream stubs are read from, as StubOutputStream wrote them.
package com.intellij.psi.stubs;

import com.intellij.util.io.StringRef;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
  public StubInputStream(InputStream in) { super(in); }

  public StringRef readName() throws IOException { return StringRef.fromString(readNameString()); }

  /**
   * Reads a presence flag and then the string inline, as writeName here writes it; the platform's
   * stream reads names through its own name table.
   */
  public String readNameString() throws IOException { return readBoolean() ? readUTFFast() : null; }

  public int readVarInt() throws IOException {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      int b = readUnsignedByte();
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return value;
    }
  }

  public String readUTFFast() throws IOException {
    int length = readVarInt();
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) chars[i] = readChar();
    return new String(chars);
  }
}
