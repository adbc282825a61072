package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Ties this model class to the SQLite DBMS, with LightRoot.META as the meta object for the root
   * of every model it creates.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    private int myHashCode;
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * The root declares no references. Its children can only be collations, modules, routines and
     * schemas, as listed in the last argument.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES,
                                                                    _REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});

    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;

      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * Schemas can hold tables, views and virtual tables. A new child kind needs its META added
       * to this array.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new,
                                                                        LightSchema::importProperties, _PROPERTIES,
                                                                        _REFERENCES, new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});

      final static class LightView extends LightBaseRegularElement implements SqliteView {

      }

      /**
       * Virtual table element. Its boolean flags are packed into one byte, and its module is held
       * only as an unresolved reference.
       */
      final static class LightVirtualTable extends LightBaseRegularElement implements SqliteVirtualTable {
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Only this class's META may be passed in. The check runs only when assertions are
         * enabled.
         */
        LightVirtualTable(@NotNull BasicMetaObject<SqliteVirtualTable> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        /**
         * A virtual table built here is not linked to a parent or schema, so the parent, family
         * and schema accessors all return null.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<SqliteVirtualTable> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }


        /**
         * Indices, keys, foreign keys, checks and columns are always empty NullFamily instances.
         * This matches hasChildren() returning false.
         */
        @NotNull
        @Override
        public ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<SqliteVirtualTableColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Ordering is defined only against other virtual tables. Any other element compares as 0,
         * meaning no preference.
         */
        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof SqliteVirtualTable)) {
            return 0;
          }
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTable)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isSystem() {
          return SqliteGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          SqliteGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Packs five boolean flags into one byte, each under its own power-of-two mask: temporary
         * 1, outdated 2, nameQuoted 4, nameScripted 8, nameSurrogate 16. All start false. Each
         * getter and setter below must use the same shift and mask pair as this initializer, or
         * flags will overwrite one another.
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        @NotNull
        private List<String> myArguments = SqliteGeneratedModelUtil.immutable(Collections.<String>emptyList());

        @NotNull
        @Override
        public List<String> getArguments() {
          return myArguments;
        }

        /**
         * Every setter calls checkFrozen() before writing, so a frozen element rejects changes,
         * including those made through importProperties.
         */
        @Override
        public void setArguments(@Nullable List<String> arguments) {
          checkFrozen();
          myArguments = SqliteGeneratedModelUtil.immutable(arguments);
        }

        /**
         * Delegates through Arrays.asList. A null array reference throws NullPointerException
         * here, before the list overload is reached.
         */
        @Override
        public void setArguments(String ... arguments) {
          setArguments(Arrays.asList(arguments));
        }

        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        @Override
        public boolean isTemporary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setTemporary(boolean temporary) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 0, 1);
        }

        @Nullable
        @Override
        public SqliteModule getModule() {
          return null;
        }

        /**
         * Pairs the stored reference with MODULE_REF. The module itself is reached through this
         * info, not through getModule().
         */
        @Nullable
        @Override
        public BasicReferenceInfo<? extends SqliteModule> getModuleRefInfo() {
          return BasicReferenceInfo.create(this, MODULE_REF, getModuleRef());
        }

        private BasicReference myModule = null;

        @Nullable
        @Override
        public BasicReference getModuleRef() {
          return myModule;
        }

        @Override
        public void setModuleRef(@Nullable BasicReference ref) {
          myModule = ref;
        }


        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults: a non-empty argument list, a name
         * other than NO_NAME, and flags that are true. importProperties restores the default for
         * each missing key, so export and import round-trip. Each default here must match both the
         * field initializers and _PROPERTIES.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          List<String> arguments = getArguments();
          if (!arguments.isEmpty()) {
            consumer.accept("Arguments", PropertyConverter.exportListOfString(arguments));
          }
          String name = getName();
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
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          boolean temporary = isTemporary();
          if (temporary) {
            consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
          BasicReference module = getModuleRef();
          // The module reference is always handed to the exporter, which decides how it is
          // written.
          SqliteGeneratedModelUtil.refImporter().exportReference(module, MODULE_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Sets every property whether or not its key is present. An import therefore replaces the
         * element's previous state instead of merging into it. Comment and system are neither read
         * here nor written by exportProperties.
         */
        static void importProperties(@NotNull SqliteVirtualTable _obj, @NotNull NameValueGetter<String> _properties) {
          String arguments = _properties.get("Arguments");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String temporary = _properties.get("Temporary");
          _obj.setArguments(arguments != null ? PropertyConverter.importListOfString(arguments) : Collections.<String>emptyList());
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          // The reference is imported under MODULE_REF, the same key the export uses, which keeps
          // the two in step.
          _obj.setModuleRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MODULE_REF, _properties));
        }

        /**
         * The metadata table of properties with their defaults and accessors. Defaults must agree
         * with the field initializers and with the import fallbacks.
         */
        @SuppressWarnings("unchecked")
        final static BasicMetaProperty<SqliteVirtualTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(ARGUMENTS, Collections.<String>emptyList(), SqliteVirtualTable::getArguments, (given0, given1) -> {
            ((SqliteVirtualTable)given0).setArguments((List)given1);
          }, 0),
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
          new BasicMetaProperty<>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 0)
        };

        /**
         * MODULE_REF is the only reference this element declares. Its accessors read and write the
         * myModule field.
         */
        final static BasicMetaProperty<SqliteVirtualTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(MODULE_REF, SqliteVirtualTable::getModuleRef, SqliteVirtualTable::setModuleRef, 0)
        };
      }
    }
  }
}
