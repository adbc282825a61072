/*
 * Holds what operator classes and operator families share: an access-method reference plus lists
 * of access-method operators and support procedures. It does not extend BasicModElement itself. In
 * this package PgGPlumBaseOperatorClass and PgGPlumBaseOperatorFamily mix it into element types,
 * so its ids and accessors come to them from here.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.dialects.postgres.model.PgAccessMethod;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL and Greenplum model's OperatorAmHolder as its implementation and callers use it.
 */
public interface PgGPlumBaseOperatorAmHolder {
  BasicMetaReferenceId<PgAccessMethod> ACCESS_METHOD_REF = BasicMetaReferenceId.create("AccessMethod", PgAccessMethod.class, "property.AccessMethod.title");
  /**
   * Operator and procedure entries are PgAmOp and PgAmProc values, not references, converted as
   * whole lists through PgGPlumBasePropertyConverter.
   */
  BasicMetaPropertyId<List<PgAmOp>> AM_OPS = BasicMetaPropertyId.create("AmOps", PgGPlumBasePropertyConverter.T_LIST_OF_PG_AM_OP, "property.AmOps.title");
  BasicMetaPropertyId<List<PgAmProc>> AM_PROCS = BasicMetaPropertyId.create("AmProcs", PgGPlumBasePropertyConverter.T_LIST_OF_PG_AM_PROC, "property.AmProcs.title");
  BasicReference getAccessMethodRef();

  void setAccessMethodRef(BasicReference accessMethodRef);

  List<PgAmOp> getAmOps();

  void setAmOps(List<PgAmOp> amOps);

  List<PgAmProc> getAmProcs();

  void setAmProcs(List<PgAmProc> amProcs);

  @Nullable PgAccessMethod getAccessMethod();

  @Nullable BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo();
}
