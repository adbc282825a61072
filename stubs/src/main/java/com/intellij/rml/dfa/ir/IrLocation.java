// Stand-in for the data-flow engine's source location of an IR element (the engine is absent): a file and an offset range.
package com.intellij.rml.dfa.ir;

public record IrLocation(String filePath, int offset1, int offset2) {
}
