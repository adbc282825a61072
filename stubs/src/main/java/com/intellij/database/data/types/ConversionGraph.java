// Stand-in for the data grid plug-in's ConversionGraph: how a value is converted from one conversion point to another.
package com.intellij.database.data.types;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConversionGraph {
  /** The conversion from start's values to end's, or null where no chain of converters leads there. */
  @Nullable Function<Object, Object> getConverter(@NotNull ConversionPoint<?> start, @NotNull ConversionPoint<?> end);
}
