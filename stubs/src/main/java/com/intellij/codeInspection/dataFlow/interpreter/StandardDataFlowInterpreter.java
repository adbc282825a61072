// Stand-in for the platform data-flow engine's StandardDataFlowInterpreter: runs a control flow's instructions on memory states.
package com.intellij.codeInspection.dataFlow.interpreter;

import com.intellij.codeInspection.dataFlow.lang.DfaListener;
import com.intellij.codeInspection.dataFlow.lang.ir.ControlFlow;
import com.intellij.codeInspection.dataFlow.lang.ir.DfaInstructionState;
import com.intellij.codeInspection.dataFlow.lang.ir.Instruction;
import com.intellij.codeInspection.dataFlow.value.DfaValueFactory;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class StandardDataFlowInterpreter implements DataFlowInterpreter {
  /** More steps than this and the run stops. */
  private static final int MAX_STEPS = 100_000;

  private final ControlFlow myFlow;
  private final DfaListener myListener;
  private volatile boolean myCancelled;

  public StandardDataFlowInterpreter(ControlFlow flow, DfaListener listener) {
    myFlow = flow;
    myListener = listener;
  }

  @Override
  public DfaValueFactory getFactory() { return myFlow.getFactory(); }

  @Override
  public DfaListener getListener() { return myListener; }

  @Override
  public Instruction getInstruction(int index) { return myFlow.getInstruction(index); }

  public void cancel() { myCancelled = true; }

  /** Runs every state to the end of the flow, the earliest instruction first. */
  public RunnerResult interpret(List<DfaInstructionState> startingStates) {
    // States are never merged or compared here, so each path runs apart until the step limit,
    // while the platform joins states that reach the same instruction.
    PriorityQueue<DfaInstructionState> queue =
      new PriorityQueue<>(Comparator.comparingInt((DfaInstructionState s) -> s.getInstruction().getIndex()));
    queue.addAll(startingStates);
    int steps = 0;
    while (!queue.isEmpty()) {
      if (myCancelled || ++steps > MAX_STEPS) return RunnerResult.ABORTED;
      DfaInstructionState state = queue.poll();
      for (DfaInstructionState next : state.getInstruction().accept(this, state.getMemoryState())) queue.add(next);
    }
    return RunnerResult.OK;
  }
}
