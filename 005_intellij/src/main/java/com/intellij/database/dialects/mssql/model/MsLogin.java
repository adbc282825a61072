/*
 * Declares the metadata and accessors for a SQL Server login or server role. It pairs each meta id
 * with a typed getter and setter. The owner is a reference to another MsLogin, exposed as raw
 * reference, reference info and resolved login.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.dialects.mssql.model.properties.MsPropertyConverter;
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL Server model's login or server role as its callers use it.
 */
public interface MsLogin extends MsPrincipal, BasicModLogin {
  /**
   * "Type" is converted by the dialect's MsPropertyConverter into MsServerPrincipalType. MsRole
   * reuses the name "Type" with a database-principal converter.
   */
  BasicMetaPropertyId<MsServerPrincipalType> TYPE = BasicMetaPropertyId.create("Type", MsPropertyConverter.T_MS_SERVER_PRINCIPAL_TYPE, "property.Type.title");
  /**
   * The default database is stored as a plain string name, not as a reference to an MsDatabase.
   */
  BasicMetaPropertyId<String> DEFAULT_DATABASE = BasicMetaPropertyId.create("DefaultDatabase", PropertyConverter.T_STRING, "property.DefaultDatabase.title");
  BasicMetaPropertyId<Boolean> ENABLED = BasicMetaPropertyId.create("Enabled", PropertyConverter.T_BOOLEAN, "property.Enabled.title");
  /**
   * Self-typed reference: a login's owner is itself an MsLogin.
   */
  BasicMetaReferenceId<MsLogin> OWNER_REF = BasicMetaReferenceId.create("Owner", MsLogin.class, "property.Owner.title");

  /**
   * Never null; setType also rejects null.
   */
  @NotNull MsServerPrincipalType getType();

  void setType(@NotNull MsServerPrincipalType type);

  @Nullable String getDefaultDatabase();

  void setDefaultDatabase(@Nullable String defaultDatabase);

  boolean isEnabled();

  void setEnabled(boolean enabled);

  /**
   * Raw owner reference. Null when no owner is recorded.
   */
  @Nullable BasicReference getOwnerRef();

  void setOwnerRef(@Nullable BasicReference ownerRef);

  @Nullable BasicReferenceInfo<? extends MsLogin> getOwnerRefInfo();

  /**
   * Resolved owner login; may be null, so check before use.
   */
  @Nullable MsLogin getOwner();
}
