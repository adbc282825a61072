// Stand-in for the data-flow engine's reader of IR declarations in its protobuf form (the engine and its schema are
// absent): no bytes hold no declarations; any other bytes can't be read here, which is reported as the engine's
// reader reports unreadable input, by an AssertionError.
package com.intellij.rml.dfa.protobuf;

import com.intellij.rml.dfa.ir.IrLocationOwner;

import java.util.List;

public class IrExternalizer {
  public static List<IrLocationOwner> readFromByteArrayWithoutSize(byte[] bytes) {
    if (bytes.length == 0) return List.of();
    throw new AssertionError("the IR's protobuf schema is the data-flow engine's, not in this build: " + bytes.length + " bytes not read");
  }
}
