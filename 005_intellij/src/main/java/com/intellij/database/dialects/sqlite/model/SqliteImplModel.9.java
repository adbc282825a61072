package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META,
                                                                              SqliteModel.class, SqliteImplModel::new);
  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds under the root are collations, modules, routines and schemas. The root declares
     * no references, so _REFERENCES is null.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class,
                                                                    LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                    new BasicMetaObject[]{
                                                                      LightCollation.META,
                                                                      LightModule.META,
                                                                      LightRoutine.META,
                                                                      LightSchema.META,
                                                                    });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements SqliteSchema {

      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * Schemas hold tables, views and virtual tables. Schemas have no references of their own.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class,
                                                                        LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES,
                                                                        new BasicMetaObject[]{
                                                                          LightTable.META,
                                                                          LightView.META,
                                                                          LightVirtualTable.META,
                                                                        });

      static final class LightTable extends BaseModel.LightBaseRegularElement implements SqliteTable {
        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements SqliteTableColumn {

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2);
            }
            // Columns order only against other SqliteTableColumn instances. Any other element
            // compares as 0.
            if (!(other instanceof SqliteTableColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTableColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) {
              $$$reportNull$$$0(3);
            }
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          /**
           * Delegated to SqliteGeneratedModelUtil, and separate from isAutoIncrement, which reads
           * the packed flag.
           */
          @Override
          public boolean isAutoInc() {
            return SqliteGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            SqliteGeneratedModelUtil.setAutoInc(this, autoInc);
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
          public boolean isComputed() {
            return SqliteGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return SqliteGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            SqliteGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          /**
           * Reads through SqliteGeneratedModelUtil.getAutoCreated, and has no setter in this
           * class.
           */
          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed flags: nameSurrogate, nameScripted, nameQuoted, outdated, notNull, autoIncrement, columnKind, onNullConflict
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ColumnKind.NORMAL), 3, 24) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 7));

          /**
           * Bit layout of _compact0, as the masks show: onNullConflict in bits 0-2 (mask 7),
           * columnKind in bits 3-4 (mask 24), autoIncrement bit 5 (32), notNull bit 6 (64),
           * outdated bit 7 (128), nameQuoted bit 8 (256), nameScripted bit 9 (512), nameSurrogate
           * bit 10 (1024). The masks do not overlap and all lie below bit 11, so the cast to short
           * keeps every flag. Each shift equals the lowest set bit of its mask; for example 24 is
           * binary 11000, lowest bit 3.
           */
          @Override
          public boolean isAutoIncrement() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setAutoIncrement(boolean autoIncrement) {
            checkFrozen();
            // Each setter passes only its own shift and mask, so the other flags packed in
            // _compact0 are left as they were. With the layout above, autoIncrement alone occupies
            // the value 32.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoIncrement), 5, 32);
          }

          @Override
          @NotNull
          public ColumnKind getColumnKind() {
            ColumnKind kind = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 24), PropertyConverter.T_COLUMN_KIND);
            if (kind == null) {
              $$$reportNull$$$0(5);
            }
            return kind;
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            if (columnKind == null) {
              $$$reportNull$$$0(6);
            }

            checkFrozen();
            // columnKind has only two bits, so at most four ColumnKind codes fit. Adding codes
            // needs a wider mask and moving every flag above it, both here and in the initializer.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 3, 24);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            // null is allowed here and is the default that exportProperties omits.
            myDefaultExpression = SqliteGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @NotNull
          private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            // Copied into a local so that the null check and the return see the same value.
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(7);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(8);
            }

            checkFrozen();
            // Goes through deduplicate, the same path as the field initializer, so every stored
            // name has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 6, 64);
          }

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnNullConflict() {
            return PropertyConverter.extractNullableEnum(
              PropertyConverter.extractCompact(_compact0, 0, 7),
              SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM
            );
          }

          @Override
          public void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm onNullConflict) {
            checkFrozen();
            // The nullable encoding, including null, must fit in the three bits of mask 7, which
            // gives eight codes. Widening it shifts every flag above.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(onNullConflict), 0, 7);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
          }

          /**
           * 0 matches the POSITION default in _PROPERTIES and the value importProperties uses when
           * the key is absent.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          /**
           * NO_DAS_TYPE is the default. exportProperties skips it and importProperties restores it
           * when StoredType is absent.
           */
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(9);
            }
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
              $$$reportNull$$$0(10);
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          @Nullable
          public SqliteCollation getCollation() {
            // Always null here. The collation is held only as the BasicReference in myCollation,
            // exposed by getCollationRef and getCollationRefInfo.
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends SqliteCollation> getCollationRefInfo() {
            return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
          }

          private BasicReference myCollation = null;

          @Override
          @Nullable
          public BasicReference getCollationRef() {
            return myCollation;
          }

          @Override
          public void setCollationRef(@Nullable BasicReference ref) {
            myCollation = ref;
          }


          /**
           * Columns are leaves: META passes null for child kinds.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults listed in _PROPERTIES.
           * importProperties turns an absent key back into that same default, so the defaults must
           * agree in all three places or a round trip changes the value. AutoInc, Comment,
           * Computed and SequenceIdentity are never written here.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(11);
            }

            boolean autoIncrement = isAutoIncrement();
            if (autoIncrement) {
              consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            }

            ColumnKind columnKind = getColumnKind();
            if (columnKind != null && !SqliteGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) {
              consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            }

            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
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

            boolean notNull = isNotNull();
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }

            SqliteOnConflictAlgorithm onNullConflict = getOnNullConflict();
            if (onNullConflict != null) {
              consumer.accept("OnNullConflict", PropertyConverter.export(onNullConflict));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            short position = getPosition();
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }

            DasType storedType = getStoredType();
            if (storedType != null && !SqliteGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            BasicReference collation = getCollationRef();
            SqliteGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(collation, COLLATION_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }

            importProperties(this, _properties);
          }

          /**
           * Reads every key first, then sets every property. A key missing from _properties
           * therefore resets that property to its default rather than keeping the current value.
           * Every setter except setCollationRef calls checkFrozen, so this must run before the
           * element is frozen.
           */
          static void importProperties(@NotNull SqliteTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(13);
            }

            if (_properties == null) {
              $$$reportNull$$$0(14);
            }

            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String defaultExpression = _properties.get("DefaultExpression");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onNullConflict = _properties.get("OnNullConflict");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");

            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBoolean(autoIncrement) : false);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnNullConflict(onNullConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onNullConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Position 0 is both the default and the value exportProperties omits. A stored 0 and
            // an absent key import the same.
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);

            // Uses the meta object and COLLATION_REF rather than a named key, matching
            // exportReference in exportProperties.
            _obj.setCollationRef(SqliteGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

          /**
           * Entries are ordered by property constant name. The entries marked 2 are exactly those
           * whose accessors delegate to SqliteGeneratedModelUtil, and exportProperties and
           * importProperties both leave them out.
           */
          static final BasicMetaProperty<SqliteTableColumn, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2),
            new BasicMetaProperty<>(AUTO_INCREMENT, false, SqliteTableColumn::isAutoIncrement, SqliteTableColumn::setAutoIncrement, 0),
            new BasicMetaProperty<>(COLUMN_KIND, ColumnKind.NORMAL, SqliteTableColumn::getColumnKind, SqliteTableColumn::setColumnKind, 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(ON_NULL_CONFLICT, null, SqliteTableColumn::getOnNullConflict, SqliteTableColumn::setOnNullConflict, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };

          /**
           * Collation is the column's only reference. It is exported and imported through
           * COLLATION_REF by the reference importer, not through the plain property keys.
           */
          static final BasicMetaProperty<SqliteTableColumn, ?>[] _REFERENCES = {
            new BasicMetaReference<>(COLLATION_REF, SqliteTableColumn::getCollationRef, SqliteTableColumn::setCollationRef, 0),
          };

          /**
           * The null child array agrees with hasChildren returning false.
           */
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteTableColumn.class,
                                                                                 LightTableColumn::new, LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES,
                                                                                 null);
        }
      }
    }
  }
}
