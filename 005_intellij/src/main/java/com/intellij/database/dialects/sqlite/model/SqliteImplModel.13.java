package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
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
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * The model meta object ties the SQLite dialect to LightRoot.META. Reading it initializes the
   * nested classes, whose META fields the root lists as children.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    private int myHashCode;
    /**
     * The root has no references; null here is passed straight into META below.
     */
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Collations, modules, routines and schemas are the only kinds directly under the root.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT,
                                                                    SqliteRoot.class,
                                                                    LightRoot::new,
                                                                    LightRoot::importProperties,
                                                                    LightRoot._PROPERTIES,
                                                                    LightRoot._REFERENCES,
                                                                    new BasicMetaObject[]{LightCollation.META,
                                                                                          LightModule.META,
                                                                                          LightRoutine.META,
                                                                                          LightSchema.META});
    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {

      private int myHashCode;
      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * A schema holds tables, views and virtual tables; other kinds can only appear deeper or at
       * the root.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA,
                                                                        SqliteSchema.class,
                                                                        LightSchema::new,
                                                                        LightSchema::importProperties,
                                                                        LightSchema._PROPERTIES,
                                                                        LightSchema._REFERENCES,
                                                                        new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});
      static final class LightTable extends LightBaseRegularElement implements SqliteTable {

        static final class LightKey extends LightBaseRegularElement implements SqliteKey {

          // the primary flag is packed into the _compact0 byte
          @Override
          public boolean isPrimary() {
            // The offset 3 and width 8 here must match the pair used in setPrimary, or a stored
            // flag reads back as a different bit.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setPrimary(boolean primary) {
            // This runs before _compact0 is touched, so a key that fails the check never gets its
            // bit changed.
            checkFrozen();
            int mod = PropertyConverter.compactBoolean(primary);
            // applyCompact works on an int, and the byte cast keeps its low 8 bits; the (3, 8)
            // pair must match isPrimary.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, mod, 3, 8);

          }

          @Override
          @Nullable
          public SqliteIndex getUnderlyingIndex() {
            return null;
          }

          /**
           * Null until an import or setUnderlyingIndexRef supplies a reference; a null value is
           * passed on to the ref info and the exporter as is.
           */
          private BasicReference myUnderlyingIndex = null;

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteIndex> getUnderlyingIndexRefInfo() {
            // The info is built from the stored reference, so it reflects whatever
            // setUnderlyingIndexRef last received.
            return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          @Override
          @Nullable
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          
          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            myUnderlyingIndex = ref;
          }

          @Override
          public boolean hasChildren() {
            // Matches the null child array in META: a key never owns child elements.
            return false;
          }

          /**
           * Only values that differ from the fallbacks in importProperties are written: an empty
           * list, NO_NAME, false and null are skipped. Import restores each skipped value, so a
           * round trip keeps the key intact. For example, an unnamed primary key with no columns
           * exports just Primary=true, plus whatever the reference exporter writes.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
            consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // A null name is also left out, and import then sets NO_NAME, so null does not survive
            // a round trip.
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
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
            SqliteOnConflictAlgorithm onConflict = getOnConflict();
            if (onConflict != null) {
            consumer.accept("OnConflict", PropertyConverter.export(onConflict));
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
            // This call is made even when the reference is null, and the shared exporter decides
            // what, if anything, to write.
            SqliteGeneratedModelUtil.refImporter().exportReference(underlyingIndex, UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // The work is kept in a static method so that META can use LightKey::importProperties
            // without an instance.
            importProperties(this, _properties);
          }

          /**
           * Every property this method handles is set, and an absent entry is replaced by its
           * default. Importing into a key that already has values therefore resets the ones not
           * present instead of keeping them. Comment, Deferrable, Disabled and InitiallyDeferred
           * are neither exported nor imported here.
           */
          static void importProperties(@NotNull SqliteKey _obj,
                                       @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onConflict = _properties.get("OnConflict");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            _obj.setUnderlyingIndexRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties));
          }

          /**
           * Each entry gives the property, its default, a getter, a setter and an int flag. The
           * defaults for ColNames, Name, the Name* flags, OnConflict, Outdated and Primary must
           * stay equal to the fallbacks in importProperties, or export will skip values that
           * import does not restore. Entries are in alphabetical order of the property constant.
           */
          static final BasicMetaProperty<SqliteKey, ?>[] _PROPERTIES = {
            new BasicMetaProperty<SqliteKey, List<String>>(COL_NAMES,
                                                           Collections.emptyList(),
                                                           BasicColumniation::getColNames,
                                                           (obj, value) -> ((BasicModColumniation)obj).setColNames(value), 0),
            new BasicMetaProperty<SqliteKey, String>(COMMENT,
                                                     null,
                                                     BasicNamedElement::getComment,
                                                     BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(DEFERRABLE,
                                                      false,
                                                      BasicConstraint::isDeferrable,
                                                      BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(DISABLED,
                                                      false,
                                                      BasicToggleable::isDisabled,
                                                      BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<SqliteKey, Boolean>(INITIALLY_DEFERRED,
                                                      false,
                                                      BasicConstraint::isInitiallyDeferred,
                                                      BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<SqliteKey, String>(NAME,
                                                     ModelConsts.NO_NAME,
                                                     BasicNamedElement::getName,
                                                     BasicModNamedElement::setName, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_QUOTED,
                                                      false,
                                                      BasicNamedElement::isNameQuoted,
                                                      BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_SCRIPTED,
                                                      false,
                                                      BasicNamedElement::isNameScripted,
                                                      BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(NAME_SURROGATE,
                                                      false,
                                                      BasicNamedElement::isNameSurrogate,
                                                      BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<SqliteKey, SqliteOnConflictAlgorithm>(ON_CONFLICT,
                                                                        null,
                                                                        SqliteConstraint2::getOnConflict,
                                                                        SqliteConstraint2::setOnConflict, 0),
            new BasicMetaProperty<SqliteKey, Boolean>(OUTDATED,
                                                      false,
                                                      BasicElement::isOutdated,
                                                      BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteKey, Boolean>(PRIMARY,
                                                      false,
                                                      BasicKey::isPrimary,
                                                      BasicModKey::setPrimary, 0)
          };

          /**
           * The underlying index is kept as a reference and not a property, so it is listed here
           * and handled by the reference importer and exporter.
           */
          static final BasicMetaProperty<SqliteKey, ?>[] _REFERENCES = {
            new BasicMetaReference<>(UNDERLYING_INDEX_REF,
                                     BasicKey::getUnderlyingIndexRef,
                                     BasicModKey::setUnderlyingIndexRef, 1)
          };
          /**
           * _PROPERTIES and _REFERENCES are declared above this field, so static initialization
           * has already set them when they are passed in. Moving META above them would hand null
           * to the meta object. The null child array makes keys leaves, which matches hasChildren
           * returning false.
           */
          static BasicMetaObject<SqliteKey> META = new BasicMetaObject<>(ObjectKind.KEY,
                                                                         SqliteKey.class,
                                                                         LightKey::new,
                                                                         LightKey::importProperties,
                                                                         LightKey._PROPERTIES,
                                                                         LightKey._REFERENCES,
                                                                         null);

          @NotNull
          @Override
          public BasicMetaObject<SqliteKey> getMetaObject() {
            // Every key shares the one static META; the instance field is not consulted.
            return META;
          }
        }

        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {

          static final BasicMetaProperty<SqliteTrigger, ?>[] _REFERENCES = null;
          /**
           * Import is delegated to LightTriggerBase::importProperties, so triggers share the base
           * class property handling.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER,
                                                                             SqliteTrigger.class,
                                                                             LightTrigger::new,
                                                                             LightTriggerBase::importProperties,
                                                                             LightTrigger._PROPERTIES,
                                                                             LightTrigger._REFERENCES,
                                                                             null);

          /**
           * The meta argument is taken only so that LightTrigger::new fits the factory slot of
           * BasicMetaObject. It is checked against META only when assertions are enabled, and is
           * otherwise ignored.
           */
          LightTrigger(@NotNull BasicMetaObject<SqliteTrigger> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @NotNull
          @Override
          public BasicMetaObject<SqliteTrigger> getMetaObject() {
            return META;
          }
        }

        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;
        /**
         * The child array lists the meta objects that can appear under a table: checks, columns,
         * foreign keys, indices, keys and triggers.
         */
        static BasicMetaObject<SqliteTable> META = new BasicMetaObject<>(ObjectKind.TABLE,
                                                                         SqliteTable.class,
                                                                         LightTable::new,
                                                                         LightTable::importProperties,
                                                                         LightTable._PROPERTIES,
                                                                         LightTable._REFERENCES,
                                                                         new BasicMetaObject[]{LightCheck.META,
                                                                                               LightTableColumn.META,
                                                                                               LightForeignKey.META,
                                                                                               LightIndex.META,
                                                                                               LightKey.META,
                                                                                               LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteTable> getMetaObject() {
          return META;
        }
      }

      static final class LightView extends LightBaseRegularElement implements SqliteView {

        /**
         * A view lists only view columns and triggers as children, which matches the empty
         * families returned below for indices, keys and foreign keys.
         */
        static BasicMetaObject<SqliteView> META = new BasicMetaObject<>(ObjectKind.VIEW,
                                                                        SqliteView.class,
                                                                        LightView::new,
                                                                        LightView::importProperties,
                                                                        LightView._PROPERTIES,
                                                                        LightView._REFERENCES,
                                                                        new BasicMetaObject[]{LightViewColumn.META, LightTrigger.META});

        /**
         * As with triggers, meta is only asserted and not stored; getMetaObject always returns the
         * static META.
         */
        LightView(@NotNull BasicMetaObject<SqliteView> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<SqliteView> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          this.myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return this.myHashCode;
        }

        private int myHashCode;

        /**
         * NullFamily.INSTANCE serves for indices, keys and foreign keys alike, since a view holds
         * none of them.
         */
        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }
      }
    }
  }
}
