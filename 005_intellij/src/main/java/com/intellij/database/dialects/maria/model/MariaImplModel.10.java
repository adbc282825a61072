package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHideableObject;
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

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the Maria dialect. META ties Dbms.MARIA to the root meta object and to the constructor
 * that builds an empty model.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META,
                                                                             MariaModel.class, MariaImplModel::new);


  /**
   * Root of the Maria object tree. In its flag byte, bits 0-1 (mask 3) hold a nullable enum that
   * starts as null, and bit 2 (mask 4) holds a boolean that starts false.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    // boolean and enum properties packed into bit ranges of one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root declares no references, so this is null rather than an array.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The child kinds a root may hold are collations, schemas and users, in that order.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new,
                                                                   LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                   new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    /**
     * Schema node. Its only reference is its collation, and its children are routines, events,
     * tables and views.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {

      /**
       * A new schema starts with the NO_NAME sentinel, never null, so code reading the name need
       * not check for null.
       */
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private BasicReference myCollation = null;

      /**
       * Index 0 is the only reference slot. A new reference for schemas must be added here as well
       * as to the getter and setter.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES =
        {new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef,
                                  MysqlBaseSchema::setCollationRef, 0)};

      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class,
                                                                       LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES,
                                                                       new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META});

      /**
       * Table node. Like a schema, it keeps its collation as an unresolved reference.
       */
      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private BasicReference myCollation = null;

        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES =
          {new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef,
                                    MysqlBaseTable::setCollationRef, 0)};

        /**
         * Leaf column of a Maria table. It holds no child objects, which is why hasChildren()
         * returns false and META passes null for child kinds.
         */
        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements MariaTableColumn {

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Column booleans share one byte, read with the same shift and mask their setters write.
           * Bit 3 (8) is notNull, bit 4 (16) outdated, bit 5 (32) nameQuoted, bit 6 (64)
           * nameScripted and bit 7 (128) nameSurrogate. For example, notNull plus nameQuoted gives
           * 8 | 32 = 40.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          /**
           * checkFrozen runs before the write, so a frozen column is checked before its name
           * changes.
           */
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          /**
           * applyCompact replaces only the bits under mask 32 and leaves the other flags as they
           * were. The cast keeps the low eight bits.
           */
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          /**
           * Mask 128 is the sign bit of a Java byte, so while this flag is set, _compact0 holds a
           * negative value.
           */
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 3, 8);
          }

          @Nullable
          private String myOnUpdate = null;

          @Nullable
          @Override
          public String getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          /**
           * Null is allowed here and means no ON UPDATE clause. Export then omits the key.
           */
          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            checkFrozen();
            myOnUpdate = MariaGeneratedModelUtil.deduplicateNullable(onUpdate);
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          /**
           * Zero is the default. It is not exported, and import restores it when the key is
           * absent.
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

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          /**
           * NO_DAS_TYPE stands in for a missing type, so getStoredType never returns null.
           */
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Nullable
          @Override
          public MariaCollation getCollation() {
            return null;
          }

          /**
           * This wraps the stored, unresolved collation reference together with this column and
           * COLLATION_REF.
           */
          @Override
          @Nullable
          public BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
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

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. These defaults match the
           * import fallbacks and the _PROPERTIES defaults, so export followed by import restores
           * the same state. For example, position 0 or ColumnKind.NORMAL produces no entry, and
           * import sets them back to 0 and NORMAL.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            BigInteger autoIncrement = getAutoIncrement();
            if (autoIncrement != null) {
              consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            }
            ColumnKind columnKind = getColumnKind();
            // NORMAL is the import default, so writing it would only add a redundant key.
            if (columnKind != null && !MariaGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) {
              consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            }
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
            boolean hidden = isHidden();
            if (hidden) {
              consumer.accept("Hidden", PropertyConverter.export(hidden));
            }
            String name = getName();
            // NO_NAME is the sentinel for an unnamed column. It is left out so import falls back
            // to it.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            String onUpdate = getOnUpdate();
            if (onUpdate != null) {
              consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            // A short, so positions range from -32768 to 32767. Zero is skipped as the default.
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            if (storedType != null && !MariaGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
            // The collation is exported as a reference under the COLLATION_REF key, not as a plain
            // property.
            BasicReference collation = getCollationRef();
            MariaGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(collation, COLLATION_REF, consumer);
          }

          /**
           * The instance form goes through the same static routine that META registers for import.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * All keys are read first, and then every setter is called. An absent key resets its
           * property to the default, so an import fully overwrites earlier state instead of
           * merging with it. For example, importing only Name=id on a column that had NotNull set
           * clears NotNull to false.
           */
          static void importProperties(@NotNull MariaTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String comment = _properties.get("Comment");
            String defaultExpression = _properties.get("DefaultExpression");
            String hidden = _properties.get("Hidden");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // BigInteger holds auto-increment values of any size. Null means none.
            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBigInteger(autoIncrement) : null);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setHidden(hidden != null ? PropertyConverter.importBoolean(hidden) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnUpdate(onUpdate != null ? PropertyConverter.importString(onUpdate) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Absent positions fall back to 0, the same value export skips.
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The column itself is passed as context for parsing the stored type.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            // The collation reference is read from the same properties, keyed through this
            // column's meta object.
            _obj.setCollationRef(MariaGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

          /**
           * Each entry gives a property, its default, getter and setter, listed alphabetically by
           * name. A default here must match the value exportProperties skips and importProperties
           * falls back to, or a round trip would change the value.
           */
          static final BasicMetaProperty<MariaTableColumn, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightTableColumn.AUTO_INC,
                                    false,
                                    BasicTableColumn::isAutoInc,
                                    BasicModTableColumn::setAutoInc,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.AUTO_INCREMENT, null, MysqlBaseTableColumn::getAutoIncrement,
                                    MysqlBaseTableColumn::setAutoIncrement, 0),
            new BasicMetaProperty<>(LightTableColumn.COLUMN_KIND, ColumnKind.NORMAL, MysqlBaseTableColumn::getColumnKind, MysqlBaseTableColumn::setColumnKind,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightTableColumn.COMPUTED,
                                    false,
                                    BasicTableOrViewColumn::isComputed,
                                    BasicModTableOrViewColumn::setComputed,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(LightTableColumn.HIDDEN, false, BasicHideableObject::isHidden,
                                    BasicModHideableObject::setHidden, 0),
            new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.ON_UPDATE, null, MysqlBaseTableColumn::getOnUpdate, MysqlBaseTableColumn::setOnUpdate,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(LightTableColumn.POSITION, (short)0, BasicArrangedElement::getPosition,
                                    BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY,
                                    null,
                                    BasicTableColumn::getSequenceIdentity,
                                    BasicModTableColumn::setSequenceIdentity,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                    BasicModTypedElement::setStoredType, 0)};

          /**
           * The only reference is the collation, at index 0, and it matches the key used by export
           * and import.
           */
          static final BasicMetaProperty<MariaTableColumn, ?>[] _REFERENCES =
            {new BasicMetaReference<>(LightTableColumn.COLLATION_REF, MysqlBaseTableColumn::getCollationRef,
                                      MysqlBaseTableColumn::setCollationRef, 0)};

          /**
           * Null child kinds: a column has no child objects.
           */
          static BasicMetaObject<MariaTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, MariaTableColumn.class, LightTableColumn::new,
                                                                                LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES,
                                                                                null);

          /**
           * importProperties uses this when it reads the collation reference.
           */
          @Override
          @NotNull
          public BasicMetaObject<MariaTableColumn> getMetaObject() {
            return META;
          }
        }
      }

    }

  }
}
