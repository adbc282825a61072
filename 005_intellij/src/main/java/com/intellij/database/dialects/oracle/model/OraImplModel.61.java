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
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * View wrapper over an OraView delegate. Getters read the delegate directly. Each setter returns
   * early when the value is unchanged, so an idempotent write never marks the element modified;
   * otherwise it calls modifying(true) before writing to the delegate.
   */
  static final class View extends BaseModel.BaseRegularElement<OraView> implements OraView {
    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> $result = getDelegate().getErrors();
      return $result;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> _value) {
      // This only treats "empty to empty" as unchanged. Any other call marks the element modified,
      // even when the new list holds the same errors as the old one.
      if (_value.isEmpty() && getErrors().isEmpty()) return ;
      modifying(true);
      getDelegate().setErrors(_value);
    }

    @Override
    public void setErrors(SourceError... _value) {
      // Arrays.asList gives a fixed-size list view over the varargs array. With no arguments it is
      // empty, and that is a no-op when there are no errors yet.
      this.setErrors(Arrays.asList(_value));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean _value) {
      if (isInvalid() == _value) return ;
      modifying(true);
      getDelegate().setInvalid(_value);
    }

    @Override
    public boolean isModifiable() {
      return getDelegate().isModifiable();
    }

    @Override
    public void setModifiable(boolean _value) {
      if (isModifiable() == _value) return ;
      modifying(true);
      getDelegate().setModifiable(_value);
    }

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date _value) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(),_value)) return ;
      modifying(true);
      getDelegate().setModifiedTimestamp(_value);
    }

    @Override
    @NotNull
    public String getName() {
      String $result = this.getNameImpl();
      return $result;
    }

    @Override
    public void setName(@NotNull String _value) {
      // An equal name is a no-op, so no rename handling runs and nothing is marked modified.
      if (getName().equals(_value)) return ;
      // The old name part has to be captured before the delegate changes; afterwards only the new
      // name is visible.
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(_value);
      // This runs after the write, so the handler sees both the old name part and the new state.
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      // Quoting changes the element's name part just as a new name does, so the same capture,
      // write and rename sequence applies.
      if (isNameQuoted() == _value) return ;
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_value);
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean _value) {
      // Scripting changes the name part as well, so the rename handler gets the prior name part
      // too.
      if (isNameScripted() == _value) return ;
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(_value);
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (isNameSurrogate() == _value) return ;
      modifying(true);
      getDelegate().setNameSurrogate(_value);
    }

    @Override
    public boolean isObfuscated() {
      return getDelegate().isObfuscated();
    }

    @Override
    public void setObfuscated(boolean _value) {
      if (isObfuscated() == _value) return ;
      modifying(true);
      getDelegate().setObfuscated(_value);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long _value) {
      // The element is indexed by its id, so the index must follow the change: unregister under
      // the current id before the delegate changes, then register under the new one. Reversing
      // these steps would leave a stale entry under the old id and none under the new.
      if (getObjectId() == _value) return ;
      // The id index lives on the Root database, so this cast requires the view to sit under a
      // Root.
      Root _database = (Root)getDatabase();
      // This must run before setObjectId below, while getObjectId() still returns the old id.
      _database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(_value);
      // This is called after the delegate write, so getObjectId() now yields the new id.
      _database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (isOutdated() == _value) return ;
      modifying(true);
      getDelegate().setOutdated(_value);
    }

    @Override
    @Nullable
    public String getRowTypeObjectName() {
      return getDelegate().getRowTypeObjectName();
    }

    @Override
    public void setRowTypeObjectName(@Nullable String _value) {
      if (OraGeneratedModelUtil.eq(getRowTypeObjectName(),_value)) return ;
      modifying(true);
      getDelegate().setRowTypeObjectName(_value);
    }

    @Override
    @Nullable
    public String getRowTypeSchemaName() {
      return getDelegate().getRowTypeSchemaName();
    }

    @Override
    public void setRowTypeSchemaName(@Nullable String _value) {
      if (OraGeneratedModelUtil.eq(getRowTypeSchemaName(),_value)) return ;
      modifying(true);
      getDelegate().setRowTypeSchemaName(_value);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int _value) {
      if (getSourceTextLength() == _value) return ;
      modifying(true);
      getDelegate().setSourceTextLength(_value);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean _value) {
      if (isSystem() == _value) return ;
      modifying(true);
      getDelegate().setSystem(_value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return getDelegate().isWithDebugInfo();
    }

    @Override
    public void setWithDebugInfo(boolean _value) {
      if (isWithDebugInfo() == _value) return ;
      modifying(true);
      getDelegate().setWithDebugInfo(_value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart _oldName) {
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }
  }
  /**
   * View column element. It is a leaf: no children, no families, and familyOf returns null for
   * every kind.
   */
  static final class ViewColumn extends BaseModel.BaseRegularElement<OraViewColumn> implements OraViewColumn {
    @Override
    @NotNull
    public View getParent() {
      // The parent is the owner of the positioning family that holds this column.
      View $result = (View)getParentFamily().owner;
      return $result;
    }

    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      // This is the nearest enclosing BasicMajorObject, or null if there is none.
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      BaseModel.BasePositioningNamingFamily<ViewColumn> $result = (BaseModel.BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
      return $result;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      BasicElement $result = getParent();
      return $result;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      // Export goes straight to the delegate, while import below goes through the meta-object's
      // deserializer.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      // Incoming properties are applied by the deserializer registered for this element type, not
      // by the individual setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      JBIterable<@NotNull ? extends BasicModElement> $result = OraGeneratedModelUtil.getDasChildren(this, _kind);
      return $result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<@NotNull ? extends BasicModElement> $result = JBIterable.empty();
      return $result;
    }

    @Override
    @NotNull
    public List<@NotNull ? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<@NotNull ? extends ModFamily<? extends BasicModElement>> $result = Collections.emptyList();
      return $result;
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
      JBIterable<? extends BasicElement> $result = OraGeneratedModelUtil.getPredecessors(this);
      return $result;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind $result = ObjectKind.COLUMN;
      return $result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Any element that is not a view column compares as equal (0), so it is not ordered against
      // columns.
      if (!(other instanceof OraViewColumn)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, ((OraViewColumn)other));
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, final boolean normalize) {
      String $result = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return $result;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      String $result = OraGeneratedModelUtil.getDisplayName(this);
      return $result;
    }

    @Override
    public boolean isComputed() {
      return OraGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      OraGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return OraGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      return p != null ? p.getDatabase() : null;
    }

    @Override
    @Nullable
    public OraSchema getSchema() {
      // The schema comes through the owning view, and is null when getView() gives none.
      OraView view$ = getView();
      return view$ != null ? view$.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String _value) {
      if (OraGeneratedModelUtil.eq(getComment(),_value)) return ;
      modifying(true);
      getDelegate().setComment(_value);
    }

    @Override
    @NotNull
    public String getName() {
      String $result = this.getNameImpl();
      return $result;
    }

    @Override
    public void setName(@NotNull String _value) {
      // A rename follows the same rules as View.setName: the old name part is captured before the
      // write and passed to the rename handler after it.
      if (getName().equals(_value)) return ;
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(_value);
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return this.isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      // A change to quoting alters the name part, so it is handled as a rename.
      if (isNameQuoted() == _value) return ;
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_value);
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameScripted() {
      return this.isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean _value) {
      // A change to scripting alters the name part, so it is handled as a rename.
      if (isNameScripted() == _value) return ;
      ObjectNamePart _oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(_value);
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (isNameSurrogate() == _value) return ;
      modifying(true);
      getDelegate().setNameSurrogate(_value);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean _value) {
      if (isNotNull() == _value) return ;
      modifying(true);
      getDelegate().setNotNull(_value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (isOutdated() == _value) return ;
      modifying(true);
      getDelegate().setOutdated(_value);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short _value) {
      // A position is a short, so it holds column ordinals from -32768 to 32767.
      if (getPosition() == _value) return ;
      modifying(true);
      getDelegate().setPosition(_value);
    }

    @Override
    @NotNull
    public DasType getStoredType() {
      DasType $result = getDelegate().getStoredType();
      return $result;
    }

    @Override
    public void setStoredType(@NotNull DasType _value) {
      // An equal stored type is a no-op; the type is compared with equals, not by identity.
      if (getStoredType().equals(_value)) return ;
      modifying(true);
      getDelegate().setStoredType(_value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart _oldName) {
      OraGeneratedModelUtil.handleRename(this, _oldName);
    }

    /**
     * Only code within OraImplModel can construct a column, always bound to a parent family and an
     * entity id.
     */
    private ViewColumn(@NotNull final BaseModel.BaseFamily<ViewColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }
  }
}
