package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Model meta for SQLite. It binds the dialect to the root meta and uses SqliteImplModel::new as
   * the model factory.
   */
  public final static BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    private int myHashCode;

    /**
     * The root's child kinds are collations, modules, routines and schemas. Schemas in turn hold
     * tables, views and virtual tables.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;
      @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});

      static final class LightTable extends BaseModel.LightBaseRegularElement implements SqliteTable {
        private int myHashCode;
        @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements SqliteTableColumn {
          /**
           * Columns are leaves, so null is passed for their child meta objects.
           */
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteTableColumn> getMetaObject() {
            final BasicMetaObject t = META;
            if (t == null) {
              $$$reportNull$$$0(15);
            }
            return t;
          }

        }

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements SqliteForeignKey {
          static BasicMetaObject<SqliteForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, SqliteForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, null);
          private int myHashCode;

          /**
           * The assertion accepts only this class's own META and runs only when assertions are
           * enabled. The argument is not otherwise used.
           */
          LightForeignKey(@NotNull BasicMetaObject<SqliteForeignKey> meta) {
              assert META == meta: "Invalid meta passed";
          }

          /**
           * This light element always reports no parent, no major object, no parent family and no
           * schema.
           */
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
          public ModNamingFamily<SqliteForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // Holds the hash code handed in by the base class. getStoredHashCode returns it
            // unchanged, and it is 0 until set.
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
            Iterable<? extends BasicElement> t = SqliteGeneratedModelUtil.getPredecessors(this);
            if (t == null) {
              $$$reportNull$$$0(1);
            }
            return t;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement e) {
            if (e == null) {
              $$$reportNull$$$0(2);
            }
            // Elements that are not foreign keys all get order 0. Only pairs of foreign keys are
            // ranked, by the shared utility.
            if (!(e instanceof SqliteForeignKey)) {
              return 0;
            }
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteForeignKey) e);
          }

          @Override
          @NotNull
          public String identity(boolean withState, boolean qualified, boolean quoted) {
            String t = SqliteGeneratedModelUtil.identity(this, withState, qualified, quoted);
            if (t == null) {
              $$$reportNull$$$0(3);
            }
            return t;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String t = SqliteGeneratedModelUtil.getDisplayName(this);
            if (t == null) {
              $$$reportNull$$$0(4);
            }
            return t;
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
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Flags in bits 11..6, on-delete rule in bits 5..3, on-update rule in bits 2..0
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7)
          );

          @Override
          @NotNull
          public List<String> getColNames() {
            List<String> t = myColNames;
            if (t == null) {
              $$$reportNull$$$0(5);
            }
            return t;
          }

          @Override
          public void setColNames( @Nullable List<String> names) {
            // checkFrozen runs before the field is replaced; every setter here except
            // setRefTableRef does the same.
            checkFrozen();
            // Null is accepted here. What is stored is whatever immutable returns for the
            // argument, and getColNames requires that result to be non-null.
            myColNames = SqliteGeneratedModelUtil.immutable(names);
          }

          @Override
          public void setColNames( String... names) {
            // Arrays.asList wraps the varargs array as a list, and the list overload then decides
            // what is stored.
            setColNames(Arrays.asList(names));
          }
          @NotNull private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public boolean isDeferrable() {
            // Bit 7 (mask 128 = 1 << 7) holds the deferrable flag. Every getter and setter here
            // must use the same shift and mask as the initializer of _compact0, or they will read
            // and write different bits.
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
            return value;
          }

          @Override
          public void setDeferrable( boolean deferrable) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable ), 7,128);
          }

          @Override
          public boolean isInitiallyDeferred() {
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            return value;
          }

          @Override
          public void setInitiallyDeferred( boolean initiallyDeferred) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred ), 6,64);
          }
          @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            String t = myName;
            if (t == null) {
              $$$reportNull$$$0(6);
            }
            return t;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(7);
            }
            checkFrozen();
            // Names pass through deduplicate on every write, the same way the NO_NAME default is
            // initialised.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
            return value;
          }

          @Override
          public void setNameQuoted( boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted ), 9,512);
          }

          @Override
          public boolean isNameScripted() {
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
            return value;
          }

          @Override
          public void setNameScripted( boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted ), 10,1024);
          }

          @Override
          public boolean isNameSurrogate() {
            // The flags run from the top: nameSurrogate is bit 11 (2048), nameScripted bit 10
            // (1024), nameQuoted bit 9 (512), outdated bit 8 (256), deferrable bit 7 (128) and
            // initiallyDeferred bit 6 (64).
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
            return value;
          }

          @Override
          public void setNameSurrogate( boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate ), 11,2048);
          }

          @Override
          @NotNull
          public CascadeRule getOnDelete() {
            // The on-delete rule sits in bits 5..3. Mask 56 is 7 << 3, which gives three bits for
            // ordinals 0..7, so a CascadeRule constant with a larger ordinal would not fit.
            CascadeRule value = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
            if (value == null) {
              $$$reportNull$$$0(8);
            }
            return value;
          }

          @Override
          public void setOnDelete( @NotNull CascadeRule onDelete) {
            if (onDelete == null) {
              $$$reportNull$$$0(9);
            }
            checkFrozen();
            // Writing with shift 3 and mask 56 replaces only the on-delete bits. The flags above
            // and the on-update bits below keep their values.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete ), 3,56);
          }

          @Override
          @NotNull
          public CascadeRule getOnUpdate() {
            // The on-update rule sits in bits 2..0 under mask 7, with the same three-bit width as
            // on-delete.
            CascadeRule value = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
            if (value == null) {
              $$$reportNull$$$0(10);
            }
            return value;
          }

          @Override
          public void setOnUpdate( @NotNull CascadeRule onUpdate) {
            if (onUpdate == null) {
              $$$reportNull$$$0(11);
            }
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate ), 0,7);
          }

          @Override
          public boolean isOutdated() {
            boolean value = PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
            return value;
          }

          @Override
          public void setOutdated( boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated ), 8,256);
          }

          @Override
          @NotNull
          public List<String> getRefColNames() {
            List<String> t = myRefColNames;
            if (t == null) {
              $$$reportNull$$$0(12);
            }
            return t;
          }

          @Override
          public void setRefColNames( @Nullable List<String> names) {
            checkFrozen();
            myRefColNames = SqliteGeneratedModelUtil.immutable(names);
          }

          @Override
          public void setRefColNames( String... names) {
            setRefColNames(Arrays.asList(names));
          }
          @NotNull private List<String> myRefColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          /**
           * The key is always null here. The reference to it is kept by the shared utility through
           * setRefKeyRef and getRefKeyRef.
           */
          @Override
          @Nullable
          public BasicModKey getRefKey() {
            return null;
          }

          @Override
          public void setRefKeyRef( @Nullable BasicReference referenceConverter) {
            SqliteGeneratedModelUtil.setRefKeyRef(this, referenceConverter);
          }

          @Override
          @Nullable
          public BasicReference getRefKeyRef() {
            return SqliteGeneratedModelUtil.getRefKeyRef(this);
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            // The info pairs this key with REF_KEY_REF and whatever getRefKeyRef returns at the
            // time of the call, which may be null.
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }


          /**
           * The target table is always null here. It is held only as a reference in myRefTable,
           * set and read through the Ref accessors below.
           */
          @Override
          @Nullable
          public SqliteTable getRefTable() {
            return null;
          }

          @Override
          public void setRefTableRef( @Nullable BasicReference value) {
            myRefTable = value;
          }

          @Override
          @Nullable
          public BasicReference getRefTableRef() {
            return myRefTable;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteTable> getRefTableRefInfo() {
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          private BasicReference myRefTable = null;

          /**
           * Foreign keys have no child kinds: their META passes null for children, which matches
           * this method always returning false.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from the field defaults are written. Empty lists, false flags,
           * the NO_NAME name and no_action rules are left out, so a reader must fall back to those
           * same defaults for any absent name.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(13);
            }
            List<String> p_colNames = getColNames();
            if (!p_colNames.isEmpty()) {
              _properties.accept("ColNames", PropertyConverter.exportListOfString(p_colNames));
            }
            boolean p_deferrable = isDeferrable();
            if (p_deferrable) {
              _properties.accept("Deferrable", PropertyConverter.export(p_deferrable));
            }
            boolean p_initiallyDeferred = isInitiallyDeferred();
            if (p_initiallyDeferred) {
              _properties.accept("InitiallyDeferred", PropertyConverter.export(p_initiallyDeferred));
            }
            String p_name = getName();
            if (p_name != null && (!SqliteGeneratedModelUtil.eq(p_name, ModelConsts.NO_NAME))) {
              _properties.accept("Name", PropertyConverter.export(p_name));
            }
            boolean p_nameQuoted = isNameQuoted();
            if (p_nameQuoted) {
              _properties.accept("NameQuoted", PropertyConverter.export(p_nameQuoted));
            }
            boolean p_nameScripted = isNameScripted();
            if (p_nameScripted) {
              _properties.accept("NameScripted", PropertyConverter.export(p_nameScripted));
            }
            boolean p_nameSurrogate = isNameSurrogate();
            if (p_nameSurrogate) {
              _properties.accept("NameSurrogate", PropertyConverter.export(p_nameSurrogate));
            }
            CascadeRule p_onDelete = getOnDelete();
            if (p_onDelete != null && (!SqliteGeneratedModelUtil.eq(p_onDelete, CascadeRule.no_action))) {
              _properties.accept("OnDelete", PropertyConverter.export(p_onDelete));
            }
            CascadeRule p_onUpdate = getOnUpdate();
            if (p_onUpdate != null && (!SqliteGeneratedModelUtil.eq(p_onUpdate, CascadeRule.no_action))) {
              _properties.accept("OnUpdate", PropertyConverter.export(p_onUpdate));
            }
            boolean p_outdated = isOutdated();
            if (p_outdated) {
              _properties.accept("Outdated", PropertyConverter.export(p_outdated));
            }
            List<String> p_refColNames = getRefColNames();
            if (!p_refColNames.isEmpty()) {
              _properties.accept("RefColNames", PropertyConverter.exportListOfString(p_refColNames));
            }
            BasicReference p_refTable = getRefTableRef();
            // The referenced table is written through the shared reference importer under
            // REF_TABLE_REF. The reference-key link is not written by this method.
            SqliteGeneratedModelUtil.refImporter().exportReference(p_refTable, REF_TABLE_REF, _properties);
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(14);
            }
            importProperties(this, _properties);
          }
        }
      }
    }
  }
}
