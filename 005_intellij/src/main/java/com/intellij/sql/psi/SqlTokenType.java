package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NonNls;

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
}
