// Stand-in for the platform's LiftShorterItemsClassifier: a classifier in the chain that would lift shorter items
// above the longer ones they start; it keeps the order of the next one here.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.lookup.Classifier;
import com.intellij.codeInsight.lookup.LookupElement;

public class LiftShorterItemsClassifier extends Classifier<LookupElement> {
  public LiftShorterItemsClassifier(String name, Classifier<LookupElement> next, LiftingCondition condition, boolean lift) { super(next, name); }

  public static class LiftingCondition { }
}
