// Stand-in for the platform data-flow engine's DfaVariableValue: a variable, one per descriptor and qualifier.
package com.intellij.codeInspection.dataFlow.value;

/**
 * Keeps just descriptor and qualifier; the platform class also tracks dependent variables.
 */
public final class DfaVariableValue extends DfaValue {
  private final VariableDescriptor myDescriptor;
  private final DfaVariableValue myQualifier;

  DfaVariableValue(DfaValueFactory factory, VariableDescriptor descriptor, DfaVariableValue qualifier) {
    super(factory, descriptor.getDfType(qualifier));
    myDescriptor = descriptor;
    myQualifier = qualifier;
  }

  public VariableDescriptor getDescriptor() { return myDescriptor; }

  public DfaVariableValue getQualifier() { return myQualifier; }

  @Override
  public String toString() { return (myQualifier == null ? "" : myQualifier + ".") + myDescriptor; }
}
