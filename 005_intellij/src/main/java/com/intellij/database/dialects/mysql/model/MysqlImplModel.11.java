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
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(
    Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;
    // object properties
    private byte _compact0 = (byte) (
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references of its own.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      // properties
      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The schema's collation is its only declared reference.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(
          COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0
        )
      };

      static final class LightTable extends LightBaseRegularElement implements MysqlTable {
        private int myHashCode;
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(
            COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0
          )
        };

        static final class LightForeignKey extends LightBaseRegularElement implements MysqlForeignKey {
          @NotNull
          public BasicMetaObject<MysqlForeignKey> getMetaObject() { return META; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(13);
            // Empty column lists are left out and come back as an empty list on import.
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            {
              String name = getName();
              // A name equal to the NO_NAME default is skipped, so a round trip through
              // importProperties restores it from that same default instead of from an explicit
              // value.
              if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME )) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
            }
            {
              boolean value = isNameQuoted();
              if (value) {
                consumer.accept("NameQuoted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameScripted();
              if (value) {
                consumer.accept("NameScripted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameSurrogate();
              if (value) {
                consumer.accept("NameSurrogate", PropertyConverter.export(value));
              }
            }
            {
              CascadeRule value = getOnDelete();
              // Only rules other than no_action are written. Import maps a missing key back to
              // no_action, so leaving out the default loses nothing.
              if (value != null && !MysqlGeneratedModelUtil.eq(value, CascadeRule.no_action )) {
                consumer.accept("OnDelete", PropertyConverter.export(value));
              }
            }
            {
              CascadeRule value = getOnUpdate();
              if (value != null && !MysqlGeneratedModelUtil.eq(value, CascadeRule.no_action )) {
                consumer.accept("OnUpdate", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isOutdated();
              if (value) {
                consumer.accept("Outdated", PropertyConverter.export(value));
              }
            }
            List<String> refColNames = getRefColNames();
            if (!refColNames.isEmpty()) {
              consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            }
            BasicReference value = getRefTableRef();
            // The referenced table is exported through the shared reference importer rather than
            // as a plain string, so it must be read back with importReference under the same
            // REF_TABLE_REF key.
            MysqlGeneratedModelUtil.refImporter().exportReference(value, REF_TABLE_REF, consumer);
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(14);
            importProperties(this, _properties);
          }

          /**
           * Defaults here have to match the defaults exportProperties omits and importProperties
           * falls back to: empty lists, NO_NAME, false and no_action. If they disagree, values
           * that equal the default are lost on a round trip.
           */
          static final BasicMetaProperty<MysqlForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              COL_NAMES, Collections.emptyList(),
              (BasicColumniation o) -> o.getColNames(), (o, v) -> ((BasicModColumniation)o).setColNames((List<String>)v), 0
            ),
            new BasicMetaProperty<>(
              COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2
            ),
            new BasicMetaProperty<>(
              DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2
            ),
            new BasicMetaProperty<>(
              DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2
            ),
            new BasicMetaProperty<>(
              INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2
            ),
            new BasicMetaProperty<>(
              NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0
            ),
            new BasicMetaProperty<>(
              NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0
            ),
            new BasicMetaProperty<>(
              NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0
            ),
            new BasicMetaProperty<>(
              NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0
            ),
            new BasicMetaProperty<>(
              ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0
            ),
            new BasicMetaProperty<>(
              ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0
            ),
            new BasicMetaProperty<>(
              OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1
            ),
            new BasicMetaProperty<>(
              REF_COL_NAMES, Collections.emptyList(),
              BasicForeignKey::getRefColNames, (o, v) -> ((BasicModForeignKey)o).setRefColNames((List<String>)v), 0
            ),
          };
          /**
           * Both references are declared in metadata, but exportProperties writes only
           * REF_TABLE_REF.
           */
          static final BasicMetaProperty<MysqlForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(
              REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3
            ),
            new BasicMetaReference<>(
              REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0
            ),
          };
          static BasicMetaObject<MysqlForeignKey> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_KEY, MysqlForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, null);
          /**
           * Every property is assigned, including absent ones, which get their defaults. Importing
           * into an object that already has values therefore resets any key missing from
           * _properties rather than keeping the old value.
           */
          static void importProperties(@NotNull MysqlForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(15);
            if (_properties == null) $$$reportNull$$$0(16);
            {
              String value = _properties.get("ColNames");
              _obj.setColNames(value != null ? PropertyConverter.importListOfString(value) : Collections.emptyList());
            }
            {
              String value = _properties.get("Name");
              _obj.setName(value != null ? PropertyConverter.importString(value) : ModelConsts.NO_NAME);
            }
            {
              String value = _properties.get("NameQuoted");
              _obj.setNameQuoted(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("NameScripted");
              _obj.setNameScripted(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("NameSurrogate");
              _obj.setNameSurrogate(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("OnDelete");
              _obj.setOnDelete(value != null ? PropertyConverter.importCascadeRule(value) : CascadeRule.no_action);
            }
            {
              String value = _properties.get("OnUpdate");
              _obj.setOnUpdate(value != null ? PropertyConverter.importCascadeRule(value) : CascadeRule.no_action);
            }
            {
              String value = _properties.get("Outdated");
              _obj.setOutdated(value != null ? PropertyConverter.importBoolean(value) : false);
            }
            {
              String value = _properties.get("RefColNames");
              _obj.setRefColNames(value != null ? PropertyConverter.importListOfString(value) : Collections.emptyList());
            }
            // Only the table reference is imported here; the key reference in _REFERENCES is not
            // read from _properties.
            _obj.setRefTableRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
          }
        }

        static final class LightIndex extends LightBaseRegularElement implements MysqlIndex {
          static BasicMetaObject<MysqlIndex> META = new BasicMetaObject<>(
            ObjectKind.INDEX, MysqlIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

          LightIndex(@NotNull BasicMetaObject<MysqlIndex> meta) {
            super();
            // The constructor accepts only this class's own META, so the factory registered in
            // META is the single valid way to build an index.
            assert META == meta : "Invalid meta passed";
          }
          /**
           * Five boolean flags packed one per bit: bit 0 (mask 1), bit 1 (mask 2, outdated), bit 2
           * (mask 4, name quoted), bit 3 (mask 8, name scripted), bit 4 (mask 16, name surrogate).
           * Each mask must equal 1 shifted by its offset, and no two flags may share a bit, or one
           * setter would overwrite another flag.
           */
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          // properties
          @NotNull
          private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          public List<String> getColNames() {
           // The field is copied to a local first so that the null check and the return work on
           // the same value.
           List<String> myColNames =  this.myColNames;
           if (myColNames == null) $$$reportNull$$$0(5);
           return myColNames;
          }

          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before any assignment, so a frozen element is rejected with its
            // field left unchanged.
            checkFrozen();
            // The list is stored through immutable, so callers cannot change the model's column
            // list through a reference they kept. A null argument is passed to immutable
            // unchanged.
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs array is wrapped as a list and then goes through the same frozen check
            // and immutable copy as the list overload.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myComment = null;

          @Nullable
          public String getComment() {
            return myComment;
          }

          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Comments are deduplicated the same way names are. Null is allowed and means there is
            // no comment.
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          public String getName() {
           String myName =  this.myName;
           if (myName == null) $$$reportNull$$$0(6);
           return myName;
          }

          public void setName(@NotNull String name) {
            // A null name is reported before checkFrozen is called, so argument checking comes
            // ahead of the frozen-state check.
            if (name == null) $$$reportNull$$$0(7);
            checkFrozen();
            // Deduplicating the string lets equal names share one instance across the model.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          // boolean flags are packed into _compact0
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Rewrites only bit 2 of _compact0 and leaves the other packed flags as they were. The
            // cast back to byte is safe because every mask used here fits in the low five bits.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          /**
           * The outdated flag has a getter here but no setter in this class.
           */
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          private int myHashCode;
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }
          @Nullable
          @Override
          public ModNamingFamily<MysqlIndex> getParentFamily() {
            return null;
          }
          @Override
          public MysqlSchema getSchema() {
            return null;
          }
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) $$$reportNull$$$0(1);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            if (!(other instanceof MysqlIndex)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlIndex) other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(3);
            return s;
          }

          @NotNull
          @Override
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          /**
           * The clustering, condition and function-based accessors have no field in this class.
           * They are delegated in full to MysqlGeneratedModelUtil.
           */
          @Override
          public boolean isClustering() { return MysqlGeneratedModelUtil.isClustering(this); }
          @Override
          public void setClustering(boolean value) { MysqlGeneratedModelUtil.setClustering(this, value); }

          @Override
          @Nullable
          public String getCondition() { return MysqlGeneratedModelUtil.getCondition(this); }
          @Override
          public void setCondition(@Nullable String value) { MysqlGeneratedModelUtil.setCondition(this, value); }

          @Override
          public boolean isFunctionBased() { return MysqlGeneratedModelUtil.isFunctionBased(this); }
          @Override
          public void setFunctionBased(boolean value) { MysqlGeneratedModelUtil.setFunctionBased(this, value); }

          @Override
          public boolean isAutoCreated() { return MysqlGeneratedModelUtil.getAutoCreated(this); }
        }
      }
    }
  }

}
