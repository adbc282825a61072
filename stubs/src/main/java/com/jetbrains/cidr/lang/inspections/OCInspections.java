// Stand-in for the C/C++ language engine's inspection classes: the data-flow analysis ones, by name.
package com.jetbrains.cidr.lang.inspections;

public final class OCInspections {
  private OCInspections() { }

  /** The inspections whose problems the data-flow analysis (OCDFAInspection) reports. */
  public abstract static class DataFlowAnalysis extends OCInspection implements OCInspectionBase.DfaMarker {
  }

  public static class ConstantConditionsOC extends DataFlowAnalysis { }
  public static class NullDereference extends DataFlowAnalysis { }
  public static class NotInitializedField extends DataFlowAnalysis { }
  public static class LoopDoesntUseConditionVariableInspection extends DataFlowAnalysis { }
  public static class DanglingPointer extends DataFlowAnalysis { }
  public static class MemoryLeak extends DataFlowAnalysis { }
  public static class LocalValueEscapesScope extends DataFlowAnalysis { }
  public static class ConstantParameter extends DataFlowAnalysis { }
  public static class ConstantFunctionResult extends DataFlowAnalysis { }
  public static class ArrayIndexOutOfBounds extends DataFlowAnalysis { }
  public static class UnreachableCode extends DataFlowAnalysis { }
  public static class UnreachableCallsOfFunction extends DataFlowAnalysis { }
  public static class EndlessLoop extends DataFlowAnalysis { }
  public static class InfiniteRecursion extends DataFlowAnalysis { }
  public static class UnusedValue extends DataFlowAnalysis { }
  public static class UnusedParameter extends DataFlowAnalysis { }
  public static class UnusedLocalVariable extends DataFlowAnalysis { }
}
