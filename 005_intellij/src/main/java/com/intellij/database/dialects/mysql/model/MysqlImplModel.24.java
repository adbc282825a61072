package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-dialect model for MySQL; Table is its table element, keeping child families itself and
 * storing scalar properties in the delegate.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  static final class Table extends BaseModel.BaseRegularElement<MysqlTable> implements MysqlTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Trigger> myTriggers;
    private final BasePositioningNamingFamily<Partition> myPartitions;
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @NotNull
    @Override
    public ModNamingFamily<? extends MysqlCheck> getChecks() {
      return myChecks;
    }

    /**
     * Maps a child kind to the family holding it; any kind a table does not contain gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.PARTITION) return myPartitions;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlIndex> getIndices() {
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlKey> getKeys() {
      return myKeys;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends MysqlPartition> getPartitions() {
      return myPartitions;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlTrigger> getTriggers() {
      return myTriggers;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Nullable
    @Override
    public String getEngine() {
      return getDelegate().getEngine();
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    @NotNull
    public List<NameValue> getOptions() {
      return getDelegate().getOptions();
    }

    @Nullable
    @Override
    public String getPartitionExpression() {
      return getDelegate().getPartitionExpression();
    }

    @Nullable
    @Override
    public String getPartitionMethod() {
      return getDelegate().getPartitionMethod();
    }

    @Nullable
    @Override
    public String getSubpartitionExpression() {
      return getDelegate().getSubpartitionExpression();
    }

    @Nullable
    @Override
    public String getSubpartitionMethod() {
      return getDelegate().getSubpartitionMethod();
    }

    @Nullable
    @Override
    public MysqlCollation getCollation() {
      // Resolves the stored collation reference against the model; the result is null when there
      // is no reference.
      return (MysqlCollation)BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Nullable
    @Override
    public BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
      // Wraps the same reference that getCollation resolves, tied to COLLATION_REF.
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares nullable values, so setting null over null is a no-op.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      // Every setter calls modifying(true) only after its equality check and before writing the
      // delegate, so unchanged values never mark the model modified.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MysqlGeneratedModelUtil.eq(getEngine(), engine)) return;
      modifying(true);
      getDelegate().setEngine(engine);
    }

    @Override
    public void setName(@NotNull String name) {
      // getName is never null, so a plain equals check is enough here.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, so handleRename can still
      // find references that use the previous name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so dependents are updated from the old part to
      // the current one.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes how the name is matched, so it is treated as a rename: the old part is
      // taken first and handleRename runs afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is part of the name as well, so the same capture, modify, handleRename
      // order as setName applies.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate state does not trigger handleRename, unlike the other name flags.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public void setOptions(@Nullable List<NameValue> options) {
      // Null and an empty list count as the same value, so clearing options that are already empty
      // makes no modification. Any non-empty list is always written, even if it equals the current
      // one.
      if ((options == null || options.isEmpty()) && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }

    @Override
    public void setOptions(NameValue... options) {
      // Varargs form; a call with no arguments gives an empty list and so becomes a no-op when no
      // options are set.
      setOptions(Arrays.asList(options));
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public void setPartitionExpression(@Nullable String partitionExpression) {
      if (MysqlGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public void setPartitionMethod(@Nullable String partitionMethod) {
      if (MysqlGeneratedModelUtil.eq(getPartitionMethod(), partitionMethod)) return;
      modifying(true);
      getDelegate().setPartitionMethod(partitionMethod);
    }

    @Override
    public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
      if (MysqlGeneratedModelUtil.eq(getSubpartitionExpression(), subpartitionExpression)) return;
      modifying(true);
      getDelegate().setSubpartitionExpression(subpartitionExpression);
    }

    @Override
    public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
      if (MysqlGeneratedModelUtil.eq(getSubpartitionMethod(), subpartitionMethod)) return;
      modifying(true);
      getDelegate().setSubpartitionMethod(subpartitionMethod);
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so two forms of the same collation reference
      // are treated as equal and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      // Unchanged references return early, so no modification is recorded.
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Passes the rename on to the shared helper, as the name setters do after a change.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
