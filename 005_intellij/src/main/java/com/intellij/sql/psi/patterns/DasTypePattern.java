/*
 * Pattern builder for DasType values, created through SqlPatterns.dasType(). Each method adds a
 * condition that takes one string from the type and hands it, with the processing context, to a
 * nested string pattern; conditions chain with those inherited from ObjectPattern.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.patterns.ObjectPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class DasTypePattern extends ObjectPattern<DasType, DasTypePattern> {
  protected DasTypePattern(@NotNull InitialPatternCondition<DasType> condition) {
    super(condition);
  }

  protected DasTypePattern(Class<DasType> aClass) {
    super(aClass);
  }

  /**
   * Accepts a type only when its specification string satisfies the given pattern.
   */
  public DasTypePattern withSpec(final ElementPattern<String> pattern) {
    return with(new PatternCondition<>("withSpec") {
      @Override
      public boolean accepts(@NotNull DasType dasType, ProcessingContext context) {
        return pattern.accepts(dasType.getSpecification(), context);
      }
    });
  }

  /**
   * Accepts a type only when the name from DasTypeUtilsKt.getTypeName satisfies the given pattern.
   */
  public DasTypePattern withName(final ElementPattern<String> pattern) {
    return with(new PatternCondition<>("withSpec") {
      @Override
      public boolean accepts(@NotNull DasType dataType, ProcessingContext context) {
        return pattern.accepts(DasTypeUtilsKt.getTypeName(dataType), context);
      }
    });
  }
}
