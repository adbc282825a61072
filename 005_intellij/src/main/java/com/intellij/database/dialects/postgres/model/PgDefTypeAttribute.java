package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeAttribute;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's DefTypeAttribute as its implementation and callers use it.
 */
public interface PgDefTypeAttribute extends PgGPlumBaseDefTypeAttribute, BasicModArrangedElement, BasicModNamedElement, BasicModTypedElement {
  @Nullable BasicMajorObject getMajorObject();

  /** The type this element belongs to: its parent. */
  default @Nullable PgDefType getDefType() { return getParent() instanceof PgDefType p ? p : null; }
}
