package com.intellij.sql.symbols.virtual;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable that no statement declares but that is known at a place (a loop's record, a function's implicit
 * result): its type is the subclass's.
 */
public abstract class DasVirtualVariableSymbol extends DasVirtualSymbol implements DasTypedObject {
  protected DasVirtualVariableSymbol(@NotNull SqlElement context, @NotNull String name) {
    super(name, context);
  }

  @Override
  public abstract @NotNull DasType getDasType();

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.VARIABLE;
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
