/*
 * Declares the metadata and accessors for a SQL Server partition scheme. It links the scheme to
 * one MsPartitionFunction and to a list of MsFileGroup elements. Each link is exposed as raw
 * references, reference infos and resolved elements.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's partition scheme as its callers use it.
 */
public interface MsPartitionScheme extends BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  /**
   * Single reference to the partition function the scheme applies.
   */
  BasicMetaReferenceId<MsPartitionFunction> PARTITION_FUNCTION_REF = BasicMetaReferenceId.create("PartitionFunction", MsPartitionFunction.class, "property.PartitionFunction.title");
  /**
   * One reference id, named "FileGroup", covers a whole list of references, matching the
   * list-typed accessors below.
   */
  BasicMetaReferenceId<MsFileGroup> FILE_GROUP_REFS = BasicMetaReferenceId.create("FileGroup", MsFileGroup.class, "property.FileGroup.title");

  @Nullable BasicReference getPartitionFunctionRef();

  void setPartitionFunctionRef(@Nullable BasicReference partitionFunctionRef);

  @Nullable BasicReferenceInfo<? extends MsPartitionFunction> getPartitionFunctionRefInfo();

  /**
   * Resolved partition function; may be null.
   */
  @Nullable MsPartitionFunction getPartitionFunction();

  /**
   * Never null; with no filegroups the list is empty.
   */
  @NotNull List<BasicReference> getFileGroupRefs();

  void setFileGroupRefs(@NotNull List<BasicReference> fileGroupRefs);

  /**
   * The list itself and each info in it are annotated non-null.
   */
  @NotNull List<? extends @NotNull BasicReferenceInfo<? extends MsFileGroup>> getFileGroupRefInfos();

  /**
   * Unlike the infos, elements here may be null. Iterate with a null check on each filegroup.
   */
  @NotNull List<? extends @Nullable MsFileGroup> getFileGroups();
}
