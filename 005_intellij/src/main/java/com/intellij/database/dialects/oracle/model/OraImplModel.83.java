package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * An index partition is a leaf in the model: it has no child families, so child lookups are
   * empty and familyOf returns null for every kind.
   */
  static final class IndexPartition extends BaseModel.BaseRegularElement<OraIndexPartition> implements OraIndexPartition {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PARTITION;
    }

    private IndexPartition(@NotNull BaseModel.BaseFamily<IndexPartition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Index getParent() {
      // The owner of the parent family is always an Index, so this cast relies on partitions only
      // being created inside an index's family.
      return (Index)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<IndexPartition> getParentFamily() {
      return ((BaseModel.BaseNamingIdentifyingFamily<IndexPartition>)super.getParentFamily());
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
      // Properties are read through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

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
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other type compare as equal (0), so ordering is only defined among index
      // partitions.
      if (!(other instanceof OraIndexPartition)) {
        return 0;
      }
      else {
        OraIndexPartition o = (OraIndexPartition)other;
        return OraGeneratedModelUtil.getDisplayOrder(this, o);
      }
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
    public void setComment(@Nullable String value) {
      OraGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // A null parent yields a null database rather than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable OraSchema getSchema() {
      // The schema comes from the owning index; with no index, the result is null.
      OraIndex index = this.getIndex();
      return index != null ? index.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable Date getCreatedTimestamp() {
      return this.getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date data) {
      // The element is marked as modified only when the value actually changes, so equal
      // timestamps leave it untouched.
      if (!OraGeneratedModelUtil.eq(this.getCreatedTimestamp(), data)) {
        this.modifying(true);
        this.getDelegate().setCreatedTimestamp(data);
      }
    }

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return this.getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date data) {
      if (!OraGeneratedModelUtil.eq(this.getModifiedTimestamp(), data)) {
        this.modifying(true);
        this.getDelegate().setModifiedTimestamp(data);
      }
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name is a no-op: modifying(true) is not called and no rename is
      // propagated.
      if (!this.getName().equals(name)) {
        // The old name part is captured before the delegate changes, so handleRename can tell what
        // the element was previously known by.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        this.getDelegate().setName(name);
        OraGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (this.isNameQuoted() != value) {
        // Quoting changes how the name is rendered, so it is handled as a rename with the same
        // capture-then-notify order as setName.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        this.getDelegate().setNameQuoted(value);
        OraGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (this.isNameScripted() != value) {
        // A change in the scripted flag is also handled as a rename, with the old name part
        // captured first.
        ObjectNamePart oldName = computeNamePart(this);
        this.modifying(true);
        this.getDelegate().setNameScripted(value);
        OraGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return this.getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean data) {
      // Unlike the name setters, this flag does not trigger handleRename, only the modification
      // mark.
      if (this.isNameSurrogate() != data) {
        this.modifying(true);
        this.getDelegate().setNameSurrogate(data);
      }
    }

    @Override
    public long getObjectId() {
      return this.getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long data) {
      if (this.getObjectId() != data) {
        // re-register the element in the root's id index under its new id
        Root root = (Root)this.getDatabase();
        // Unregistering must happen before the delegate changes, because the index entry is looked
        // up by the id still held by the element.
        root.getIndex().unregisterIdentifiedElement(this.getObjectId(), this);
        this.modifying(true);
        this.getDelegate().setObjectId(data);
        root.getIndex().registerIdentifiedElement(this.getObjectId(), this);
      }
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean data) {
      if (this.isOutdated() != data) {
        this.modifying(true);
        this.getDelegate().setOutdated(data);
      }
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
