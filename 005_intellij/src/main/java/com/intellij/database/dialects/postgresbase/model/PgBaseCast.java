/*
 * Describes a cast of the PostgreSQL-family model: references to its source and target types and
 * to the routine that performs it, plus its context and method. Context and method are enums
 * stored through PgBasePropertyConverter's meta types, while the three references are kept as
 * BasicReference values whose ids name the PgDefType or PgRoutine class they point to.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgres.model.PgDefType;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

/**
 * The PostgreSQL-family model's Cast as its implementation and callers use it.
 */
public interface PgBaseCast extends BasicModElement {
  /**
   * Unlike the type references, this one names PgRoutine as its target class; no resolving getter
   * for it is declared here, only the raw reference.
   */
  BasicMetaReferenceId<PgRoutine> CAST_FUNCTION_REF = BasicMetaReferenceId.create("CastFunction", PgRoutine.class, "property.CastFunction.title");
  BasicMetaPropertyId<PgCastContext> CONTEXT = BasicMetaPropertyId.create("Context", PgBasePropertyConverter.T_PG_CAST_CONTEXT, "property.Context.title");
  BasicMetaPropertyId<PgCastMethod> METHOD = BasicMetaPropertyId.create("Method", PgBasePropertyConverter.T_PG_CAST_METHOD, "property.Method.title");
  /**
   * Source and target share the PgDefType class and differ only by property name.
   */
  BasicMetaReferenceId<PgDefType> SOURCE_TYPE_REF = BasicMetaReferenceId.create("SourceType", PgDefType.class, "property.SourceType.title");
  BasicMetaReferenceId<PgDefType> TARGET_TYPE_REF = BasicMetaReferenceId.create("TargetType", PgDefType.class, "property.TargetType.title");
  BasicReference getCastFunctionRef();

  void setCastFunctionRef(BasicReference castFunctionRef);

  PgCastContext getContext();

  void setContext(PgCastContext context);

  PgCastMethod getMethod();

  void setMethod(PgCastMethod method);

  BasicReference getSourceTypeRef();

  void setSourceTypeRef(BasicReference sourceTypeRef);

  BasicReference getTargetTypeRef();

  void setTargetTypeRef(BasicReference targetTypeRef);
}
