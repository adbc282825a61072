/*
 * Describes a rewrite rule in the PostgreSQL model. It shares the trigger contracts and keeps its
 * source text. It exposes a nullable parent family and a nullable major object. getLikeStoredTable
 * returns the parent only when that parent is a PgLikeStoredTable, and null otherwise.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Rule as its implementation and callers use it.
 */
public interface PgRule extends PgGPlumBaseRule, BasicModIdentifiedElement, BasicModSourceAware, BasicModTrigger, PgBaseCatalogObject, PgGPlumBaseLikeTrigger {
  /**
   * The family holding this rule, or null when none is given.
   */
  @Nullable ModNamingIdentifyingFamily<? extends PgRule> getParentFamily();

  /**
   * Major object the rule is attached to, typed only as BasicMajorObject and possibly null.
   */
  @Nullable BasicMajorObject getMajorObject();

  /** The table or view this element belongs to: its parent. */
  default @Nullable PgLikeStoredTable getLikeStoredTable() { return getParent() instanceof PgLikeStoredTable p ? p : null; }
}
