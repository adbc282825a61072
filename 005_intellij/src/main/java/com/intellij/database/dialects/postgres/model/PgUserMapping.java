package com.intellij.database.dialects.postgres.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

/**
 * The PostgreSQL model's UserMapping as its implementation and callers use it.
 */
public interface PgUserMapping extends PgGPlumBaseUserMapping, BasicModIdentifiedElement, BasicModNamedElement {
  void setOptions(String... options);

  /** The foreign server this element belongs to: its parent. */
  default @Nullable PgForeignServer getForeignServer() { return getParent() instanceof PgForeignServer p ? p : null; }
}
