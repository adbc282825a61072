package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMode;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Every setter returns early when the value is unchanged, so modifying(true) and the delegate
   * write run only on a real change, and modifying(true) always comes before the write.
   */
  static final class MatView extends BaseRegularElement<OraMatView> implements OraMatView {
    @Override
    public void setCreatedTimestamp(@Nullable final Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public @NotNull Set<Long> getDependsOnIds() {
      return getDelegate().getDependsOnIds();
    }

    @Override
    public void setDependsOnIds(@Nullable final Set<Long> dependsOnIds) {
      // Only the case where both the new and current sets are empty is skipped, so passing a
      // non-empty set equal to the current one still counts as a change.
      if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      getDelegate().setDependsOnIds(dependsOnIds);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable final Level level) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), level)) return;
      modifying(true);
      getDelegate().setDetailsLevel(level);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return getDelegate().getErrors();
    }

    @Override
    public void setErrors(@Nullable final List<SourceError> errors) {
      // As with dependsOnIds, only the both-empty case is skipped, and an equal non-empty list is
      // still written.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);
    }

    @Override
    public void setErrors(final SourceError... errors) {
      // Arrays.asList gives a fixed-size list backed by the given array. Calling with no arguments
      // yields an empty list, which is skipped if there are already no errors.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(final boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public boolean isModifiable() {
      return getDelegate().isModifiable();
    }

    @Override
    public void setModifiable(final boolean modifiable) {
      if (isModifiable() == modifiable) return;
      modifying(true);
      getDelegate().setModifiable(modifiable);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable final Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because computing it
      // afterwards would give the new name and handleRename would get nothing to compare against.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Quoting is part of the name part, so it follows the same order as setName: capture the old
      // part, write, then handle the rename.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag also feeds the name part, so the old part is captured before the write,
      // as in setName.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean surrogate) {
      // Unlike the other name flags, this setter does not capture a name part or call
      // handleRename.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(final boolean obfuscated) {
      if (isObfuscated() == obfuscated) return;
      modifying(true);
      getDelegate().setObfuscated(obfuscated);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      if (getObjectId() == objectId) return;
      // The index is keyed by object id. getObjectId() still returns the old id at the unregister
      // call and the new id at the register call, so swapping the steps would leave the element
      // under the wrong key.
      final Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPrebuilt() {
      return getDelegate().isPrebuilt();
    }

    @Override
    public void setPrebuilt(final boolean prebuilt) {
      if (isPrebuilt() == prebuilt) return;
      modifying(true);
      getDelegate().setPrebuilt(prebuilt);
    }

    @Override
    public @NotNull OraMatViewRefreshMethod getRefreshMethod() {
      return getDelegate().getRefreshMethod();
    }

    @Override
    public void setRefreshMethod(@NotNull final OraMatViewRefreshMethod refreshMethod) {
      // equals is used here because the @NotNull getter never returns null. Nullable properties
      // use OraGeneratedModelUtil.eq instead.
      if (getRefreshMethod().equals(refreshMethod)) return;
      modifying(true);
      getDelegate().setRefreshMethod(refreshMethod);
    }

    @Override
    public @NotNull OraMatViewRefreshMode getRefreshMode() {
      return getDelegate().getRefreshMode();
    }

    @Override
    public void setRefreshMode(@NotNull final OraMatViewRefreshMode refreshMode) {
      if (getRefreshMode().equals(refreshMode)) return;
      modifying(true);
      getDelegate().setRefreshMode(refreshMode);
    }

    @Override
    public @Nullable String getRowTypeObjectName() {
      return getDelegate().getRowTypeObjectName();
    }

    @Override
    public void setRowTypeObjectName(@Nullable final String rowTypeObjectName) {
      if (OraGeneratedModelUtil.eq(getRowTypeObjectName(), rowTypeObjectName)) return;
      modifying(true);
      getDelegate().setRowTypeObjectName(rowTypeObjectName);
    }

    @Override
    public @Nullable String getRowTypeSchemaName() {
      return getDelegate().getRowTypeSchemaName();
    }

    @Override
    public void setRowTypeSchemaName(@Nullable final String rowTypeSchemaName) {
      if (OraGeneratedModelUtil.eq(getRowTypeSchemaName(), rowTypeSchemaName)) return;
      modifying(true);
      getDelegate().setRowTypeSchemaName(rowTypeSchemaName);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(final boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

    @Override
    public void setWithDebugInfo(final boolean withDebugInfo) {
      if (isWithDebugInfo() == withDebugInfo) return;
      modifying(true);
      getDelegate().setWithDebugInfo(withDebugInfo);
    }

    @Override
    public @Nullable OraTablespace getTablespace() {
      // The tablespace is looked up from the stored reference on every call rather than held as an
      // element.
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
    public void setTablespaceRef(@Nullable final BasicReference ref) {
      // The reference is simplified before it is compared, so two references that simplify to the
      // same value are not treated as a change, and the simplified form is the one stored.
      final BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    /**
     * This uses the same rename handling that the name setters call after their own writes.
     */
    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
