package com.intellij.database.dialects.oracle.model;

import com.intellij.database.dialects.oracle.model.properties.OraTablespaceContentCategory;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceLogging;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A tablespace under Root whose only child family holds its data files.
   */
  static final class Tablespace extends BaseRegularElement<OraTablespace> implements OraTablespace {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLESPACE;
    }

    /**
     * The owner of the naming family that holds tablespaces is cast to Root; any other owner fails
     * with ClassCastException.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Tablespace> getParentFamily() {
      return (BaseNamingFamily<Tablespace>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    private Tablespace(@NotNull BaseFamily<Tablespace> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Export reads from the delegate, but import goes through the meta object's deserializer.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    /**
     * Data files keep both a name and a position within this tablespace.
     */
    private final BasePositioningNamingFamily<DataFile> myDataFiles = new BasePositioningNamingFamily<>(this, ObjectKind.DATA_FILE, DataFile::new);

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattening getFamilies yields every data file, because that is the only family.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myDataFiles);
    }

    @Override
    public boolean hasChildren() {
      return !myDataFiles.isEmpty();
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

    /**
     * Any entity that is not an OraTablespace gets order 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement entity) {
      return entity instanceof OraTablespace ? OraGeneratedModelUtil.getDisplayOrder(this, (OraTablespace)entity) : 0;
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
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
     * A null parent gives a null database instead of throwing.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * Resolves the schema through the root and returns null when there is no root.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      var root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends OraDataFile> getDataFiles() {
      return myDataFiles;
    }

    /**
     * Only DATA_FILE has a family here. Every other kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATA_FILE) {
        return myDataFiles;
      }
      return null;
    }

    @Override
    public boolean isAutoSegmentManagement() {
      return getDelegate().isAutoSegmentManagement();
    }

    /**
     * The setters share one pattern: an unchanged value returns without calling modifying.
     * Otherwise modifying(true) runs before the delegate is written.
     */
    @Override
    public void setAutoSegmentManagement(boolean newValue) {
      if (isAutoSegmentManagement() == newValue) return;
      modifying(true);
      getDelegate().setAutoSegmentManagement(newValue);
    }

    @Override
    public boolean isBigFile() {
      return getDelegate().isBigFile();
    }

    @Override
    public void setBigFile(boolean newValue) {
      if (isBigFile() == newValue) return;
      modifying(true);
      getDelegate().setBigFile(newValue);
    }

    @Override
    public int getBlockSize() {
      return getDelegate().getBlockSize();
    }

    @Override
    public void setBlockSize(int newValue) {
      if (getBlockSize() == newValue) return;
      modifying(true);
      getDelegate().setBlockSize(newValue);
    }

    @Override
    public @Nullable OraTablespaceContentCategory getContentCategory() {
      return getDelegate().getContentCategory();
    }

    /**
     * Nullable values are compared with OraGeneratedModelUtil.eq instead of ==, so a null to null
     * assignment is a no-op.
     */
    @Override
    public void setContentCategory(@Nullable OraTablespaceContentCategory newValue) {
      if (OraGeneratedModelUtil.eq(getContentCategory(), newValue)) return;
      modifying(true);
      getDelegate().setContentCategory(newValue);
    }

    @Override
    public boolean isLocalExtentManagement() {
      return getDelegate().isLocalExtentManagement();
    }

    @Override
    public void setLocalExtentManagement(boolean newValue) {
      if (isLocalExtentManagement() == newValue) return;
      modifying(true);
      getDelegate().setLocalExtentManagement(newValue);
    }

    @Override
    public @Nullable OraTablespaceLogging getLogging() {
      return getDelegate().getLogging();
    }

    @Override
    public void setLogging(@Nullable OraTablespaceLogging newValue) {
      if (OraGeneratedModelUtil.eq(getLogging(), newValue)) return;
      modifying(true);
      getDelegate().setLogging(newValue);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part is captured before the delegate changes, so handleRename receives the
     * pre-rename identity. Equal names return early and skip both modifying and rename handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * The quoting flag is part of the name part, so it follows the same capture, modify and rename
     * sequence as setName.
     */
    @Override
    public void setNameQuoted(boolean newValue) {
      if (isNameQuoted() == newValue) return;
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(newValue);
      OraGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * The scripted flag is also treated as part of the name part and triggers rename handling.
     */
    @Override
    public void setNameScripted(boolean newValue) {
      if (isNameScripted() == newValue) return;
      ObjectNamePart oldPart = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(newValue);
      OraGeneratedModelUtil.handleRename(this, oldPart);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the name, quoted and scripted setters, this flag change does not go through
     * handleRename.
     */
    @Override
    public void setNameSurrogate(boolean newValue) {
      if (isNameSurrogate() == newValue) return;
      modifying(true);
      getDelegate().setNameSurrogate(newValue);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean newValue) {
      if (isOutdated() == newValue) return;
      modifying(true);
      getDelegate().setOutdated(newValue);
    }

    @Override
    public @Nullable OraTablespaceStatus getStatus() {
      return getDelegate().getStatus();
    }

    @Override
    public void setStatus(@Nullable OraTablespaceStatus newValue) {
      if (OraGeneratedModelUtil.eq(getStatus(), newValue)) return;
      modifying(true);
      getDelegate().setStatus(newValue);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
