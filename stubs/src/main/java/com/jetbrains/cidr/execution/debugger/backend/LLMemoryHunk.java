// Stand-in for the debugger back end's LLMemoryHunk: bytes read from target memory.
package com.jetbrains.cidr.execution.debugger.backend;

import com.jetbrains.cidr.execution.debugger.memory.AddressRange;

public class LLMemoryHunk {
  private final AddressRange myRange;
  private final byte[] myBytes;

  public LLMemoryHunk(AddressRange range, byte[] bytes) {
    myRange = range;
    myBytes = bytes;
  }

  public AddressRange getRange() { return myRange; }

  public byte[] getBytes() { return myBytes; }
}
