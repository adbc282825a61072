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
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Built from LightRoot.META, which has to be initialized first. LightRoot.META in turn pulls in
   * the nested META objects, so the whole static chain is loaded here.
   */
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  final static class LightRoot extends LightBaseRoot implements SqliteRoot {
    static final BasicMetaProperty<SqliteRoot, ?> _REFERENCES[] = null;

    /**
     * Lists the kinds a root may contain: collations, modules, routines and schemas.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
      LightCollation.META,
      LightModule.META,
      LightRoutine.META,
      LightSchema.META
    });

    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {
      /**
       * Starts as the deduplicated NO_NAME, the same value a name-less import would set.
       */
      private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<SqliteSchema, ?> _REFERENCES[] = null;

      /**
       * Lists the kinds a schema may contain: tables, views and virtual tables.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{
        LightTable.META,
        LightView.META,
        LightVirtualTable.META
      });

      static final class LightView extends LightBaseRegularElement implements SqliteView {
        private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<SqliteView, ?> _REFERENCES[] = null;

        static final class LightViewColumn extends LightBaseRegularElement implements SqliteViewColumn {
          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<SqliteViewColumn> meta) {
            // Only this class's own META may be used to build an instance. The check runs only
            // when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable View getParent() {
            // This element reports no parent, major object, family or schema, so callers must be
            // ready for null from all four.
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<SqliteViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
            // Columns are ordered only against other view columns. Any other kind of element
            // compares as equal (0).
            if (!(other instanceof SqliteViewColumn)) return 0;
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteViewColumn)other);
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

          // Packed boolean flags: bit 0 notNull, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          private @NotNull String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Goes through deduplicate just like the field initializer does, so every name this
            // element holds has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Reads bit 2 (mask 4) of the packed flags. The offset and mask must match the ones
            // the setter uses, or this reads another flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact replaces only the bits under the mask and leaves the rest of the byte
            // alone. The mask is always 1 shifted left by the offset: offset 2 gives mask 4, so a
            // true nameQuoted turns 0b00000 into 0b00100.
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
           * Defaults to 0. Both export and import treat 0 as "unset", so position 0 is never
           * written out.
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
           * NO_DAS_TYPE is the "no type" marker. Export compares against it and import falls back
           * to it, so it must stay the same constant in all three places.
           */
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
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * The reverse of exportProperties. A missing key does not keep the current value: it
           * resets the property to its default, so importing an empty set clears a populated
           * column. Each setter calls checkFrozen before it writes.
           */
          static void importProperties(@NotNull SqliteViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // Name is set first and stored type last, so a stored type that depends on the element
            // is parsed once the name is already in place.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The stored type is parsed with the element itself as context, so the same text can
            // produce different types for different columns.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Metadata for every property of a view column, each with its default value. The
           * defaults here must match the field initializers, the fallbacks in importProperties and
           * the skips in exportProperties, or an element exported and imported again will not come
           * back the same.
           */
          static final BasicMetaProperty<SqliteViewColumn, ?> _PROPERTIES[] = {
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0),
          };

          /**
           * Null means view columns have no reference properties.
           */
          static final BasicMetaProperty<SqliteViewColumn, ?> _REFERENCES[] = null;

          /**
           * A column kind with no child kinds. The constructor asserts that it receives this exact
           * object.
           */
          static BasicMetaObject<SqliteViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SqliteViewColumn.class, LightViewColumn::new, LightViewColumn::importProperties, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<SqliteViewColumn> getMetaObject() {return META;}
        }

        static final class LightTrigger extends LightTriggerBase implements SqliteTrigger {
          static final BasicMetaProperty<SqliteTrigger, ?> _REFERENCES[] = null;

          /**
           * Reads properties through LightTriggerBase::importProperties, the base class's shared
           * import. This class declares no list of child kinds.
           */
          static BasicMetaObject<SqliteTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, SqliteTrigger.class, LightTrigger::new, LightTriggerBase::importProperties, LightTrigger._PROPERTIES, LightTrigger._REFERENCES, null);

          LightTrigger(@NotNull BasicMetaObject<SqliteTrigger> meta) {
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @NotNull BasicMetaObject<SqliteTrigger> getMetaObject() {return META;}
        }

        /**
         * Columns come before triggers in this list of child kinds.
         */
        static BasicMetaObject<SqliteView> META = new BasicMetaObject<>(ObjectKind.VIEW, SqliteView.class, LightView::new, LightView::importProperties, LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject[]{
          LightViewColumn.META,
          LightTrigger.META
        });

        @Override
        public @NotNull BasicMetaObject<SqliteView> getMetaObject() {return META;}
      }
    }
  }
}
