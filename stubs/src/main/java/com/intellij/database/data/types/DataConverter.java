// Stand-in for the data grid plug-in's DataConverter: converts values of one point set to another's (and back), nulls staying null.
package com.intellij.database.data.types;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DataConverter<A, B> {
  private final PointSet<A> myFrom;
  private final PointSet<B> myTo;

  protected DataConverter(@NotNull PointSet<A> from, @NotNull PointSet<B> to) {
    myFrom = from;
    myTo = to;
  }

  public @NotNull PointSet<A> getFrom() {
    return myFrom;
  }

  public @NotNull PointSet<B> getTo() {
    return myTo;
  }

  protected abstract @Nullable B notNull(@NotNull A value);

  protected abstract @Nullable A reverseNotNull(@NotNull B value);

  public @Nullable B convert(@Nullable A value) {
    return value == null ? null : notNull(value);
  }

  public @Nullable A reverse(@Nullable B value) {
    return value == null ? null : reverseNotNull(value);
  }

  /** Values of any class given as their text. */
  public static final class ObjectToText {
    private ObjectToText() {
    }

    /** The conversion applied to the value's text, for values that come in another class than the column's. */
    public static @NotNull Function<Object, Object> tweak(@NotNull Function<Object, Object> conversion, @NotNull ColumnDescriptor descriptor) {
      return value -> conversion.fun(value == null ? null : String.valueOf(value));
    }
  }
}
