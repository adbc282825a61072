package com.intellij.database.dialects.oracle.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model element for an Oracle user, a leaf with no child families. Its property values are read
   * from and written to the delegate.
   */
  static final class User extends BaseRegularElement<OraUser> implements OraUser {
    private User(@NotNull BaseFamily<User> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of a user's parent family is expected to be a Root, and the cast fails
      // otherwise.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<User> getParentFamily() {
      return (BaseNamingIdentifyingFamily<User>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * DAS children come from the shared helper and are independent of getChildren, which is always
     * empty.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A user has no child families: no children, no families, hasChildren false, and familyOf null
     * for every kind.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Ordering is defined only against other users, and any other kind of element compares as 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof OraUser ? OraGeneratedModelUtil.getDisplayOrder(this, (OraUser)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns the parent's database rather than holding its own.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      OraRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    public boolean isExpired() {
      return getDelegate().isExpired();
    }

    /**
     * Like every setter here, this returns early when the value is unchanged, so modifying(true)
     * runs only for a real change. It is called before the delegate is written.
     */
    @Override
    public void setExpired(boolean expired) {
      if (isExpired() == expired) return;
      modifying(true);
      getDelegate().setExpired(expired);
    }

    @Override
    public boolean isLocked() {
      return getDelegate().isLocked();
    }

    @Override
    public void setLocked(boolean locked) {
      if (isLocked() == locked) return;
      modifying(true);
      getDelegate().setLocked(locked);
    }

    @Override
    public @NotNull String getName() {
      return super.getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was before the rename.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return super.isNameQuotedImpl();
    }

    /**
     * Quoting changes the name part, so this setter takes the same capture-then-rename path as
     * setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return super.isNameScriptedImpl();
    }

    /**
     * Scripting also changes the name part and likewise goes through handleRename with the prior
     * value.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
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
      // The cast requires getDatabase to yield a Root here.
      Root database = (Root)getDatabase();
      // The index is keyed by object id. The element is unregistered under its old id before the
      // change and registered again under the new id afterwards. Skipping either step leaves a
      // stale or missing index entry.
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
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable OneTimeString getPassword() {
      return getDelegate().getPassword();
    }

    /**
     * Equality goes through OraGeneratedModelUtil.eq, and an equal password leaves the element
     * unmodified.
     */
    @Override
    public void setPassword(@Nullable OneTimeString password) {
      if (OraGeneratedModelUtil.eq(getPassword(), password)) return;
      modifying(true);
      getDelegate().setPassword(password);
    }

    @Override
    public @Nullable String getProfile() {
      return getDelegate().getProfile();
    }

    @Override
    public void setProfile(@Nullable String profile) {
      if (OraGeneratedModelUtil.eq(getProfile(), profile)) return;
      modifying(true);
      getDelegate().setProfile(profile);
    }

    @Override
    public @Nullable OraTablespace getDefaultTablespace() {
      // Only the reference is stored, so the tablespace is resolved from it on each call and can
      // be null.
      return BasicMetaUtils.resolve(this, DEFAULT_TABLESPACE_REF, getDefaultTablespaceRef());
    }

    @Override
    public @Nullable BasicReference getDefaultTablespaceRef() {
      return getDelegate().getDefaultTablespaceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraTablespace> getDefaultTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, DEFAULT_TABLESPACE_REF, getDefaultTablespaceRef());
    }

    /**
     * The incoming reference is simplified first, and the simplified form is both compared and
     * stored. A reference that simplifies to the stored value therefore counts as no change.
     */
    @Override
    public void setDefaultTablespaceRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, DEFAULT_TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getDefaultTablespaceRef())) return;
      modifying(true);
      getDelegate().setDefaultTablespaceRef(sRef);
    }

    @Override
    public @Nullable OraTablespace getTemporaryTablespace() {
      return BasicMetaUtils.resolve(this, TEMPORARY_TABLESPACE_REF, getTemporaryTablespaceRef());
    }

    @Override
    public @Nullable BasicReference getTemporaryTablespaceRef() {
      return getDelegate().getTemporaryTablespaceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraTablespace> getTemporaryTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TEMPORARY_TABLESPACE_REF, getTemporaryTablespaceRef());
    }

    /**
     * Same simplify-compare-store order as the default tablespace reference.
     */
    @Override
    public void setTemporaryTablespaceRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, TEMPORARY_TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTemporaryTablespaceRef())) return;
      modifying(true);
      getDelegate().setTemporaryTablespaceRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
