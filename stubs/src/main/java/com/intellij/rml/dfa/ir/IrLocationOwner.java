// Stand-in for the data-flow engine's IR element that has a source location (the engine is absent).
package com.intellij.rml.dfa.ir;

public interface IrLocationOwner {
  IrLocation getLocation();
}
