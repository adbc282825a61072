package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModRoot</code> describes a modifiable root of DDL elements.
 * <p>
 * Implements {@link com.intellij.database.model.basic.BasicModNamespaceOwner}.
 *
 * @see BasicModModel
 */
public interface BasicModRoot extends BasicRoot, BasicModMixinRoot, BasicModNamespaceOwner {

  /**
   * Property identifier for
   * {@link com.intellij.database.model.basic.BasicModRoot#getDefaultCasing()}.
   */
  BasicMetaPropertyId<Casing> DEFAULT_CASING = BasicMetaPropertyId.create(
    "DefaultCasing", PropertyConverter.T_CASING, "property.DefaultCasing.title"
  );

  /**
   * Property identifier for
   * {@link com.intellij.database.model.basic.BasicModRoot#getServerVersion()}.
   */
  BasicMetaPropertyId<Version> SERVER_VERSION = BasicMetaPropertyId.create(
    "ServerVersion", PropertyConverter.T_VERSION, "property.ServerVersion.title"
  );

  /**
   * Property identifier for
   * {@link com.intellij.database.model.basic.BasicModRoot#getDbms()}.
   */
  BasicMetaPropertyId<Dbms> DBMS = BasicMetaPropertyId.create(
    "Dbms", PropertyConverter.T_DBMS, "property.Dbms.title"
  );

  /**
   * Sets the casing recorded under DEFAULT_CASING; null is not accepted.
   */
  void setDefaultCasing(@NotNull Casing v);

  /**
   * Null is allowed, meaning no server version is recorded.
   */
  void setServerVersion(@Nullable Version v);

  /**
   * Sets the DBMS recorded under DBMS; null is not accepted.
   */
  void setDbms(@NotNull Dbms v);
}
