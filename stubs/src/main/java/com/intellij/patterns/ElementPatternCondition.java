// Stand-in for the platform's ElementPatternCondition: a pattern's initial test and the conditions added to it, all of
// which an object must pass.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the platform's class, this one gives access to neither its initial condition nor its list
 * of added conditions.
 */
public final class ElementPatternCondition<T> {
  private final InitialPatternCondition<T> myInitialCondition;
  private final List<PatternCondition<? super T>> myConditions;

  public ElementPatternCondition(InitialPatternCondition<T> startCondition) {
    this(startCondition, List.of());
  }

  private ElementPatternCondition(InitialPatternCondition<T> startCondition, List<PatternCondition<? super T>> conditions) {
    myInitialCondition = startCondition;
    myConditions = conditions;
  }

  public ElementPatternCondition<T> append(PatternCondition<? super T> condition) {
    List<PatternCondition<? super T>> conditions = new ArrayList<>(myConditions);
    conditions.add(condition);
    return new ElementPatternCondition<>(myInitialCondition, conditions);
  }

  @SuppressWarnings("unchecked")
  public boolean accepts(Object o, ProcessingContext context) {
    if (!myInitialCondition.accepts(o, context)) return false;
    for (PatternCondition<? super T> condition : myConditions) {
      if (!condition.accepts((T)o, context)) return false;
    }
    return true;
  }
}
