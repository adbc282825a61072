package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation whose elements keep their state in a delegate; every setter here returns
 * early on an unchanged value and otherwise calls modifying(true) before writing to the delegate.
 */
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Access method element owned by the database; it has no children or families of its own.
   */
  static final class AccessMethod extends BaseRegularElement<PgAccessMethod> implements PgAccessMethod {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ACCESS_METHOD;
    }

    private AccessMethod(@NotNull BaseFamily<@NotNull AccessMethod> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Database getParent() {
      // The owning family of an access method belongs to a Database, so the owner is cast to it.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<@NotNull AccessMethod> getParentFamily() {
      return (BaseNamingIdentifyingFamily<@NotNull AccessMethod>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgAccessMethod)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is delegated to the
      // delegate element.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // DAS children come from the shared utility even though getChildren, getFamilies and
      // familyOf report nothing.
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind compare as equal (0), so ordering only distinguishes access
      // methods from one another.
      if (!(other instanceof PgAccessMethod)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgAccessMethod)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      PgDatabase database = getDatabase();
      // Null when the element has no database.
      return database != null ? database.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<@NotNull ?> familyOf(@NotNull ObjectKind kind) {
      // Access methods hold no child families, so no kind maps to one.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // An equal comment returns early, so the model is not marked modified.
      if (PgGeneratedModelUtil.eq(getComment(), _comment)) return;
      modifying(true);
      getDelegate().setComment(_comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so no modification is recorded and no rename handling
      // runs.
      if (getName().equals(name)) return;
      // Capture the name part before anything changes so handleRename receives the previous name;
      // capturing after the delegate update would pass the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part, so this is handled as a rename with the old part captured
      // first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag is handled like a rename as well, capturing the old name part first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      // Changing the surrogate flag is not treated as a rename, unlike the quoted and scripted
      // flags.
      if (isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(_nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      if (getObjectId() == _objectId) return;
      // Drop the index entry under the old id before the id changes and register under the new id
      // after it; reversing this leaves the element indexed under a stale id.
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(_objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (isOutdated() == _outdated) return;
      modifying(true);
      getDelegate().setOutdated(_outdated);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (getStateNumber() == _stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(_stateNumber);
    }

    @Override
    public @NotNull PgAccessMethodType getType() {
      return getDelegate().getType();
    }

    @Override
    public void setType(@NotNull PgAccessMethodType type) {
      // Setting an equal type is a no-op.
      if (getType().equals(type)) return;
      modifying(true);
      getDelegate().setType(type);
    }

    @Override
    public @Nullable PgRoutine getHandler() {
      // Null result is possible: the stored handler reference is resolved against the model
      // through HANDLER_REF.
      return (PgRoutine)BasicMetaUtils.resolve(this, HANDLER_REF, getHandlerRef());
    }

    @Override
    public @Nullable BasicReference getHandlerRef() {
      return getDelegate().getHandlerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo() {
      // Describes the handler reference under the same HANDLER_REF key that resolve and simplify
      // use.
      return BasicReferenceInfo.create(this, HANDLER_REF, getHandlerRef());
    }

    @Override
    public void setHandlerRef(@Nullable BasicReference _ref) {
      // Compare in simplified form, so a reference that simplifies to the stored one is a no-op,
      // and only the simplified reference is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, HANDLER_REF, _ref);
      if (Objects.equals(sRef, getHandlerRef())) return;
      modifying(true);
      getDelegate().setHandlerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /* FOREIGN TABLE */
  static final class ForeignTable extends BaseRegularElement<PgForeignTable> implements PgForeignTable {

    /**
     * Same rename protocol as for access methods: skip when unchanged, capture the old name part,
     * mark modified, update, then handle the rename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting affects the name part, so the old part is captured before the change.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag is also handled as a rename.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(_nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      if (getObjectId() == _objectId) return;
      // Unregister under the old id before the change and register under the new id after it,
      // keeping the database index keyed by the current id.
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(_objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull List<String> getOptions() {
      return getDelegate().getOptions();
    }

    @Override
    public void setOptions(@Nullable List<String> _options) {
      if (_options.isEmpty() && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(_options);
    }

    @Override
    public void setOptions(String... _options) {
      setOptions(Arrays.asList(_options));
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (isOutdated() == _outdated) return;
      modifying(true);
      getDelegate().setOutdated(_outdated);
    }

    @Override
    public @Nullable String getPartitionExpression() {
      return getDelegate().getPartitionExpression();
    }

    @Override
    public void setPartitionExpression(@Nullable String partitionExpression) {
      // Unchanged partition expressions return early without marking the model modified.
      if (PgGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long _stateNumber) {
      if (getStateNumber() == _stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(_stateNumber);
    }

    @Override
    public @NotNull Set<Long> getSuccessorIds() {
      return getDelegate().getSuccessorIds();
    }

    @Override
    public void setSuccessorIds(@Nullable Set<Long> _successorIds) {
      if (_successorIds.isEmpty() && getSuccessorIds().isEmpty()) return;
      modifying(true);
      getDelegate().setSuccessorIds(_successorIds);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean _system) {
      if (isSystem() == _system) return;
      modifying(true);
      getDelegate().setSystem(_system);
    }

    @Override
    public @Nullable PgRole getOwner() {
      // Resolves the owner role through OWNER_REF; null if the reference is absent or unresolved.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference _ref) {
      // Only the simplified form is stored; a reference equal to the stored one after
      // simplification changes nothing.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, _ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public @Nullable PgForeignServer getServer() {
      // Resolves the foreign server through SERVER_REF and may return null.
      return (PgForeignServer)BasicMetaUtils.resolve(this, SERVER_REF, getServerRef());
    }

    @Override
    public @Nullable BasicReference getServerRef() {
      return getDelegate().getServerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgForeignServer> getServerRefInfo() {
      return BasicReferenceInfo.create(this, SERVER_REF, getServerRef());
    }

    @Override
    public void setServerRef(@Nullable BasicReference _ref) {
      // Simplify before comparing, so equivalent server references do not mark the model modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, SERVER_REF, _ref);
      if (Objects.equals(sRef, getServerRef())) return;
      modifying(true);
      getDelegate().setServerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
