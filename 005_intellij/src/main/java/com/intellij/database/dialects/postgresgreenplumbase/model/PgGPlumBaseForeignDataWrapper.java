/*
 * Describes a foreign-data wrapper in the PostgreSQL and Greenplum model as a handler routine, a
 * validator routine and a list of option strings. Each property has a metadata id, built from a
 * name, a converter or target class, and a title key, and a getter and setter beside it. Each
 * routine link comes in three forms: the raw BasicReference that is stored and set, its reference
 * info, and the resolved PgRoutine.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's ForeignDataWrapper as its implementation and callers use it.
 */
public interface PgGPlumBaseForeignDataWrapper extends BasicModElement {
  BasicMetaReferenceId<PgRoutine> HANDLER_REF = BasicMetaReferenceId.create("Handler", PgRoutine.class, "property.Handler.title");
  BasicMetaPropertyId<List<String>> OPTIONS = BasicMetaPropertyId.create("Options", PropertyConverter.T_LIST_OF_STRING, "property.Options.title");
  BasicMetaReferenceId<PgRoutine> VALIDATOR_REF = BasicMetaReferenceId.create("Validator", PgRoutine.class, "property.Validator.title");
  BasicReference getHandlerRef();

  void setHandlerRef(BasicReference handlerRef);

  List<String> getOptions();

  void setOptions(List<String> options);

  BasicReference getValidatorRef();

  void setValidatorRef(BasicReference validatorRef);

  @Nullable PgRoutine getValidator();

  @Nullable PgRoutine getHandler();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getValidatorRefInfo();
}
