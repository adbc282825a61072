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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Key element owned by a Table through its parent family. It is a leaf: it reports no children
   * and no families, and familyOf always returns null. Most derived values come from
   * OraGeneratedModelUtil, and plain flags are read from and written to the delegate.
   */
  static final class Key extends BaseModel.BaseRegularElement<OraKey> implements OraKey {
    private Key(@NotNull BaseModel.BaseFamily<Key> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner of the parent family is cast to Table. A Key placed in a family owned by anything
     * else fails here with a ClassCastException.
     */
    @Override
    @NotNull
    public Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull (this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Key> getParentFamily() {
      //noinspection ConstantConditions
      //noinspection unchecked
      return (BaseModel.BaseNamingIdentifyingFamily<Key>)super.getParentFamily();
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

    /**
     * Properties are read through the meta object's deserializer, not the delegate. Export, by
     * contrast, goes straight to the delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      //noinspection unchecked
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements of another kind compare as 0, which means equal. Only two OraKey instances are
     * ordered by the util.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // The cast is safe only because of the instanceof test in the same expression.
      return !(other instanceof OraKey) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraKey)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      return OraGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      OraGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array, which then goes through
     * the List overload.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getComment() {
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
      @SuppressWarnings("ConstantConditions") BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // The schema is taken from the owning table, and the result is null when getTable() returns
      // null.
      OraTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // Each setter returns early when the value is unchanged, so a no-op write never calls
      // modifying(true). modifying(true) always runs before the delegate write; keep that order in
      // new setters.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp))
        return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (isDeferrable() == deferrable)
        return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override
    public void setDisabled(boolean disabled) {
      if (isDisabled() == disabled)
        return;
      modifying(true);
      getDelegate().setDisabled(disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred)
        return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp))
        return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    /**
     * The old name part is captured before the delegate changes so handleRename receives the
     * previous name. Computing it after the write would pass the new name. An equal name returns
     * early, with no modification and no rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (this.getName().equals(name))
        return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name identity, so a change follows the same capture, write and
     * handleRename sequence as setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.isNameQuoted() == nameQuoted)
        return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    /**
     * Scripted status goes through the same rename sequence as setName. The old name part must be
     * taken before the delegate write.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.isNameScripted() == nameScripted)
        return;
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
      if (isNameSurrogate() == nameSurrogate)
        return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * The index is keyed by object id, so the element is unregistered under its old id before the
     * delegate changes and registered again under the new one. Reversing the order leaves an entry
     * under a stale id. An unchanged id returns before touching the index.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId)
        return;
      // getDatabase() is cast to Root, so this setter expects the key to sit in a Root-backed
      // database.
      Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now reads the new value, because the delegate was written just above.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated)
        return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary)
        return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }

    @Override
    @Nullable
    public OraIndex getUnderlyingIndex() {
      return (OraIndex)BasicMetaUtils.resolve (this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    @Nullable
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }

    @Override
    @Nullable
    public BasicReferenceInfo<? extends OraIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create (this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified first, so an incoming ref and the stored one are compared in
      // the same form. Only the simplified ref is stored.
      BasicReference sRef = BasicMetaUtils.simplify (this, UNDERLYING_INDEX_REF, ref);
      // An equivalent reference is a no-op and does not mark the element modified.
      if (Objects.equals(sRef, getUnderlyingIndexRef()))
        return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * ForeignKey element owned by a Table and built the same way as Key: a leaf with no children or
   * families. Unlike Key, its column names are kept directly on the delegate rather than in
   * OraGeneratedModelUtil.
   */
  static final class ForeignKey extends BaseModel.BaseRegularElement<OraForeignKey> implements OraForeignKey {
    private ForeignKey(@NotNull BaseModel.BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The parent family's owner is cast to Table, the same way Key does it.
     */
    @Override
    @NotNull
    public Table getParent() {
      //noinspection ConstantConditions
      return (Table)getParentFamily().owner;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull (this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<ForeignKey> getParentFamily() {
      //noinspection ConstantConditions
      //noinspection unchecked
      return (BaseModel.BaseNamingIdentifyingFamily<ForeignKey>)super.getParentFamily();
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
      //noinspection unchecked
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Non-foreign-key elements compare as equal (0). Only two OraForeignKey instances reach the
      // util comparison.
      return !(other instanceof OraForeignKey) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraForeignKey)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return OraGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      OraGeneratedModelUtil.setComment(this, comment);
    }

    /**
     * The update cascade rule is read through OraGeneratedModelUtil rather than directly from the
     * delegate.
     */
    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return OraGeneratedModelUtil.getOnUpdate(this);
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      OraGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return OraGeneratedModelUtil.getRefColNames(this);
    }

    @Override
    public void setRefColNames(@NotNull List<String> refColNames) {
      OraGeneratedModelUtil.setRefColNames(this, refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      @SuppressWarnings("ConstantConditions") BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // The schema is resolved through the owning table and is null when no table is found.
      OraTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    @NotNull
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    /**
     * The early return covers only the case where both the new and the current lists are empty.
     * Any other call, including one passing a list equal to the current one, marks the element
     * modified and writes the delegate.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if (colNames.isEmpty() && getColNames().isEmpty())
        return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    /**
     * The varargs array is wrapped by Arrays.asList and passed to the List overload. An empty
     * argument list therefore follows the both-empty rule there.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }
  }
}
