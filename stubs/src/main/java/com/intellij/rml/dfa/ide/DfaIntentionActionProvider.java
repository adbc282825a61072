// Stand-in for the data-flow engine's provider of fixes for a result tuple (the engine is absent): it offers none.
package com.intellij.rml.dfa.ide;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.rml.dfa.attributes.DfaTuple;

import java.util.List;

public class DfaIntentionActionProvider {
  private static final DfaIntentionActionProvider INSTANCE = new DfaIntentionActionProvider();

  public static DfaIntentionActionProvider getInstance() { return INSTANCE; }

  public List<IntentionAction> getTupleIntentionAction(DfaTuple tuple) { return List.of(); }
}
