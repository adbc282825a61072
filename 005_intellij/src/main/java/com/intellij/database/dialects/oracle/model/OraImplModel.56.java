package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.dialects.oracle.model.properties.TableOrganization;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation whose elements keep their property values in a delegate and report each
 * real change through modifying(true) before writing it.
 */
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A table element. Getters read straight from the delegate. Setters compare against the current
   * value first and return early, so modifying(true) runs only when a value actually changes.
   */
  static final class Table extends BaseRegularElement<OraTable> implements OraTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingIdentifyingFamily<Index> myIndices;
    private final BaseNamingIdentifyingFamily<Key> myKeys;
    private final BaseNamingIdentifyingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingIdentifyingFamily<Check> myChecks = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingIdentifyingFamily<TableTrigger> myTriggers;
    private final BaseNamingIdentifyingFamily<TablePartition> myPartitions;
    private final BaseSingletonFamily<MatLog> myMatLogs;

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Maps each child kind a table can hold to its family. Any other kind gets null, so callers
      // must treat null as "this table has no children of that kind".
      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }
      else if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      else if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }
      else if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      else if (kind == ObjectKind.KEY) {
        return myKeys;
      }
      else if (kind == ObjectKind.MAT_LOG) {
        return myMatLogs;
      }
      else if (kind == ObjectKind.PARTITION) {
        return myPartitions;
      }
      else if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      else {
        return null;
      }
    }

    @Override
    public @NotNull List<String> getClusterColNames() {
      List<String> clusterColNames = getDelegate().getClusterColNames();
      return clusterColNames; 
    }

    @Override
    public void setClusterColNames(@Nullable List<String> clusterColNames) {
      // Only the case where both lists are empty is skipped. A non-empty list marks the table
      // modified even when it equals the current one.
      if (clusterColNames.isEmpty() && getClusterColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setClusterColNames(clusterColNames);
    }

    @Override
    public void setClusterColNames(String... clusterColNames) {
      // Goes through the list overload so the same empty-list check applies.
      setClusterColNames(Arrays.asList(clusterColNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Nullable values are compared with eq rather than equals, so null on either side does not
      // throw.
      if (OraGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      return nameImpl; 
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes. After the write,
      // computeNamePart would already reflect the new name, and handleRename could not locate the
      // old entry.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it goes through the same rename handling as
      // setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting also affects the name part, so the old part is captured before the change, as in
      // setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // The index is keyed by object id. The element is unregistered under the old id before the
      // write and registered under the new id after it. Reversing either step would leave the
      // index holding a stale id or missing the element.
      Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull TableOrganization getOrganization() {
      TableOrganization organization = getDelegate().getOrganization();
      return organization; 
    }

    @Override
    public void setOrganization(@NotNull TableOrganization organization) {
      // Organization is never null, so equals can be called directly.
      if (getOrganization().equals(organization)) return;
      modifying(true);
      getDelegate().setOrganization(organization);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable String getRowTypeObjectName() {
      return getDelegate().getRowTypeObjectName();
    }

    @Override
    public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
      if (OraGeneratedModelUtil.eq(getRowTypeObjectName(), rowTypeObjectName)) return;
      modifying(true);
      getDelegate().setRowTypeObjectName(rowTypeObjectName);
    }

    @Override
    public @Nullable String getRowTypeSchemaName() {
      return getDelegate().getRowTypeSchemaName();
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
      if (OraGeneratedModelUtil.eq(getRowTypeSchemaName(), rowTypeSchemaName)) return;
      modifying(true);
      getDelegate().setRowTypeSchemaName(rowTypeSchemaName);
    }

    @Override
    public boolean isSecondary() {
      return getDelegate().isSecondary();
    }

    @Override
    public void setSecondary(boolean secondary) {
      if (isSecondary() == secondary) return;
      modifying(true);
      getDelegate().setSecondary(secondary);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public @NotNull OraTableType getTableType() {
      OraTableType tableType = getDelegate().getTableType();
      return tableType; 
    }

    @Override
    public void setTableType(@NotNull OraTableType tableType) {
      // Table type is never null, so equals can be called directly.
      if (getTableType().equals(tableType)) return;
      modifying(true);
      getDelegate().setTableType(tableType);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    @Override
    public boolean isTemporaryPreserve() {
      return getDelegate().isTemporaryPreserve();
    }

    @Override
    public void setTemporaryPreserve(boolean temporaryPreserve) {
      if (isTemporaryPreserve() == temporaryPreserve) return;
      modifying(true);
      getDelegate().setTemporaryPreserve(temporaryPreserve);
    }

    @Override
    public @Nullable OraCluster getCluster() {
      // The reference is resolved on every call. The result is null when no reference is set or
      // when it does not resolve to a cluster.
      return BasicMetaUtils.resolve(this, CLUSTER_REF, getClusterRef());
    }

    @Override
    public @Nullable BasicReference getClusterRef() {
      return getDelegate().getClusterRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraCluster> getClusterRefInfo() {
      return BasicReferenceInfo.create(this, CLUSTER_REF, getClusterRef());
    }

    @Override
    public void setClusterRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. Two forms that simplify to the same
      // reference then count as unchanged, and the stored value is always the simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, CLUSTER_REF, ref);
      if (Objects.equals(sRef, getClusterRef())) return;
      modifying(true);
      getDelegate().setClusterRef(sRef);
    }

    @Override
    public @Nullable OraTable getMasterTable() {
      // The reference is resolved on each call and yields null when it is unset or does not
      // resolve.
      return BasicMetaUtils.resolve(this, MASTER_TABLE_REF, getMasterTableRef());
    }

    @Override
    public @Nullable BasicReference getMasterTableRef() {
      return getDelegate().getMasterTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraTable> getMasterTableRefInfo() {
      return BasicReferenceInfo.create(this, MASTER_TABLE_REF, getMasterTableRef());
    }

    @Override
    public void setMasterTableRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so an equivalent form does not mark the table modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, MASTER_TABLE_REF, ref);
      if (Objects.equals(sRef, getMasterTableRef())) return;
      modifying(true);
      getDelegate().setMasterTableRef(sRef);
    }

    @Override
    public @Nullable OraTablespace getTablespace() {
      // The reference is resolved on each call and yields null when it is unset or does not
      // resolve.
      return BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public @Nullable BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so an equivalent form does not mark the table modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Takes a name part computed before the rename and passes it on to the shared rename
      // handling.
      OraGeneratedModelUtil.handleRename(this, oldName);
    } 
  } 
}
