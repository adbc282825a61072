// Stand-in for the platform data-flow engine's DfaListener: told of each value the interpreter pushes.
package com.intellij.codeInspection.dataFlow.lang;

import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.value.DfaValue;

public interface DfaListener {
  /** The value is about to be pushed for the anchor; args are the values it was computed from. */
  default void beforePush(DfaValue[] args, DfaValue value, DfaAnchor anchor, DfaMemoryState state) { }
}
