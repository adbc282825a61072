package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokenType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;

/**
 * The SQL token types by name: one type a name, shared by every holder that asks for it.
 */
public final class SqlTokenRegistry {
  private static final Map<String, IElementType> ourTypes = new ConcurrentHashMap<>();

  private SqlTokenRegistry() {
  }

  public static SqlTokenType getType(@NonNls String name) {
    return getType(name, SqlTokenType::new);
  }

  /**
   * The type registered under the name, made by the factory on the first call.
   */
  @SuppressWarnings("unchecked")
  public static <T extends IElementType> T getType(@NonNls String name, Function<String, ? extends T> factory) {
    return (T)ourTypes.computeIfAbsent(name, factory);
  }
}
