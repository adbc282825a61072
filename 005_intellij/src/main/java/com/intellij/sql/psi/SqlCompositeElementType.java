package com.intellij.sql.psi;

import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;

/**
 * The type of a composite node of the SQL tree (a statement, clause, expression...), registered by its name in
 * {@link com.intellij.sql.util.SqlTokenRegistry}.
 */
public class SqlCompositeElementType extends SqlElementType {
  public SqlCompositeElementType(@NonNls String debugName) {
    super(debugName);
  }

  /**
   * A statement of a client's own command language, not of SQL.
   */
  public static class External extends SqlCompositeElementType implements IsExternal {
    public static final NotNullFunction<String, SqlCompositeElementType> FACTORY = External::new;

    public External(@NonNls String debugName) {
      super(debugName);
    }
  }

  /**
   * A statement whose node the dialect's element factory builds with an implementation other than the default one
   * (KILL, an unknown statement).
   */
  public static class Impure extends SqlCompositeElementType {
    public static final NotNullFunction<String, SqlCompositeElementType> FACTORY = Impure::new;

    public Impure(@NonNls String debugName) {
      super(debugName);
    }
  }
}
