/*
 * Models a PostgreSQL view: a check option stored through PgPropertyConverter's enum meta type,
 * the families of rules and triggers the view holds, and an owner narrowed to PgRole. The parent
 * is narrowed to PgSchema, and getSchema just returns it.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgCheckOption;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseView;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's View as its implementation and callers use it.
 */
public interface PgView extends PgGPlumBaseView, BasicModIdentifiedElement, BasicModMultiLevelObject, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * The value is typed by PgCheckOption, whose NONE constant covers a view without WITH CHECK
   * OPTION, so a view needs no null to mean "no option".
   */
  BasicMetaPropertyId<PgCheckOption> CHECK_OPTION = BasicMetaPropertyId.create("CheckOption", PgPropertyConverter.T_PG_CHECK_OPTION, "property.CheckOption.title");
  PgCheckOption getCheckOption();

  void setCheckOption(PgCheckOption checkOption);

  /**
   * Both families are declared non-null, so callers need no null check even when the view has no
   * rules or triggers.
   */
  @NotNull ModNamingIdentifyingFamily<? extends PgRule> getRules();

  @NotNull ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers();

  @Nullable PgRole getOwner();

  @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Override
  @Nullable PgSchema getParent();

  default @Nullable PgSchema getSchema() { return getParent(); }
}
