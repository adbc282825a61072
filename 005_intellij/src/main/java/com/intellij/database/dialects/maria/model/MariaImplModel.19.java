package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for Dbms.MARIA. The element tree is declared by the nested Light* classes, each carrying a
 * static META that lists its properties, references and child kinds.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Entry point for the model. LightRoot.META is the root of the kind tree, and
   * MariaImplModel::new creates model instances.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    private int myHashCode;
    /**
     * The root has no reference properties, so null is passed instead of an empty array.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The child meta objects (collations, schemas, users) set which element kinds may sit directly
     * under the root.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new,
      LightRoot::importProperties,LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[] {
        LightCollation.META, LightSchema.META, LightUser.META
    }
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {

      /**
       * A schema's only reference is its collation. It is read and written through the
       * MysqlBaseSchema accessors, so this shares those accessors with the MySQL-family schema.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      static final class LightView extends BaseModel.LightBaseRegularElement implements MariaView {

        /**
         * Views hold no references, only their columns.
         */
        static final BasicMetaProperty<MariaView, ?>[] _REFERENCES = null;

        static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements MariaViewColumn {

          /**
           * Missing keys fall back to the same defaults that _PROPERTIES declares. An absent entry
           * and an exported default therefore import to the same state.
           */
          static void importProperties(@NotNull MariaViewColumn _obj, @NotNull NameValueGetter<String> _properties){
        String comment = _properties.get("Comment");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String notNull = _properties.get("NotNull");
        String outdated = _properties.get("Outdated");
        String position = _properties.get("Position");
        String storedType = _properties.get("StoredType");
        _obj.setComment((comment != null) ? PropertyConverter.importString(comment) : null);
        // A missing name becomes ModelConsts.NO_NAME, never null.
        _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setNotNull((notNull != null) ? PropertyConverter.importBoolean(notNull) : false);
        _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
        // Position is narrowed to short. Without a "Position" key the column gets position 0.
        _obj.setPosition((position != null) ? PropertyConverter.importShort(position) : (short) 0);
        // The column is passed in as context for parsing the type. A missing "StoredType" gives
        // ModelConsts.NO_DAS_TYPE rather than null.
        _obj.setStoredType((storedType != null) ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
      }

            /**
             * Each entry gives a property key, its default, getter, setter and a trailing number
             * (0, 1 or 2). The defaults here must stay equal to the fallbacks in importProperties
             * above. Entries are ordered alphabetically by key.
             */
            static final BasicMetaProperty<MariaViewColumn, ?>[] _PROPERTIES = {
                                                                               new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                                                               0), new BasicMetaProperty<>(COMPUTED, false,
                                                                               BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed,
                                                                               2), new BasicMetaProperty<>(DEFAULT_EXPRESSION, null,
                                                                               BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                                                               2), new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                                               BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED, false,
                                                                               BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                                                                               new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                                               BasicModNamedElement::setNameScripted, 0),
                                                                               new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                                               BasicModNamedElement::setNameSurrogate, 0),
                                                                               new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull,
                                                                               BasicModTypedElement::setNotNull, 0),
                                                                               new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                                                                               BasicModElement::setOutdated, 1),
                                                                               new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition,
                                                                               BasicModArrangedElement::setPosition, 1),
                                                                               new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                                                               BasicModTypedElement::setStoredType, 0)};

            /**
             * View columns have no reference properties.
             */
            static final BasicMetaProperty<MariaViewColumn, ?>[] _REFERENCES =
            null;

          /**
           * Null children make a view column a leaf of the tree.
           */
          static BasicMetaObject<MariaViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, MariaViewColumn.class, LightViewColumn::new,
            LightViewColumn::importProperties,LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES, null
          );

            /**
             * Every instance returns the one shared static META, so meta objects compare by
             * identity.
             */
            @Override
            @NotNull
            public BasicMetaObject<MariaViewColumn> getMetaObject(){
              return META;
            }

          }

          /**
           * A view's only child kind is its columns.
           */
          static BasicMetaObject<MariaView> META = new BasicMetaObject<>(ObjectKind.VIEW, MariaView.class, LightView::new,
            LightView::importProperties,LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject[] {
              LightViewColumn.META
          }
          );

          @Override
          @NotNull
          public BasicMetaObject<MariaView> getMetaObject(){
            return META;
          }

        }

        /**
         * The order here is the order in which child kinds are registered under a schema:
         * routines, events, tables, views.
         */
        static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new,
          LightSchema::importProperties,LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[] {
            LightRoutine.META, LightEvent.META, LightTable.META, LightView.META
        }
        );

        @Override
        @NotNull
        public BasicMetaObject<MariaSchema> getMetaObject(){
          return META;
        }

      }

      static final class LightUser extends BaseModel.LightBaseRegularElement implements MariaUser {

        /**
         * Users have no child kinds.
         */
        static BasicMetaObject<MariaUser> META = new BasicMetaObject<>(ObjectKind.USER, MariaUser.class, LightUser::new,
          LightUser::importProperties,LightUser._PROPERTIES, LightUser._REFERENCES, null
        );

        /**
         * Cached hash code, written only through setStoredHashCode.
         */
        private int myHashCode;

        /**
         * The check catches a user built with another kind's meta. It only runs when assertions
         * are enabled.
         */
        LightUser(@NotNull BasicMetaObject<MariaUser> meta){
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Always null here, so code that walks parents stops at a user instead of reaching the
         * root.
         */
        @Override
        @Nullable
        public Root getParent(){
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaUser> getParentFamily(){
          return null;
        }

        /**
         * Users are registered under the root, not under a schema, so there is no schema to
         * return.
         */
        @Override
        public BasicSchema getSchema(){
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode){
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode(){
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName(){
          return MariaGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName(){
          return MariaGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors(){
          return MariaGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate(){
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Non-users return 0, meaning "no preference". Only two users are ordered against each
         * other.
         */
        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other){
          if (!(other instanceof MariaUser)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaUser) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize){
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName(){
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * The comment is not a field of this class. Reads and writes both go through
         * MariaGeneratedModelUtil, so the two must stay paired.
         */
        @Override
        @Nullable
        public String getComment(){
          return MariaGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment){
          MariaGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated(){
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // packed default values: flags in bits 2..6, SSL type in bits 0..1
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 2, 4)
          | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(MysqlSslType.NONE), 0, 3));

      }

  }

}
