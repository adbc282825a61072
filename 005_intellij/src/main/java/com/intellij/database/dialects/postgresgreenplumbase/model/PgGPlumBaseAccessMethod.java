/*
 * Describes an access method element: a required type and an optional reference to its handler,
 * each readable and settable.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's AccessMethod as its implementation and callers use it.
 */
public interface PgGPlumBaseAccessMethod extends BasicModElement {
  /**
   * Annotated NotNull, unlike the handler reference, which may be null.
   */
  @NotNull PgAccessMethodType getType();

  void setType(@NotNull PgAccessMethodType type);

  @Nullable BasicReference getHandlerRef();

  void setHandlerRef(@Nullable BasicReference ref);
}
