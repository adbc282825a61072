// Stand-in for the database connection layer's BitString: a BIT(n) value as its bytes and its number of bits.
package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

public final class BitString implements Serializable {
  private final byte[] myBytes;
  private final long myLength;

  public BitString(byte[] bytes) {
    this(bytes, bytes.length * 8L);
  }

  /** The first {@code length} bits of the bytes, each byte's most significant bit first. */
  public BitString(byte[] bytes, long length) {
    myBytes = bytes;
    myLength = length;
  }

  /** The number of bits. */
  public long getLength() {
    return myLength;
  }

  public byte[] getBytes() {
    return myBytes;
  }
}
