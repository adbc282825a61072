// Stand-in for the platform's ObjectPattern: a pattern over objects of a class, extended by conditions (each `with` gives
// a new pattern).
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Of the platform's condition builders only with and oneOf exist here; equalTo, isNull, notNull,
 * and and the like are absent.
 */
public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements Cloneable, ElementPattern<T> {
  private ElementPatternCondition<T> myCondition;

  protected ObjectPattern(InitialPatternCondition<T> condition) {
    myCondition = new ElementPatternCondition<>(condition);
  }

  protected ObjectPattern(Class<T> aClass) {
    this(new InitialPatternCondition<>(aClass) {});
  }

  @Override public boolean accepts(Object o) { return accepts(o, new ProcessingContext()); }

  @Override public boolean accepts(Object o, ProcessingContext context) { return myCondition.accepts(o, context); }

  @Override public ElementPatternCondition<T> getCondition() { return myCondition; }

  @SuppressWarnings("unchecked")
  public Self with(PatternCondition<? super T> condition) {
    try {
      ObjectPattern<T, Self> copy = (ObjectPattern<T, Self>)clone();
      copy.myCondition = myCondition.append(condition);
      return (Self)copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @SafeVarargs
  public final Self oneOf(T... values) {
    Set<T> set = new HashSet<>(Arrays.asList(values));
    return with(new PatternCondition<>("oneOf") {
      @Override
      public boolean accepts(T t, ProcessingContext context) { return set.contains(t); }
    });
  }

  public static class Capture<T> extends ObjectPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) { super(aClass); }

    public Capture(InitialPatternCondition<T> condition) { super(condition); }
  }
}
