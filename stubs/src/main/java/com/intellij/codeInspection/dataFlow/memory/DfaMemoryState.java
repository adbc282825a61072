// Stand-in for the platform data-flow engine's DfaMemoryState: the interpreter's stack and what it knows of each variable.
package com.intellij.codeInspection.dataFlow.memory;

import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.codeInspection.dataFlow.value.DfaValue;

public interface DfaMemoryState {
  DfaMemoryState createCopy();

  DfaValue pop();

  DfaValue peek();

  void push(DfaValue value);

  boolean isEmptyStack();

  /** The values the value may hold in this state. */
  DfType getDfType(DfaValue value);

  /** From now on the variable holds values of the type (a value that is no variable keeps its type). */
  void setDfType(DfaValue value, DfType type);
}
