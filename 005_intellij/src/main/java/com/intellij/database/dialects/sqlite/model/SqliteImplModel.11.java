package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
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
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the SQLite dialect. META ties Dbms.SQLITE to the root object type and to the
 * constructor used to create models.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META =
    new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    private int myHashCode;

    /**
     * Null because roots carry no reference properties; schemas and tables below do the same.
     */
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Kinds a root may contain directly: collations, modules, routines and schemas.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      _PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META,
        LightModule.META,
        LightRoutine.META,
        LightSchema.META
      });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;

      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * A schema directly contains tables, views and virtual tables.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class,
        LightSchema::new,
        LightSchema::importProperties,
        _PROPERTIES,
        _REFERENCES,
        new BasicMetaObject[]{
          LightTable.META,
          LightView.META,
          LightVirtualTable.META
        });

      static final class LightTable extends BaseModel.LightBaseRegularElement implements SqliteTable {
        private int myHashCode;

        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements SqliteForeignKey {

          /**
           * Entries follow alphabetical order of property name, and each default must match the
           * fallback used in importProperties. The list-valued setters go through a lambda with a
           * cast so the List overload is picked, since setColNames also has a varargs form.
           */
          static final BasicMetaProperty<SqliteForeignKey, ?>[] _PROPERTIES =
            new BasicMetaProperty[]{
              new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(),
                BasicColumniation::getColNames,
                (object, value) -> ((BasicModColumniation)object).setColNames((List<String>)value),
                0),
              new BasicMetaProperty<>(COMMENT, null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                2),
              new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable, 0
              ),
              new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled,
                BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred, 0
              ),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                BasicModNamedElement::setName, 0
              ),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted, 0
              ),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted, 0
              ),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate, 0
              ),
              new BasicMetaProperty<>(ON_DELETE, CascadeRule.no_action,
                BasicForeignKey::getOnDelete,
                BasicModForeignKey::setOnDelete,
                0),
              new BasicMetaProperty<>(ON_UPDATE, CascadeRule.no_action,
                BasicForeignKey::getOnUpdate,
                BasicModForeignKey::setOnUpdate,
                0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(REF_COL_NAMES, Collections.emptyList(),
                BasicForeignKey::getRefColNames,
                (object, value) -> ((BasicModForeignKey)object).setRefColNames((List<String>)value),
                0)
        };

          /**
           * Reference properties are kept apart from plain values and are also listed
           * alphabetically.
           */
          static final BasicMetaProperty<SqliteForeignKey, ?>[] _REFERENCES = new BasicMetaReference[]{
            new BasicMetaReference<>(REF_KEY_REF,
              BasicForeignKey::getRefKeyRef,
              BasicModForeignKey::setRefKeyRef,
              3),
            new BasicMetaReference<>(REF_TABLE_REF,
              BasicForeignKey::getRefTableRef,
              BasicModForeignKey::setRefTableRef,
              0)
          };

          /**
           * A null child list: foreign keys hold no nested objects.
           */
          static BasicMetaObject<SqliteForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SqliteForeignKey.class,
            LightForeignKey::new,
            LightForeignKey::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null);

          /**
           * All keys are read before any setter runs. Each listed property is then overwritten,
           * present in the map or not, so earlier values never survive an import.
           */
          static void importProperties(@NotNull SqliteForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String deferrable = _properties.get("Deferrable");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String refColNames = _properties.get("RefColNames");

            // Every absent key falls back to the same default that _PROPERTIES declares for that
            // property. An import with no keys therefore leaves these values as on a freshly built
            // foreign key.
            _obj.setColNames(colNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(colNames));
            _obj.setDeferrable(deferrable == null ? false : PropertyConverter.importBoolean(deferrable));
            _obj.setInitiallyDeferred(initiallyDeferred == null ? false : PropertyConverter.importBoolean(initiallyDeferred));
            _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            _obj.setOnDelete(onDelete == null ? CascadeRule.no_action : PropertyConverter.importCascadeRule(onDelete));
            _obj.setOnUpdate(onUpdate == null ? CascadeRule.no_action : PropertyConverter.importCascadeRule(onUpdate));
            _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            _obj.setRefColNames(refColNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(refColNames));
            // The referenced table is resolved from the same property map through the shared
            // importer, after every plain property is set.
            _obj.setRefTableRef(SqliteGeneratedModelUtil.refImporter()
              .importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
          }

          @Override
          @NotNull
          public BasicMetaObject<SqliteForeignKey> getMetaObject() {
            return META;
          }
        }

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements SqliteIndex {
          static BasicMetaObject<SqliteIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, SqliteIndex.class,
            LightIndex::new,
            LightIndex::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null);

          private int myHashCode;

          LightIndex(@NotNull BasicMetaObject<SqliteIndex> meta) {
            super();
            // Checked only when assertions are enabled; otherwise a mismatched meta object passes
            // unnoticed.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteIndex> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          /**
           * Backs the stored hash code, which reads 0 until this setter is called.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind are treated as equal order (0) instead of causing a
            // failure.
            if (!(other instanceof SqliteIndex)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteIndex)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isClustering() {
            return SqliteGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            SqliteGeneratedModelUtil.setClustering(this, clustering);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isFunctionBased() {
            return SqliteGeneratedModelUtil.isFunctionBased(this);
          }

          @Override
          public void setFunctionBased(boolean functionBased) {
            SqliteGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed flags: bit 0 unique, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4,
              0x00000010) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3,
              0x00000008) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2,
              0x00000004) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1,
              0x00000002) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0,
              0x00000001));

          /**
           * Starts empty so getColNames has a non-null value before any set.
           */
          @NotNull
          private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The frozen check runs before the field is written, so a rejected change leaves the
            // index untouched. Every setter here keeps that order.
            checkFrozen();
            myColNames = SqliteGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Delegates to the List overload so the frozen check and wrapping stay in one place. A
            // null array makes Arrays.asList throw, while the List overload accepts null.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myCondition = null;

          @Override
          @Nullable
          public String getCondition() {
            return myCondition;
          }

          @Override
          public void setCondition(@Nullable String condition) {
            checkFrozen();
            myCondition = SqliteGeneratedModelUtil.deduplicateNullable(condition);
          }

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          /**
           * Each mask equals 1 << shift (0x04 = 1 << 2), so the five flags occupy bits 0 to 4 and
           * fit in the byte. The initial value is 0, meaning every flag is false.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 2,
                0x00000004));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameQuoted), 2, 0x00000004);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 3,
                0x00000008));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameScripted), 3, 0x00000008);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 4,
                0x00000010));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameSurrogate), 4, 0x00000010);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 1,
                0x00000002));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(outdated), 1, 0x00000002);
          }

          /**
           * Starts empty, like myColNames, so the getter has a non-null value before any set.
           */
          @NotNull
          private Set<String> myReverseColNames = SqliteGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            checkFrozen();
            myReverseColNames = SqliteGeneratedModelUtil.immutable(reverseColNames);
          }

          @Override
          public boolean isUnique() {
            return PropertyConverter.extractBoolean(
              PropertyConverter.extractCompact(_compact0, 0,
                0x00000001));
          }

          @Override
          public void setUnique(boolean unique) {
            checkFrozen();
            // Only bit 0 changes. For example, with nameQuoted already set (0x04), setting unique
            // gives 0x04 | 0x01 = 0x05, and clearing it again gives 0x04.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(unique), 0, 0x00000001);
          }

          @Override
          @NotNull
          public List<? extends SqliteCollation> getColumnCollations() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends BasicReferenceInfo<? extends SqliteCollation>> getColumnCollationRefInfos() {
            // The infos are built from the stored refs under COLUMN_COLLATION_REFS.
            return BasicReferenceInfo.<SqliteCollation>create(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
          }

          private List<BasicReference> myColumnCollations = Collections.emptyList();

          @Override
          @NotNull
          public List<BasicReference> getColumnCollationRefs() {
            return myColumnCollations;
          }
        }
      }
    }
  }
}
