package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token type of SQL.
 */
public class SqlTokenType extends IElementType {
  public SqlTokenType(@NonNls String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }

  protected SqlTokenType(@NonNls String debugName, boolean register) {
    super(debugName, SqlLanguage.INSTANCE, register);
  }

  /**
   * A token that the lexers make over the core lexer's tokens (statement delimiters, pragma edges) rather than read
   * from a single core token.
   */
  public static class Synthetic extends SqlTokenType {
    public static final Function<String, SqlTokenType> FACTORY = Synthetic::new;

    public Synthetic(@NonNls String debugName) {
      super(debugName);
    }
  }

  /**
   * The token that takes the place of a routine body written in another language (as in
   * {@code AS $$ ... $$ LANGUAGE plpython}): one token type for each language name as written (without a leading
   * "pl"), so the body is never split or re-lexed.
   */
  public static final class SqlInjectionMark extends SqlTokenType {
    private static final Map<String, SqlInjectionMark> ourMarks = new ConcurrentHashMap<>();

    private SqlInjectionMark(@NotNull String language) {
      super("SQL_INJECTION_MARK(" + language + ")", false);
    }

    public static @NotNull SqlInjectionMark get(@NotNull String language) {
      return ourMarks.computeIfAbsent(language, SqlInjectionMark::new);
    }
  }
}
