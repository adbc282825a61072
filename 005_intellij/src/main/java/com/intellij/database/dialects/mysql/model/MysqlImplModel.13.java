package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    // packed flags: a boolean at bit 2 and a nullable enum in bits 0-1
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      MysqlRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META,
        LightSchema.META,
        LightUser.META
      }
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MysqlTable {
        private int myHashCode;
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
        };

        static final class LightKey extends BaseModel.LightBaseRegularElement implements MysqlKey {

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Writes only bits 2..3 (mask 4) of the packed byte, so the other flags in _compact0
            // keep their values; the same offset and mask must be used by isNameQuoted.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            // Name-scripted flag is read from bit 3 (mask 8); getter and setter must agree on this
            // position or the flag reads back as a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            // Name-surrogate flag lives at bit 4 (mask 16), the highest bit used by this key's
            // packed byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            // Outdated flag is bit 1 (mask 2); here it sits below the name flags, unlike in
            // LightPartition where outdated is bit 0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Override
          public boolean isPrimary() {
            // Primary flag is bit 0 (mask 1). For example, a key that is primary and outdated
            // holds 1 | 2 = 3 in these two bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setPrimary(boolean primary) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
          }

          @Nullable
          @Override
          public MysqlIndex getUnderlyingIndex() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends MysqlIndex> getUnderlyingIndexRefInfo() {
            // The info wraps whatever raw reference is stored, even though getUnderlyingIndex
            // always returns null here, so callers must resolve the index from the reference.
            return BasicReferenceInfo.create(this, BasicKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          private BasicReference myUnderlyingIndex = null;

          @Nullable
          @Override
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            // Unlike the other setters this one does not call checkFrozen, so the reference can
            // still be replaced on a frozen element.
            myUnderlyingIndex = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The placeholder NO_NAME is the default that importProperties restores when "Name" is
            // absent, so it is not written out; export and import stay symmetric.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            // Only true flags are exported; a missing entry imports as false, so writing false
            // would add nothing.
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            boolean primary = isPrimary();
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
            BasicReference underlyingIndex = getUnderlyingIndexRef();
            // The reference is always handed to the exporter, which decides how a null reference
            // is written.
            MysqlGeneratedModelUtil.refImporter().exportReference(underlyingIndex, BasicKey.UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static form so the same import logic can be registered as the META
            // importer without an instance method reference.
            importProperties(this, _properties);
          }

          /**
           * Every property is set, with its default when the entry is missing, so importing onto a
           * reused object clears values left from earlier state instead of keeping them.
           */
          static void importProperties(@NotNull MysqlKey _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            // A missing name falls back to NO_NAME, matching the NotNull name and the default that
            // exportProperties skips.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            // The underlying index is read through the reference importer using this object's
            // meta, not from a plain "UnderlyingIndex" string entry.
            _obj.setUnderlyingIndexRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), BasicKey.UNDERLYING_INDEX_REF, _properties));
          }

          /**
           * Each entry pairs a property with its default value, getter and setter; the defaults
           * here must match those used by exportProperties and importProperties so that default
           * values round-trip unchanged.
           */
          static final BasicMetaProperty<MysqlKey, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, colNames) -> ((BasicModColumniation)target).setColNames(colNames), 2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0),
          };

          /**
           * The single reference slot for a key points to its underlying index; the trailing
           * number is passed straight to BasicMetaReference.
           */
          static final BasicMetaProperty<MysqlKey, ?>[] _REFERENCES = {
            new BasicMetaReference<>(UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)
          };

          /**
           * Keys are leaves: a null child-meta array matches hasChildren returning false.
           */
          static BasicMetaObject<MysqlKey> META = new BasicMetaObject<>(
            ObjectKind.KEY, MysqlKey.class,
            LightKey::new,
            LightKey::importProperties,
            LightKey._PROPERTIES,
            LightKey._REFERENCES,
            null
          );

          @NotNull
          @Override
          public BasicMetaObject<MysqlKey> getMetaObject() {
            return META;
          }
        }

        static final class LightPartition extends BaseModel.LightBaseRegularElement implements MysqlPartition {

          /**
           * The partition's only child kind is the subpartition, even though getSubpartitions
           * currently returns the shared empty NullFamily.
           */
          static BasicMetaObject<MysqlPartition> META = new BasicMetaObject<>(
            ObjectKind.PARTITION,
            MysqlPartition.class,
            LightPartition::new,
            LightPartition::importProperties,
            LightPartition._PROPERTIES,
            LightPartition._REFERENCES,
            new BasicMetaObject[]{
              LightSubpartition.META
            }
          );
          private int myHashCode;

          LightPartition(@NotNull BasicMetaObject<MysqlPartition> meta) {
            super();
            // The constructor takes the meta only so this assertion can reject a mismatched meta
            // object; it is not stored.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            // There is no parent link in this element, so parent, parent family and schema all
            // come back as null.
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MysqlPartition> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // The hash code is computed elsewhere and stored here; getStoredHashCode just returns
            // the cached value.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<MysqlSubpartition> getSubpartitions() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of a different kind are treated as equal in display order (0) rather than
            // compared.
            if (!(other instanceof MysqlPartition)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlPartition)other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          // packed boolean flags: outdated (bit 0), name quoted (1), scripted (2), surrogate (3)
          private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Nullable strings go through deduplicateNullable so equal comments and values can
            // share one instance while still allowing null.
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated the same way as the initial NO_NAME default.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Partition flag layout differs from LightKey: name quoted is bit 1 (mask 2) here, not
            // bit 2.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            // Name scripted is bit 2 (mask 4) for partitions.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            // Name surrogate is bit 3 (mask 8), the highest bit this partition's byte uses.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public boolean isOutdated() {
            // Outdated is bit 0 (mask 1); all four flags start false, so a fresh partition's byte
            // is 0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }

          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            // Position is a short, so values above 32767 cannot be stored without wrapping.
            myPosition = position;
          }

          @Nullable
          private String myValue = null;

          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            checkFrozen();
            myValue = MysqlGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean hasChildren() {
            // Always false even though META declares a subpartition child kind.
            return false;
          }
        }
      }
    }
  }
}
