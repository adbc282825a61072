package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * This ties the SQLite dialect to the root meta object and the model constructor.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {

      static final class LightVirtualTable extends LightBaseRegularElement implements SqliteVirtualTable {

        static final class LightVirtualTableColumn extends LightBaseRegularElement implements SqliteVirtualTableColumn {

          LightVirtualTableColumn(@NotNull BasicMetaObject<SqliteVirtualTableColumn> meta) {
            super();
            // Only the column meta object may build this element; the check runs only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable VirtualTable getParent() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          public @Nullable String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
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
            // Elements of any other kind compare as equal in display order instead of failing the
            // cast.
            if (!(other instanceof SqliteVirtualTableColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTableColumn)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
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
          public @Nullable String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          // Bit flags: 16 = name surrogate, 8 = name scripted, 4 = name quoted, 2 = outdated, 1 = not null
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          /**
           * Names pass through deduplicate both here and in setName, so every stored name takes
           * the same path.
           */
          private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Each setter calls checkFrozen before touching a field, so a frozen element is
            // checked before any change is made.
            checkFrozen();
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // The arguments are bit index and mask, with mask equal to 1 shifted by the index (2
            // and 4 here). Getter and setter must use the same pair as the layout comment on the
            // field.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the masked bit. For example, with notNull set (1),
            // setting nameQuoted gives 1 | 4 = 5 and leaves the other flags as they were.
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
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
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

          /**
           * A short, so positions range from -32768 to 32767. Zero is the default and is not
           * exported.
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

          private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteVirtualTableColumn> getParentFamily() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // Kept in its own field and is 0 until set. getStoredHashCode returns it unchanged.
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from their defaults are written. Absent keys are restored to
            // those same defaults on import, so the fields stored here survive a round trip.
            String name = getName();
            if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean notNull = isNotNull();
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            short position = getPosition();
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            DasType storedType = getStoredType();
            // The type is compared with NO_DAS_TYPE, so an unset type produces no StoredType
            // entry.
            if (storedType != null && !SqliteGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // This delegates to the static form, which META also uses as its importer.
            importProperties(this, _properties);
          }

          static void importProperties(@NotNull SqliteVirtualTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            // All keys are read before any setter runs.
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // A missing key resets its property to the default rather than keeping the current
            // value, so an import overwrites every stored field. If a default changes, it must
            // change here, in the field initialiser, in exportProperties and in _PROPERTIES.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            // The column itself is passed as context for parsing the type.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Entries are listed in alphabetical order of their property constants. Each default
           * must match the field initialiser and the import fallback above.
           */
          static final BasicMetaProperty<SqliteVirtualTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0b00000010),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 0b00000010),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0b00000010),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0b00000001),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 0b00000001),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)
          };
          /**
           * Columns hold no references, so this is null rather than an empty array.
           */
          static final BasicMetaProperty<SqliteVirtualTableColumn, ?>[] _REFERENCES = null;
          /**
           * The last argument is null because columns have no child kinds, which matches
           * hasChildren returning false.
           */
          static BasicMetaObject<SqliteVirtualTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteVirtualTableColumn.class, LightVirtualTableColumn::new, LightVirtualTableColumn::importProperties, _PROPERTIES, _REFERENCES, null);

          private int myHashCode;

          @Override
          public @NotNull BasicMetaObject<SqliteVirtualTableColumn> getMetaObject() {
            return META;
          }

        }

        private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * A virtual table carries one reference, to its module.
         */
        static final BasicMetaProperty<SqliteVirtualTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(MODULE_REF, SqliteVirtualTable::getModuleRef, SqliteVirtualTable::setModuleRef, 0),
        };

        /**
         * Columns are the only child kind of a virtual table.
         */
        static BasicMetaObject<SqliteVirtualTable> META = new BasicMetaObject<>(ObjectKind.VIRTUAL_TABLE, SqliteVirtualTable.class, LightVirtualTable::new, LightVirtualTable::importProperties, _PROPERTIES, _REFERENCES,
                                                                                new BasicMetaObject[]{LightVirtualTableColumn.META}
        );

        @Override
        public @NotNull BasicMetaObject<SqliteVirtualTable> getMetaObject() {
          return META;
        }

      }

      private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * A schema holds tables, views and virtual tables.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES,
                                                                        new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META}
      );

    }

    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * The root holds collations, modules, routines and schemas.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
                                                                    new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META,
                                                                    LightSchema.META}
    );

  }
}
