/*
 * Declares the model's view of a PostgreSQL access method, a catalog object whose parent is the
 * database. It carries a comment, name flags, object id, state number, a non-null type and a link
 * to its handler routine. The handler link comes in three forms: the raw reference that is stored
 * and set, its reference info, and the resolved routine. The latter two may be null. The two meta
 * ids let generic code address the Handler reference and the Type property by name, each with a
 * title key.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAccessMethod;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's AccessMethod as its implementation and callers use it.
 */
public interface PgAccessMethod extends PgGPlumBaseAccessMethod, PgBaseCatalogObject, BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * Meta id for the handler reference; its target class is PgRoutine.
   */
  BasicMetaReferenceId<PgRoutine> HANDLER_REF = BasicMetaReferenceId.create("Handler", PgRoutine.class, "property.Handler.title");
  /**
   * Meta id for the type property, converted with the shared PostgreSQL and Greenplum
   * access-method-type converter.
   */
  BasicMetaPropertyId<PgAccessMethodType> TYPE = BasicMetaPropertyId.create("Type", PgGPlumBasePropertyConverter.T_PG_ACCESS_METHOD_TYPE, "property.Type.title");

  @Nullable ModNamingIdentifyingFamily<? extends PgAccessMethod> getParentFamily();

  void setComment(@Nullable String _comment);

  void setName(@NotNull String name);

  boolean isNameQuoted();

  void setNameQuoted(boolean nameQuoted);

  boolean isNameScripted();

  void setNameScripted(boolean nameScripted);

  boolean isNameSurrogate();

  void setNameSurrogate(boolean nameSurrogate);

  long getObjectId();

  void setObjectId(long objectId);

  long getStateNumber();

  void setStateNumber(long stateNumber);

  /**
   * Type is annotated non-null on both the getter and the setter.
   */
  @NotNull PgAccessMethodType getType();

  void setType(@NotNull PgAccessMethodType type);

  @Nullable PgRoutine getHandler();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo();

  /**
   * The stored link to the handler; getHandler and getHandlerRefInfo give it resolved and as
   * reference info.
   */
  @Nullable BasicReference getHandlerRef();

  void setHandlerRef(@Nullable BasicReference _ref);

  @Override
  @Nullable PgDatabase getParent();

  /**
   * Returns the same nullable parent as getParent, typed as the database.
   */
  default @Nullable PgDatabase getDatabase() { return getParent(); }
}
