package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * The model's meta binds the MySQL dbms to the root meta and creates instances through the
   * constructor reference.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL,
                                                                             LightRoot.META,
                                                                             MysqlModel.class,
                                                                             MysqlImplModel::new);

  final static class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {

      final static class LightView extends LightBaseRegularElement implements MysqlView {
        static final BasicMetaProperty<MysqlView, ?>[] _REFERENCES = null;

        final static class LightViewColumn extends LightBaseRegularElement implements MysqlViewColumn {

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // A null comment is not exported, and import sets the comment back to null when the
            // key is absent.
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            // NO_NAME is the default that import assigns when "Name" is absent, so it is left out
            // here rather than written out and read back as a real name.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Each boolean is exported only when true; import treats a missing key as false, so
            // omitting false values loses nothing.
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
            // A position of 0 is skipped because import restores (short)0 when "Position" is
            // missing; any other value, negative ones included, is written.
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            // Exported only when it is set and is not the NO_DAS_TYPE placeholder; import maps an
            // absent "StoredType" back to NO_DAS_TYPE, so the round trip restores the placeholder.
            if (storedType != null && !MysqlGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every key is optional: a missing entry resets the property to the same default that
           * exportProperties omits, so export followed by import restores the values for these
           * nine keys. The keys must match the strings used in exportProperties exactly.
           */
          static void importProperties(@NotNull MysqlViewColumn _obj,
                                       @NotNull NameValueGetter<String> _properties) {
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The stored type is parsed relative to _obj, which is passed as the context for the
            // conversion.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj)
                                                  : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * COMPUTED and DEFAULT_EXPRESSION are registered here but exportProperties and
           * importProperties do not handle them, so they do not survive that text round trip. Each
           * entry's default must match the default used in import and the value skipped in export.
           */
          static final BasicMetaProperty<MysqlViewColumn, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightViewColumn.COMMENT,
                                    null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightViewColumn.COMPUTED,
                                    false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed,
                                    2),
            new BasicMetaProperty<>(LightViewColumn.DEFAULT_EXPRESSION,
                                    null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                    2),
            new BasicMetaProperty<>(LightViewColumn.NAME,
                                    ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_QUOTED,
                                    false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_SCRIPTED,
                                    false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightViewColumn.NAME_SURROGATE,
                                    false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightViewColumn.NOT_NULL,
                                    false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0),
            new BasicMetaProperty<>(LightViewColumn.OUTDATED,
                                    false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightViewColumn.POSITION,
                                    (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightViewColumn.STORED_TYPE,
                                    ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType,
                                    0)
          };
          static final BasicMetaProperty<MysqlViewColumn, ?>[] _REFERENCES = null;
          /**
           * A view column has no child kinds, so the children array is null.
           */
          static BasicMetaObject<MysqlViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MysqlViewColumn.class, LightViewColumn::new,
            LightViewColumn::importProperties,
            _PROPERTIES, _REFERENCES,
            null
          );

          @Override
          @NotNull
          public BasicMetaObject<MysqlViewColumn> getMetaObject() {
            return META;
          }
        }
        /**
         * Columns are the only child kind registered under a view.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject<>(
          ObjectKind.VIEW, MysqlView.class, LightView::new,
          LightView::importProperties,
          LightView._PROPERTIES, LightView._REFERENCES,
          new BasicMetaObject[]{LightViewColumn.META,}
        );

        @Override
        @NotNull
        public BasicMetaObject<MysqlView> getMetaObject() {
          return META;
        }
      }

      /**
       * The schema's single reference is its collation, read and written through the
       * MysqlBaseSchema accessors.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF,
                                 MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),
      };
      /**
       * The order of this array lists the child kinds a schema may hold: routines, events, tables
       * and views.
       */
      static BasicMetaObject<MysqlSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA, MysqlSchema.class, LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES, LightSchema._REFERENCES,
        new BasicMetaObject[]{
          LightRoutine.META, LightEvent.META, LightTable.META, LightView.META
        }
      );

      @Override
      @NotNull
      public BasicMetaObject<MysqlSchema> getMetaObject() {
        return META;
      }
    }

    final static class LightUser extends LightBaseRegularElement implements MysqlUser {
      /**
       * Users have no child kinds, so the children array is null.
       */
      static BasicMetaObject<MysqlUser> META = new BasicMetaObject<>(
        ObjectKind.USER, MysqlUser.class, LightUser::new,
        LightUser::importProperties,
        LightUser._PROPERTIES, LightUser._REFERENCES,
        null
      );
      private int myHashCode;

      LightUser(@NotNull BasicMetaObject<MysqlUser> meta) {
        // The constructor accepts only this class's own META; any other meta object fails the
        // assertion when assertions are enabled.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * A user is reported with no parent, no parent family and no schema, even though root META
       * lists it as a child kind.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlUser> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      /**
       * The hash is stored by the base class through this hook and returned unchanged by
       * getStoredHashCode.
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
        return MysqlGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return MysqlGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      /**
       * Against an element that is not a MysqlUser this returns 0, so it ranks equal; only
       * user-to-user comparisons use the util ordering.
       */
      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MysqlUser)) {
          return 0;
        }
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlUser)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }
    }

    /**
     * The root directly holds collations, schemas and users; everything else is reached through a
     * schema.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MysqlRoot.class, LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META, LightSchema.META, LightUser.META,
      }
    );
  }

}
