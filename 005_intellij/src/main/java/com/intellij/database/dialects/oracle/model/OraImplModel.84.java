package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A synonym is a leaf element: it has no families and no children, and familyOf always returns
   * null.
   */
  static final class Synonym extends BaseModel.BaseRegularElement<OraSynonym> implements OraSynonym {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SYNONYM;
    }

    private Synonym(@NotNull BaseModel.BaseFamily<Synonym> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes the owning family always belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<Synonym> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<Synonym>)super.getParentFamily();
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
      // Import reads properties through the meta object's deserializer, while export writes them
      // through the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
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
    public @NotNull boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not synonyms rank equal (0) in display order.
      return (other instanceof OraSynonym) ? OraGeneratedModelUtil.getDisplayOrder(this, (OraSynonym)other) : 0;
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when the synonym has no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // Each setter returns early when the value is equal, so modifying(true) is only signalled
      // for real changes.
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
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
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
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, because handleRename needs the
      // previous identity. Equal names return early, so nothing is marked modified and no rename
      // is reported.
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
      // Quoting changes the name's identity, so this is handled as a rename, with the old name
      // part captured first, as in setName.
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
      // Scripted names are treated as a rename in the same way: old name part first, then the
      // change, then handleRename.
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
      // This relies on the synonym's database being the model's Root, which holds the index.
      Root database = (Root)getDatabase();
      // The identified-element index is keyed by object id, so the entry is removed under the old
      // id before the delegate changes it and added back under the new id afterwards. Reordering
      // these steps would leave the index pointing at a stale id or missing this element.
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
    public @Nullable OraMajorSchemaObject getTargetObject() {
      // The target is resolved from the stored reference on every call and may be null.
      return (OraMajorSchemaObject)BasicMetaUtils.resolve(this, TARGET_OBJECT_REF, getTargetObjectRef());
    }

    @Override
    public @Nullable BasicReference getTargetObjectRef() {
      return getDelegate().getTargetObjectRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends OraMajorSchemaObject> getTargetObjectRefInfo() {
      return BasicReferenceInfo.create(this, TARGET_OBJECT_REF, getTargetObjectRef());
    }

    @Override
    public void setTargetObjectRef(@Nullable BasicReference ref) {
      // The reference is simplified before it is compared, so a differently written but equivalent
      // reference counts as unchanged. Only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, TARGET_OBJECT_REF, ref);
      if (Objects.equals(sRef, getTargetObjectRef())) return;
      modifying(true);
      getDelegate().setTargetObjectRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
