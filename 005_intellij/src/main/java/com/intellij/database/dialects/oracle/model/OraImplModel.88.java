package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraDataFileAvailabilityStatus;
import com.intellij.database.dialects.oracle.model.properties.OraDataFileOnlineStatus;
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
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unchecked", "deprecation"})
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Data file element: delegates property access, renaming and navigation
   * to the generated model utilities.
   */
  static final class DataFile
    extends BaseRegularElement<OraDataFile>
    implements OraDataFile {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATA_FILE;
    }

    /**
     * Private, so only the enclosing model creates data files, each bound to a family and an
     * entity id.
     */
    private DataFile(@NotNull BaseFamily<DataFile> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Tablespace getParent() {
      // The owner of the parent family is cast to Tablespace, so a data file must only be placed
      // in a family owned by a tablespace.
      return (Tablespace)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<DataFile> getParentFamily() {
      // The parent family is cast to a positioning, naming family; the casts here are why
      // unchecked warnings are suppressed on the class.
      return (BasePositioningNamingFamily<DataFile>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraDataFile)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Export reads from the delegate, but import goes through the meta object's deserializer,
      // which writes back into this element.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A data file is a leaf, with no children, no families and no child kinds. familyOf returns
      // null for every kind.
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
      // Elements that are not data files get order 0, which means no preference against them. Only
      // data files are ranked against each other.
      if (!(other instanceof OraDataFile)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraDataFile)other);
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
      final BasicElement parent = getParent();
      // Returns null when there is no parent; otherwise the database comes from the parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema is resolved through the tablespace, and is null when there is no tablespace.
      final OraTablespace parent = getTablespace();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public boolean isAutoExtensible() {
      return getDelegate().isAutoExtensible();
    }

    @Override
    public void setAutoExtensible(boolean autoExtensible) {
      // Each setter returns early on an unchanged value, so a no-op write never marks the element
      // modified. When the value differs, modifying(true) runs before the delegate is written.
      if (isAutoExtensible() == autoExtensible) return;
      modifying(true);
      getDelegate().setAutoExtensible(autoExtensible);
    }

    @Override
    public @Nullable OraDataFileAvailabilityStatus getAvailabilityStatus() {
      return getDelegate().getAvailabilityStatus();
    }

    @Override
    public void setAvailabilityStatus(@Nullable OraDataFileAvailabilityStatus availabilityStatus) {
      // The status may be null on either side, so the comparison goes through eq rather than a
      // plain equals on the current value.
      if (OraGeneratedModelUtil.eq(getAvailabilityStatus(), availabilityStatus)) return;
      modifying(true);
      getDelegate().setAvailabilityStatus(availabilityStatus);
    }

    @Override
    public int getFileId() {
      return getDelegate().getFileId();
    }

    @Override
    public void setFileId(int fileId) {
      if (getFileId() == fileId) return;
      modifying(true);
      getDelegate().setFileId(fileId);
    }

    @Override
    public long getFileSize() {
      return getDelegate().getFileSize();
    }

    @Override
    public void setFileSize(long fileSize) {
      if (getFileSize() == fileSize) return;
      modifying(true);
      getDelegate().setFileSize(fileSize);
    }

    @Override
    public long getIncrementBy() {
      return getDelegate().getIncrementBy();
    }

    @Override
    public void setIncrementBy(long incrementBy) {
      if (getIncrementBy() == incrementBy) return;
      modifying(true);
      getDelegate().setIncrementBy(incrementBy);
    }

    @Override
    public long getMaxSize() {
      return getDelegate().getMaxSize();
    }

    @Override
    public void setMaxSize(long maxSize) {
      if (getMaxSize() == maxSize) return;
      modifying(true);
      getDelegate().setMaxSize(maxSize);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return early, so nothing is marked modified and no rename is handled. The old
      // name part is captured before the delegate changes, so handleRename receives the previous
      // identity.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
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
      // Quoting is part of the name part, so toggling it counts as a rename. The old part must be
      // computed before the delegate is updated.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Scripted state is treated as a rename in the same way: capture the old part first, then
      // update the delegate, then call handleRename.
      ObjectNamePart oldName = computeNamePart(this);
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
    public @Nullable OraDataFileOnlineStatus getOnlineStatus() {
      return getDelegate().getOnlineStatus();
    }

    @Override
    public void setOnlineStatus(@Nullable OraDataFileOnlineStatus onlineStatus) {
      if (OraGeneratedModelUtil.eq(getOnlineStatus(), onlineStatus)) return;
      modifying(true);
      getDelegate().setOnlineStatus(onlineStatus);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public long getUserSize() {
      return getDelegate().getUserSize();
    }

    @Override
    public void setUserSize(long userSize) {
      if (getUserSize() == userSize) return;
      modifying(true);
      getDelegate().setUserSize(userSize);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
