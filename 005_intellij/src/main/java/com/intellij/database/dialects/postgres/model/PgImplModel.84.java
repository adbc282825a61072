package com.intellij.database.dialects.postgres.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  static final class SecurityPolicy extends BaseRegularElement<PgSecurityPolicy>
    implements PgSecurityPolicy {

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A user mapping is a leaf element whose parent family is owned by a foreign server.
   */
  static final class UserMapping extends BaseRegularElement<PgUserMapping> implements PgUserMapping {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.USER_MAPPING;
    }

    private UserMapping(@NotNull BaseFamily<UserMapping> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owner of the parent family is cast to ForeignServer, so this family must only be created
     * under a foreign server.
     */
    @Override
    @NotNull
    public ForeignServer getParent() {
      return (ForeignServer)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<UserMapping> getParentFamily() {
      return (BaseNamingIdentifyingFamily<UserMapping>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A user mapping has no children, so children, families and familyOf are all empty or null.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements that are not user mappings get 0, the same order as this one.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof PgUserMapping ? PgGeneratedModelUtil.getDisplayOrder(this, (PgUserMapping)other)
                                            : 0;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return PgGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      PgGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema is taken from the owning foreign server, or null if there is none.
     */
    @Override
    @Nullable
    public BasicSchema getSchema() {
      PgForeignServer foreignServer = getForeignServer();
      return foreignServer != null ? foreignServer.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so the element is not marked modified and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name the element had before this call.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      // Quoting is part of the name, so a change runs the same rename handling as setName.
      if (isNameQuoted() == quoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      // The scripted flag also goes through rename handling, with the old name part taken before
      // the change.
      if (isNameScripted() == scripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the name setters, this changes only the surrogate flag and runs no rename handling.
     */
    @Override
    public void setNameSurrogate(boolean surrogate) {
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The index is keyed by object id, so the entry under the old id is removed before the id
     * changes and re-added under the new one afterwards; reversing the order would leave a stale
     * entry under the old id.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public List<String> getOptions() {
      return getDelegate().getOptions();
    }

    @Override
    public void setOptions(@Nullable List<String> options) {
      // The call is skipped only when both lists are empty; a non-empty list always marks the
      // element modified, even if it equals the current options.
      if (options.isEmpty() && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }

    @Override
    public void setOptions(String... options) {
      // Arrays.asList wraps the varargs array as a fixed-size list rather than copying it.
      setOptions(Arrays.asList(options));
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
    @Nullable
    public String getUser() {
      return getDelegate().getUser();
    }

    @Override
    public void setUser(@Nullable String user) {
      // An unchanged user returns before modifying(true), so the element is not marked modified.
      if (PgGeneratedModelUtil.eq(getUser(), user)) return;
      modifying(true);
      getDelegate().setUser(user);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
