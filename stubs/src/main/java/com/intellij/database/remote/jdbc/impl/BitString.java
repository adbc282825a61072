// Stand-in for the database connection layer's BitString: a BIT(n) value as its bytes.
package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

public final class BitString implements Serializable {
  private final byte[] myBytes;

  public BitString(byte[] bytes) {
    myBytes = bytes;
  }

  public byte[] getBytes() {
    return myBytes;
  }
}
