package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Foreign data wrapper element: it has no child families, and every property is stored in the
   * delegate.
   */
  static final class ForeignDataWrapper extends BaseModel.BaseRegularElement<PgForeignDataWrapper>
    implements PgForeignDataWrapper {

    /**
     * The schema comes from the owning database and is null when there is no database.
     */
    public @Nullable BasicSchema getSchema() {
      PgDatabase database = getDatabase();
      return database != null ? database.getSchema() : null;
    }

    /**
     * A foreign data wrapper owns no child families, so every kind maps to null.
     */
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    public void setComment(@Nullable String comment) {
      // Each setter checks for an unchanged value first, so modifying(true) runs only when a real
      // change follows.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;

      modifying(true);
      getDelegate().setComment(comment);
    }

    public @NotNull String getName() {
      return getNameImpl();
    }

    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;

      // The old name part is captured before the delegate changes, because handleRename needs the
      // previous name; computing it afterwards would return the new one.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setName(name);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;

      // Quoting is part of the name part, so toggling it is handled as a rename, with the old name
      // part captured before the change.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;

      // Scripted state is part of the name part, so toggling it is handled as a rename, with the
      // old name part captured first.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setNameScripted(nameScripted);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name setters, this one does not go through rename handling.
      if (isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;

      // The database index is keyed by object id, so the element must be unregistered under its
      // old id before the delegate changes and registered under the new id afterwards; the reverse
      // order would leave a stale entry under the old id.
      var database = (Database) getDatabase();

      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);

      modifying(true);
      getDelegate().setObjectId(objectId);

      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    public @NotNull List<String> getOptions() {
      return ((PgForeignDataWrapper) getDelegate()).getOptions();
    }

    public void setOptions(@Nullable List<String> options) {
      // The call is skipped only when both the new and current lists are empty; any other input
      // marks the element modified and is stored.
      if (options.isEmpty() && getOptions().isEmpty()) return;

      modifying(true);
      ((PgForeignDataWrapper) getDelegate()).setOptions(options);
    }

    public void setOptions(String... options) {
      // Arrays.asList gives a fixed-size list backed by the argument array.
      setOptions(Arrays.asList(options));
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;

      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;

      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    public @Nullable PgRoutine getHandler() {
      return (PgRoutine) BasicMetaUtils.resolve(this, HANDLER_REF, getHandlerRef());
    }

    public @Nullable BasicReference getHandlerRef() {
      return getDelegate().getHandlerRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo() {
      return BasicReferenceInfo.create(this, HANDLER_REF, getHandlerRef());
    }

    public void setHandlerRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so the equality check and the stored
      // value both use the simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, HANDLER_REF, ref);
      if (Objects.equals(sRef, getHandlerRef())) return;

      modifying(true);
      getDelegate().setHandlerRef(sRef);
    }

    public @Nullable PgRole getOwner() {
      return (PgRole) BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;

      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    public @Nullable PgRoutine getValidator() {
      return (PgRoutine) BasicMetaUtils.resolve(this, VALIDATOR_REF, getValidatorRef());
    }

    public @Nullable BasicReference getValidatorRef() {
      return getDelegate().getValidatorRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgRoutine> getValidatorRefInfo() {
      return BasicReferenceInfo.create(this, VALIDATOR_REF, getValidatorRef());
    }

    public void setValidatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, VALIDATOR_REF, ref);
      if (Objects.equals(sRef, getValidatorRef())) return;

      modifying(true);
      getDelegate().setValidatorRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Foreign server element, whose parent is a database and whose only children are user mappings.
   */
  final static class ForeignServer extends BaseModel.BaseRegularElement<PgForeignServer>
    implements PgForeignServer {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.SERVER;
    }

    public @NotNull Database getParent() {
      // The owner of the parent family is a Database.
      return (Database) getParentFamily().owner;
    }

    public @NotNull BaseModel.BaseNamingIdentifyingFamily<ForeignServer> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<ForeignServer>) super.getParentFamily();
    }

    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgForeignServer) getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer instead of through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    private final BaseModel.BaseNamingIdentifyingFamily<UserMapping>
      myUserMappings = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.USER_MAPPING, UserMapping::new);

    private ForeignServer(@NotNull BaseModel.BaseFamily<ForeignServer> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Lists the elements of every family in order; at present that is only the user mappings.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myUserMappings);
    }

    public boolean hasChildren() {
      // Only user mappings count, because they are the only child family.
      return !(
        myUserMappings.isEmpty() 
      );
    }

    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not foreign servers have no relative order and return 0.
      if (!(other instanceof PgForeignServer)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignServer) other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }
    public @Nullable BasicSchema getSchema() {
      PgDatabase database = getDatabase();
      return database != null ? database.getSchema() : null;
    }

    public @NotNull ModNamingIdentifyingFamily<? extends PgUserMapping> getUserMappings() {
      return myUserMappings;
    }

    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // USER_MAPPING is the only child kind; any other kind returns null.
      return kind == ObjectKind.USER_MAPPING ? myUserMappings :
             null;
    }

    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;

      modifying(true);
      getDelegate().setComment(comment);
    }

    public @NotNull String getName() {
      return getNameImpl();
    }

    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;

      // The old name part must be taken before the delegate changes so handleRename receives the
      // previous name.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setName(name);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;

      // Quoting changes the name part, so this is treated as a rename, with the old part captured
      // before the change.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;

      // Scripted state changes the name part, so this is treated as a rename, with the old part
      // captured before the change.
      var oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setNameScripted(nameScripted);

      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name setters, this one does not go through rename handling.
      if (isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;

      // The database index is keyed by object id, so the element is unregistered under the old id
      // before the change and registered again under the new one afterwards.
      var database = (Database) getDatabase();

      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);

      modifying(true);
      getDelegate().setObjectId(objectId);

      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    public @NotNull List<String> getOptions() {
      return ((PgForeignServer) getDelegate()).getOptions();
    }

    public void setOptions(@Nullable List<String> options) {
      // The call is skipped only when both the new and current lists are empty; any other input
      // marks the element modified and is stored.
      if (options.isEmpty() && getOptions().isEmpty()) return;

      modifying(true);
      ((PgForeignServer) getDelegate()).setOptions(options);
    }

    public void setOptions(String... options) {
      // Arrays.asList gives a fixed-size list backed by the argument array.
      setOptions(Arrays.asList(options));
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;

      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;

      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    public @Nullable String getType() {
      return getDelegate().getType();
    }

    public void setType(@Nullable String type) {
      if (PgGeneratedModelUtil.eq(getType(), type)) return;

      modifying(true);
      getDelegate().setType(type);
    }

    public @Nullable String getVersion() {
      return getDelegate().getVersion();
    }

    public void setVersion(@Nullable String version) {
      if (PgGeneratedModelUtil.eq(getVersion(), version)) return;

      modifying(true);
      getDelegate().setVersion(version);
    }

    public @Nullable PgForeignDataWrapper getForeignDataWrapper() {
      // Resolves the stored reference to a wrapper and returns null when no wrapper is resolved.
      return (PgForeignDataWrapper) BasicMetaUtils.resolve(this, FOREIGN_DATA_WRAPPER_REF, getForeignDataWrapperRef());
    }

    public @Nullable BasicReference getForeignDataWrapperRef() {
      return getDelegate().getForeignDataWrapperRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgForeignDataWrapper> getForeignDataWrapperRefInfo() {
      return BasicReferenceInfo.create(this, FOREIGN_DATA_WRAPPER_REF, getForeignDataWrapperRef());
    }

    public void setForeignDataWrapperRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so an input that simplifies to the current reference
      // changes nothing and does not mark the element modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, FOREIGN_DATA_WRAPPER_REF, ref);
      if (Objects.equals(sRef, getForeignDataWrapperRef())) return;

      modifying(true);
      getDelegate().setForeignDataWrapperRef(sRef);
    }

    public @Nullable PgRole getOwner() {
      return (PgRole) BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;

      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
