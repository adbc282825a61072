package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHideableObject;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle dialect to its root meta object and to the constructor used to create the
   * model.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * The root's flags byte packs a boolean into bit 4 (0x10), a nullable enum into bits 2–3 (0xC)
   * and the tenant category into bits 0–1 (0x3). The tenant category defaults to SOLID, and each
   * two-bit slot holds at most four codes.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    // fields of primitive type:
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC)
        | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0x3)
    );
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * The array lists the kinds a root may contain directly: schemas, tablespaces and users. The
     * root itself declares no references.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES,
      _REFERENCES, new BasicMetaObject[]{
      LightSchema.META, LightTablespace.META, LightUser.META,
    });

    /**
     * The classes are nested as the elements are: root, then schema, then table, then column or
     * foreign key.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      private @Nullable Date myCreatedTimestamp = null;
      private @Nullable Date myModifiedTimestamp = null;
      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The default is Long.MIN_VALUE rather than 0, so an unset id differs from a zero one.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {
        private int myHashCode;

        private @Nullable Date myCreatedTimestamp = null;
        private @Nullable Date myModifiedTimestamp = null;
        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;

        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements OraTableColumn {
          /**
           * Each entry pairs a property with its default value and with its read and write
           * accessors. The entries are kept in alphabetical order of property name.
           */
          static final BasicMetaProperty<OraTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightTableColumn.AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
            new BasicMetaProperty<>(LightTableColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightTableColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 0),
            new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(LightTableColumn.DEFAULT_ON_NULL, false, OraTableColumn::isDefaultOnNull, OraTableColumn::setDefaultOnNull, 0),
            new BasicMetaProperty<>(LightTableColumn.EXPLICIT_PRECISION, false, OraTableColumn::isExplicitPrecision, OraTableColumn::setExplicitPrecision, 1),
            new BasicMetaProperty<>(LightTableColumn.HIDDEN, false, BasicHideableObject::isHidden, BasicModHideableObject::setHidden, 1),
            new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightTableColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2),
            new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };
          /**
           * A column's only reference is its sequence.
           */
          static final BasicMetaProperty<OraTableColumn, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(LightTableColumn.SEQUENCE_REF, OraTableColumn::getSequenceRef, OraTableColumn::setSequenceRef, 0),
          };
          /**
           * The null child array means a column contains no further elements.
           */
          static BasicMetaObject<OraTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, OraTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties, _PROPERTIES,
            _REFERENCES, null);

          /**
           * All column instances share one static meta object.
           */
          @Override
          public @NotNull BasicMetaObject<OraTableColumn> getMetaObject() {
            return META;
          }
        }

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements OraForeignKey {
          /**
           * A foreign key declares no child kinds.
           */
          static BasicMetaObject<OraForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, OraForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES,
            _REFERENCES, null);

          LightForeignKey(@NotNull BasicMetaObject<OraForeignKey> meta) {
            // Only this class's own META may build it; the check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

          private int myHashCode;
          /**
           * Returns the hash stored by setStoredHashCode; until that is called it is 0.
           */
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public OraSchema getSchema() {
            return null;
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
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Any element that is not a foreign key ranks equal to this one, so ordering only
            // takes effect between foreign keys.
            if (!(other instanceof OraForeignKey)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraForeignKey)other);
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
          public @NotNull CascadeRule getOnUpdate() {
            return OraGeneratedModelUtil.getOnUpdate(this);
          }
          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            OraGeneratedModelUtil.setOnUpdate(this, onUpdate);
          }
          @Override
          public @NotNull List<String> getRefColNames() {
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

          // boolean flags and the delete rule packed into bits
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x200)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x100)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 0x7)
          );
          /**
           * Starts as an empty list passed through immutable(), the same way a set value is
           * stored.
           */
          private @NotNull List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());
          private @Nullable Date myCreatedTimestamp = null;
          private @Nullable Date myModifiedTimestamp = null;
          private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          private long myObjectId = Long.MIN_VALUE;
          private BasicReference myRefTable = null;
          private BasicReference myRefKey = null;

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // A null list is accepted here and handed to immutable() unchanged; the getter
            // promises a non-null result.
            myColNames = OraGeneratedModelUtil.immutable(colNames);
          }
          @Override
          public void setColNames(String... colNames) {
            // Arrays.asList gives a fixed-size view of the array; it then goes through the same
            // path as a list argument.
            setColNames(Arrays.asList(colNames));
          }
          @Override
          public @Nullable Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }
          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }
          /**
           * The foreign key's flags short is laid out as: bits 0–2 the delete rule (0x7), bit 3
           * disabled (0x8), bit 4 initially deferred (0x10), bit 5 deferrable (0x20), bit 6
           * outdated (0x40), bit 7 name quoted (0x80), bit 8 name scripted (0x100), bit 9 name
           * surrogate (0x200). Each getter and setter must use the same shift and mask as its
           * initializer term; for a boolean the mask is always 1 << shift, for example 5 and 0x20.
           */
          @Override
          public boolean isDeferrable() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
          }
          @Override
          public void setDeferrable(boolean deferrable) {
            // The frozen check comes before the write, so a refused change leaves the packed bits
            // untouched.
            checkFrozen();
            // The cast to short keeps every used bit, since the highest mask, 0x200 (512), is well
            // below the short range; a new flag past bit 14 would need a wider field.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 5, 0x20);
          }
          @Override
          public boolean isDisabled() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));
          }
          @Override
          public void setDisabled(boolean disabled) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(disabled), 3, 0x8);
          }
          @Override
          public boolean isInitiallyDeferred() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
          }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 4, 0x10);
          }
          @Override
          public @Nullable Date getModifiedTimestamp() {
            return myModifiedTimestamp;
          }
          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }
          @Override
          public @NotNull String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The name is deduplicated on every set, as the NO_NAME default is, so equal names can
            // share one string.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
          }
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 0x80);
          }
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
          }
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 0x100);
          }
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x200));
          }
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 0x200);
          }
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }
          @Override
          public @NotNull CascadeRule getOnDelete() {
            // The delete rule has only three bits, so just compact codes 0 to 7 fit; a value with
            // a larger code would not fit in this field.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x7), PropertyConverter.T_CASCADE_RULE);
          }
          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 0, 0x7);
          }
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
          }
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 0x40);
          }
          @Override
          public @Nullable OraKey getRefKey() {
            return null;
          }
          @Override
          public @Nullable BasicReferenceInfo<? extends OraKey> getRefKeyRefInfo() {
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }
          @Override
          public @Nullable BasicReference getRefKeyRef() {
            return myRefKey;
          }
          @Override
          public void setRefKeyRef(@Nullable BasicReference ref) {
            myRefKey = ref;
          }
          @Override
          public @Nullable OraTable getRefTable() {
            return null;
          }
          @Override
          public @Nullable BasicReferenceInfo<? extends OraTable> getRefTableRefInfo() {
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }
          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }
          @Override
          public @Nullable ModNamingIdentifyingFamily<OraForeignKey> getParentFamily() {
            return null;
          }
        }
      }
    }
  }

}
