// Stand-in for the platform data-flow engine's DfaMemoryStateImpl: a stack of values and the known types of variables.
package com.intellij.codeInspection.dataFlow.memory;

import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.codeInspection.dataFlow.value.DfaValue;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;
import com.intellij.codeInspection.dataFlow.value.DfaVariableValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the platform class, this stub keeps only the stack and one type per variable, with no
 * equalities or orderings between values, so a fact learned about one variable never carries over
 * to another; it also ignores the factory passed to its constructor.
 */
public class DfaMemoryStateImpl implements DfaMemoryState {
  private final List<DfaValue> myStack;
  private final Map<DfaVariableValue, DfType> myTypes;

  public DfaMemoryStateImpl(DfaValueFactory factory) {
    myStack = new ArrayList<>();
    myTypes = new LinkedHashMap<>();
  }

  protected DfaMemoryStateImpl(DfaMemoryStateImpl toCopy) {
    myStack = new ArrayList<>(toCopy.myStack);
    myTypes = new LinkedHashMap<>(toCopy.myTypes);
  }

  @Override
  public DfaMemoryState createCopy() { return new DfaMemoryStateImpl(this); }

  @Override
  public DfaValue pop() {
    if (myStack.isEmpty()) throw new IllegalStateException("pop from an empty stack");
    return myStack.remove(myStack.size() - 1);
  }

  @Override
  public DfaValue peek() {
    if (myStack.isEmpty()) throw new IllegalStateException("peek into an empty stack");
    return myStack.get(myStack.size() - 1);
  }

  @Override
  public void push(DfaValue value) { myStack.add(value); }

  @Override
  public boolean isEmptyStack() { return myStack.isEmpty(); }

  @Override
  public DfType getDfType(DfaValue value) {
    if (value instanceof DfaVariableValue variable) {
      DfType type = myTypes.get(variable);
      if (type != null) return type;
    }
    return value.getDfType();
  }

  @Override
  public void setDfType(DfaValue value, DfType type) {
    if (value instanceof DfaVariableValue variable) myTypes.put(variable, type);
  }

  @Override
  public String toString() { return "stack " + myStack + ", variables " + myTypes; }
}
