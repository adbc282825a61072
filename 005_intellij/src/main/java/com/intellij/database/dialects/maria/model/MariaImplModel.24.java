package com.intellij.database.dialects.maria.model;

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

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Schema element: most state lives in the delegate. Every setter returns early when the value is
   * unchanged, so modifying() runs only on a real change.
   */
  static final class Schema extends BaseModel.BaseRegularElement<MariaSchema> implements MariaSchema {
    // Kept on the element itself rather than in the delegate.
    private boolean mySubstituted;

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      // Calls modifying(false), unlike every other setter here, which passes true; the field is
      // assigned before the helper call because the helper receives only this and must see the new
      // value.
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      MariaGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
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
    public @Nullable MariaCollation getCollation() {
      // Resolved on each call from the stored reference; null when there is no reference or it
      // does not resolve to a collation.
      return (MariaCollation)BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // Simplified first so that a reference simplifying to the stored value counts as no change;
      // the delegate only ever stores the simplified form.
      final BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public @NotNull String getName() {
      final String nameImpl = getNameImpl();
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Captured before modifying() and the delegate write, because afterwards computeNamePart
      // would return the new name and handleRename would get no old part to compare against.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The quoting flag is part of the name part, so the old part is taken before the flag
      // changes, just as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Captured before the flag changes, for the same reason as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Collation element: a leaf under the root with no families or children. The private constructor
   * means only MariaImplModel creates instances.
   */
  static final class Collation extends BaseModel.BaseRegularElement<MariaCollation> implements MariaCollation {
    private Collation(@NotNull BaseFamily<Collation> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Root getParent() {
      // Assumes the family's owner is a Root; any other owner throws ClassCastException here.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Collation> getParentFamily() {
      return (BaseNamingFamily<Collation>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export goes straight to the
     * delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Always empty, matching hasChildren() returning false and familyOf() returning null for
      // every kind.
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not collations get 0, so no order is imposed between a collation and
      // another kind.
      if (!(other instanceof MariaCollation)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaCollation)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      final String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      final String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.COLLATION;
      return kind;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      if (parent != null) return parent.getDatabase();
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Null when the collation is not attached to a root.
      MariaRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getCharset() {
      return getDelegate().getCharset();
    }

    @Override
    public void setCharset(@Nullable String charset) {
      // Compared with eq because both the stored and the new charset may be null.
      if (MariaGeneratedModelUtil.eq(getCharset(), charset)) return;
      modifying(true);
      getDelegate().setCharset(charset);
    }

    @Override
    public boolean isDefaultForCharset() {
      return getDelegate().isDefaultForCharset();
    }

    @Override
    public void setDefaultForCharset(boolean defaultForCharset) {
      if (isDefaultForCharset() == defaultForCharset) return;
      modifying(true);
      getDelegate().setDefaultForCharset(defaultForCharset);
    }

    @Override
    public @NotNull String getName() {
      final String nameImpl = getNameImpl();
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Old name part taken before the write, so handleRename sees the name as it was.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Captured before the quoting flag changes, since it is part of the name part.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Captured before the flag changes, as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
