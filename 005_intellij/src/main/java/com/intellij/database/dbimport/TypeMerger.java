package com.intellij.database.dbimport;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.util.function.Consumer;

/**
 * A column type an import can give to text values: it takes a value when the value can be stored in the type. Mergers of lower
 * priority are the narrower types and are tried first.
 */
public abstract class TypeMerger {
  private final String myName;
  private final int myPriority;

  protected TypeMerger(@NotNull String name, int priority) {
    myName = name;
    myPriority = priority;
  }

  public @NotNull String getName() {
    return myName;
  }

  public int getPriority() {
    return myPriority;
  }

  public abstract boolean isSupported(@NotNull String value);

  private static boolean parses(@NotNull String value, @NotNull Consumer<String> parser) {
    try {
      parser.accept(value.trim());
      return true;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }

  public static class StringMerger extends TypeMerger {
    public StringMerger(@NotNull String name) {
      super(name, Integer.MAX_VALUE);
    }

    @Override
    public boolean isSupported(@NotNull String value) {
      return true;
    }
  }

  public static class IntegerMerger extends TypeMerger {
    public IntegerMerger(@NotNull String name) {
      super(name, 0);
    }

    @Override
    public boolean isSupported(@NotNull String value) {
      return parses(value, Integer::parseInt);
    }
  }

  public static class DoubleMerger extends TypeMerger {
    public DoubleMerger(@NotNull String name) {
      super(name, 1);
    }

    @Override
    public boolean isSupported(@NotNull String value) {
      return parses(value, BigDecimal::new);
    }
  }
}
