/*
 * Models a column master key as an identified, named element with three optional text settings:
 * the key store provider name, the key path and a signature. Each setting has a meta property id,
 * so the model can read, write and serialize it by name, along with a plain getter and setter that
 * accept null.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's column master key as its callers use it.
 */
public interface MsColumnMasterKey extends BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * Each id pairs the property name with the shared string converter and a title key, so all three
   * settings are stored and exchanged as plain text.
   */
  BasicMetaPropertyId<String> KEY_STORE_PROVIDER_NAME = BasicMetaPropertyId.create("KeyStoreProviderName", PropertyConverter.T_STRING, "property.KeyStoreProviderName.title");
  BasicMetaPropertyId<String> KEY_PATH = BasicMetaPropertyId.create("KeyPath", PropertyConverter.T_STRING, "property.KeyPath.title");
  BasicMetaPropertyId<String> SIGNATURE = BasicMetaPropertyId.create("Signature", PropertyConverter.T_STRING, "property.Signature.title");

  @Nullable String getKeyStoreProviderName();

  void setKeyStoreProviderName(@Nullable String keyStoreProviderName);

  @Nullable String getKeyPath();

  void setKeyPath(@Nullable String keyPath);

  @Nullable String getSignature();

  void setSignature(@Nullable String signature);
}
