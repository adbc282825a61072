// Stand-in for the platform data-flow engine's DfaValueFactory: makes the values of one analysis.
package com.intellij.codeInspection.dataFlow.value;

import com.intellij.codeInspection.dataFlow.memory.DfaMemoryState;
import com.intellij.codeInspection.dataFlow.rangeSet.LongRangeBinOp;
import com.intellij.codeInspection.dataFlow.types.DfIntegralType;
import com.intellij.codeInspection.dataFlow.types.DfType;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfaValueFactory {
  private final VarFactory myVarFactory = new VarFactory();
  private final BinOpFactory myBinOpFactory = new BinOpFactory();

  /** The values of one analysis in the project. */
  public DfaValueFactory(Project project) { }

  public DfaValue getUnknown() { return fromDfType(DfType.TOP); }

  public DfaValue fromDfType(DfType type) { return new DfaValue(this, type); }

  public VarFactory getVarFactory() { return myVarFactory; }

  public BinOpFactory getBinOpFactory() { return myBinOpFactory; }

  public final class VarFactory {
    private final Map<List<Object>, DfaVariableValue> myVariables = new HashMap<>();

    public DfaVariableValue createVariableValue(VariableDescriptor descriptor, DfaVariableValue qualifier) {
      return myVariables.computeIfAbsent(java.util.Arrays.asList(descriptor, qualifier),
                                         k -> new DfaVariableValue(DfaValueFactory.this, descriptor, qualifier));
    }

    /** The variable made before for the descriptor and qualifier, or null. */
    public DfaVariableValue getVariableValue(VariableDescriptor descriptor, DfaVariableValue qualifier) {
      return myVariables.get(java.util.Arrays.asList(descriptor, qualifier));
    }
  }

  public final class BinOpFactory {
    /** The value of "left op right" where both hold integral values (a value of the result type when the left one does not). */
    public DfaValue create(DfaValue left, DfaValue right, DfaMemoryState state, DfIntegralType resultType, LongRangeBinOp op) {
      DfType leftType = state.getDfType(left);
      return fromDfType(leftType instanceof DfIntegralType integral ? integral.eval(state.getDfType(right), op) : resultType);
    }
  }
}
