/*
 * A fixed, named database object for a DBMS, such as a reserved name. It carries a kind and
 * optionally a type, has no comment and always reports itself as quoted.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasPredefinedSymbol;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReservedEntity extends DasPredefinedSymbol implements DasObject {
  public final ObjectKind kind;
  public final @NotNull String name;
  public final Dbms dbms;

  public ReservedEntity(@NotNull Dbms dbms, @NotNull String name, @NotNull ObjectKind kind) {
    this.kind = kind;
    this.name = name;
    this.dbms = dbms;
  }

  @Override
  public @NotNull String getName() {
    return name;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return kind;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return dbms;
  }

  @Override
  public boolean isQuoted() {
    // This is a constant true, whatever the name.
    return true;
  }

  @Override
  public @Nullable String getComment() {
    return null;
  }

  /**
   * Variant that also carries a DasType; the type is not annotated NotNull and may be null.
   */
  public static class Typed extends ReservedEntity {
    public final DasType type;


    public Typed(@NotNull Dbms dbms, @NotNull String name, @NotNull ObjectKind kind, DasType type) {
      super(dbms, name, kind);
      this.type = type;
    }
  }
}
