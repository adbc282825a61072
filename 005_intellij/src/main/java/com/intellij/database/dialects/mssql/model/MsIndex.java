package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.ObjectUtils;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's index as its callers use it.
 */
public interface MsIndex extends MsLikeIndex, BasicModIdentifiedElement, BasicModArrangedElement {
  BasicMetaPropertyId<Boolean> OPTION_ALLOW_ROW_LOCKS = BasicMetaPropertyId.create("OptionAllowRowLocks", PropertyConverter.T_BOOLEAN, "property.OptionAllowRowLocks.title");
  BasicMetaPropertyId<Boolean> OPTION_ALLOW_PAGE_LOCKS = BasicMetaPropertyId.create("OptionAllowPageLocks", PropertyConverter.T_BOOLEAN, "property.OptionAllowPageLocks.title");
  /** Each partition's data compression (NONE, ROW, PAGE...), in partition-number order; empty for an unpartitioned index. */
  BasicMetaPropertyId<List<String>> PARTITIONS = BasicMetaPropertyId.create("Partitions", PropertyConverter.T_LIST_OF_STRING, "property.Partitions.title");

  boolean isOptionAllowRowLocks();

  void setOptionAllowRowLocks(boolean optionAllowRowLocks);

  boolean isOptionAllowPageLocks();

  void setOptionAllowPageLocks(boolean optionAllowPageLocks);

  @NotNull List<String> getPartitions();

  void setPartitions(@NotNull List<String> partitions);

  /** The table or view the index is on. */
  @Override
  default @Nullable MsTableOrView getLikeTable() {
    return ObjectUtils.tryCast(MsLikeIndex.super.getLikeTable(), MsTableOrView.class);
  }
}
