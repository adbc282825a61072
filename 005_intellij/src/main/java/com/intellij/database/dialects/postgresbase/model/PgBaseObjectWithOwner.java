/*
 * Gives a PostgreSQL-family object an owner: the raw BasicReference to a PgRole held under
 * OWNER_REF, and getOwner, which gives the resolved role and may yield null.
 */
package com.intellij.database.dialects.postgresbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.dialects.postgres.model.PgRole;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

/**
 * The PostgreSQL-family model's ObjectWithOwner as its implementation and callers use it.
 */
public interface PgBaseObjectWithOwner extends BasicModElement {
  BasicMetaReferenceId<PgRole> OWNER_REF = BasicMetaReferenceId.create("Owner", PgRole.class, "property.Owner.title");
  BasicReference getOwnerRef();

  void setOwnerRef(BasicReference ownerRef);

  @Nullable PgRole getOwner();
}
