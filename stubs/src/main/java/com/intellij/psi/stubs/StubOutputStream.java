// Stand-in for the platform's StubOutputStream: the data stream stubs are written to.
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(OutputStream out) { super(out); }

  /** A name that may be null. */
  public void writeName(String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTFFast(name);
  }

  /** A non-negative int in seven-bit groups, low first. */
  public void writeVarInt(int value) throws IOException {
    while ((value & ~0x7F) != 0) {
      writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeByte(value);
  }

  /** A string of any length: its length, then its chars. */
  public void writeUTFFast(String s) throws IOException {
    writeVarInt(s.length());
    writeChars(s);
  }
}
