/*
 * Converts introspection scopes between a tree pattern and its text, handing both directions to
 * TreePatternUtils. Parsed text is merged into a caller's MultiMap from database name to schema
 * names.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.MetaModel;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An introspection scope as text: "database:schema,schema|database:schema", the names escaped as
 * {@link TreePatternUtils#escape} does; a schema pattern is written the same way.
 */
public final class IntrospectionScopes {
  private IntrospectionScopes() {
  }

  public static @NotNull String exportState(@NotNull MetaModel meta, @NotNull TreePattern pattern) {
    return TreePatternUtils.serialize(pattern);
  }

  public static void importStateToMap(@NotNull String text, @NotNull MultiMap<String, String> map) {
    MultiMap<String, String> state = TreePatternUtils.parseToState(text);
    // Values are added to any already held under the same database, so importing two texts into
    // one map merges them rather than replacing the first.
    for (String db : state.keySet()) {
      map.putValues(db, state.get(db));
    }
  }

  public static void fromSchemaPatternToMap(@Nullable String text, @NotNull MultiMap<String, String> map) {
    // A null pattern text leaves the map unchanged.
    if (text != null) importStateToMap(text, map);
  }
}
