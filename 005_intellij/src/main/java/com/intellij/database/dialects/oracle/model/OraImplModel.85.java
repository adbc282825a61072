package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("Duplicates")
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model element for an Oracle database link. Property values are stored in the delegate, and
   * this class adds change tracking and rename handling around writes.
   */
  static final class DbLink extends BaseModel.BaseRegularElement<OraDbLink> implements OraDbLink {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DB_LINK;
    }

    /**
     * Private, so links are only created by the enclosing model for a given family and entity id.
     */
    private DbLink(@NotNull BaseModel.BaseFamily<DbLink> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family is always a naming family whose owner is a Schema; this cast relies on
      // database links being created only inside a schema's family.
      return (Schema)((BaseModel.BaseNamingFamily<?>)getParentFamily()).owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<DbLink> getParentFamily() {
      return ((BaseNamingFamily<DbLink>)super.getParentFamily());
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraDbLink)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A database link is a leaf: no children, no families and no child kinds, which agrees with
      // hasChildren and familyOf.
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
      //noinspection ConstantConditions
      return OraGeneratedModelUtil.getPredecessors(this);
    }
    
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind count as equal in display order, so links are ordered only
      // among themselves.
      if (!(other instanceof OraDbLink)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraDbLink)other);
    }
    
    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
    
    @Override
    public @NotNull String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    //region DbLink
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

    @Override public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The parent is declared not null, yet a null parent still yields a null database instead of
      // throwing.
      return parent != null ? parent.getDatabase() : null;
    }
    
    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // a database link has no child families
      return null;
    }

    @Override
    public @Nullable String getAuthUserName() {
      return getDelegate().getAuthUserName();
    }

    @Override
    public void setAuthUserName(@Nullable String authUserName) {
      if (OraGeneratedModelUtil.eq(getAuthUserName(), authUserName)) return;
      // Every setter here follows one order: return early when the value is unchanged, call
      // modifying(true), then write to the delegate. Values are compared with eq, so two nulls
      // count as equal.
      modifying(true);
      getDelegate().setAuthUserName(authUserName);
    }

    @Override
    public @Nullable String getAuthUserPassword() {
      return getDelegate().getAuthUserPassword();
    }

    @Override
    public void setAuthUserPassword(@Nullable String authUserPassword) {
      // The password is kept as a plain delegate property, with the same change check as the other
      // strings.
      if (OraGeneratedModelUtil.eq(getAuthUserPassword(), authUserPassword)) return;
      modifying(true);
      getDelegate().setAuthUserPassword(authUserPassword);
    }

    @Override
    public @Nullable String getConnectUserName() {
      return getDelegate().getConnectUserName();
    }

    @Override
    public void setConnectUserName(@Nullable String connectUserName) {
      if (OraGeneratedModelUtil.eq(getConnectUserName(), connectUserName)) return;
      modifying(true);
      getDelegate().setConnectUserName(connectUserName);
    }

    @Override
    public @Nullable String getConnectUserPassword() {
      return getDelegate().getConnectUserPassword();
    }

    @Override
    public void setConnectUserPassword(@Nullable String connectUserPassword) {
      if (OraGeneratedModelUtil.eq(getConnectUserPassword(), connectUserPassword)) return;
      modifying(true);
      getDelegate().setConnectUserPassword(connectUserPassword);
    }
    
    //endregion
    
    //region BasicNamedRegularElement
    
    @Override public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override public @Nullable Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns here, so the element is not marked modified and no
      // rename handling runs.
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, so handleRename receives the name
      // the element had until now; computing it after setName would pass the new name twice.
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
      // Quoting changes how the name is written even when the text stays the same, so it goes
      // through the same old-name capture and rename handling as setName.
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
      // Scripted status is also handled as a rename: the old name part is taken before the flag
      // flips.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Changing the surrogate flag marks the element modified but does not go through rename
     * handling.
     */
    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override public void setObjectId(long objectId) {
      // Object ids are compared by value, so setting the current id leaves the element untouched.
      if (getObjectId() == objectId) return;
      modifying(true);
      getDelegate().setObjectId(objectId);
    }

    @Override public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }
    
    //endregion

    //region OraDbLink

    @Override
    public @Nullable String getRemoteDatabaseString() {
      return getDelegate().getRemoteDatabaseString();
    }

    @Override
    public void setRemoteDatabaseString(@Nullable String remoteDatabaseString) {
      if (OraGeneratedModelUtil.eq(getRemoteDatabaseString(), remoteDatabaseString)) return;
      modifying(true);
      getDelegate().setRemoteDatabaseString(remoteDatabaseString);
    }

    @Override
    public boolean isShared() {
      return getDelegate().isShared();
    }

    @Override
    public void setShared(boolean shared) {
      if (isShared() == shared) return;
      modifying(true);
      getDelegate().setShared(shared);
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

    //endregion
    
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
