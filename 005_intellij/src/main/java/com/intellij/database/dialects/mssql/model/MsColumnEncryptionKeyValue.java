/*
 * Models the value of a column encryption key as a named element that points at a column master
 * key. The pointer is stored as a reference under the id MASTER_KEY_REF. Callers can read it as
 * the plain reference, as reference info, or as the resolved master key.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's value of a column encryption key as its callers use it.
 */
public interface MsColumnEncryptionKeyValue extends BasicModNamedElement {
  BasicMetaReferenceId<MsColumnMasterKey> MASTER_KEY_REF = BasicMetaReferenceId.create("MasterKey", MsColumnMasterKey.class, "property.MasterKey.title");

  @Nullable BasicReference getMasterKeyRef();

  void setMasterKeyRef(@Nullable BasicReference masterKeyRef);

  @Nullable BasicReferenceInfo<? extends MsColumnMasterKey> getMasterKeyRefInfo();

  @Nullable MsColumnMasterKey getMasterKey();
}
