package com.intellij.sql.psi.patterns;

import com.intellij.lang.Language;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Pattern over SQL elements; Self lets chained conditions return the concrete pattern subclass.
 */
public class SqlElementPattern<T extends SqlElement, Self extends SqlElementPattern<T, Self>> extends PsiElementPattern<T, Self> {
  protected SqlElementPattern(Class<T> aClass) {
    super(aClass);
  }

  public SqlElementPattern(@NotNull InitialPatternCondition<T> condition) {
    super(condition);
  }

  /**
   * Matches elements written in one of the dialects, by dialect id, or in a dialect based on one of them.
   */
  public Self forDialects(String... dialects) {
    List<String> ids = Arrays.asList(dialects);
    return with(new PatternCondition<>("forDialects") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        for (Language language = t.getLanguage(); language != null; language = language.getBaseLanguage()) {
          if (ids.contains(language.getID())) return true;
        }
        return false;
      }
    });
  }

  /**
   * Concrete type that closes the Self parameter, for the factory methods.
   */
  public static class Capture<T extends SqlElement> extends SqlElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}
