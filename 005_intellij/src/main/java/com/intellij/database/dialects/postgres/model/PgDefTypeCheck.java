package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's DefTypeCheck as its implementation and callers use it.
 */
public interface PgDefTypeCheck extends PgGPlumBaseDefTypeCheck, BasicModIdentifiedElement, BasicModLikeCheck, BasicModNamedElement, PgBaseCatalogObject {
  @Nullable BasicMajorObject getMajorObject();

  /** The type this element belongs to: its parent. */
  default @Nullable PgDefType getDefType() { return getParent() instanceof PgDefType p ? p : null; }
}
