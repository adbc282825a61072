/*
 * Gives trigger-like elements a fire mode, a PgFireMode value converted through
 * PgGPlumBasePropertyConverter.T_PG_FIRE_MODE rather than through a PropertyConverter type.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import org.jetbrains.annotations.NotNull;

/**
 * The PostgreSQL and Greenplum model's LikeTrigger as its implementation and callers use it.
 */
public interface PgGPlumBaseLikeTrigger extends BasicModElement {
  BasicMetaPropertyId<PgFireMode> FIRE_MODE = BasicMetaPropertyId.create("FireMode", PgGPlumBasePropertyConverter.T_PG_FIRE_MODE, "property.FireMode.title");
  @NotNull PgFireMode getFireMode();

  void setFireMode(@NotNull PgFireMode fireMode);
}
