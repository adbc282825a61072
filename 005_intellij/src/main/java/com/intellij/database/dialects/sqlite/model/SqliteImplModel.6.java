package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated model classes for the SQLite dialect; each nested class pairs an element type with a
 * static META that the model uses to create and import instances.
 */
@SuppressWarnings({"JavaMethodEncapculationInspection", "UnusedDeclaration"})
final class SqliteImplModel extends BaseModel implements SqliteModel {
  // The model's meta starts from the root's meta, so the root and every kind it lists are reached
  // from here.
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    private int myHashCode;

    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * The last array lists the child kinds a root can hold. Each entry is another class's static
     * META, so those classes are initialised when this field is.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                    LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});

    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;

      LightSchema(@NotNull BasicMetaObject<SqliteSchema> meta) {
        super();
        // A light element must be built with its own class's META. The factory passes that value
        // back in, so any other value means the wrong factory was registered.
        assert META == meta : "Invalid meta passed";
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<SqliteSchema> getParentFamily() {
        return null;
      }

      /**
       * A schema is its own schema, so lookups that walk up to the enclosing schema stop here.
       */
      @Override
      public SqliteSchema getSchema() {
        return this;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * This light schema always holds no tables, views or virtual tables, even though its META
       * lists those kinds as children.
       */
      @Override
      public @NotNull ModNamingFamily<SqliteTable> getTables() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteView> getViews() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<SqliteVirtualTable> getVirtualTables() {
        return NullFamily.INSTANCE;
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

      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new, LightSchema::importProperties,
                                                                        LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[]{LightTable.META, LightView.META, LightVirtualTable.META});
    }

    /**
     * Routine element whose only child kind is an argument.
     */
    static final class LightRoutine extends LightBaseRegularElement implements SqliteRoutine {

      static final class LightArgument extends LightBaseRegularElement implements SqliteArgument {
        private int myHashCode;

        LightArgument(@NotNull BasicMetaObject<SqliteArgument> meta) {
          super();
          // Same rule as for the schema: the META passed in must be this class's own.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Routine getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<SqliteArgument> getParentFamily() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          // Arguments here never report an enclosing schema.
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
        public @NotNull boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Only other arguments have a defined order. Any other element compares as equal (0), so a
         * mixed sort keeps their relative order unspecified.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if (other instanceof SqliteArgument) {
            return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteArgument)other);
          }
          return 0;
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
        public @Nullable String getDefaultExpression() {
          return SqliteGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        /**
         * The name is fixed to NO_NAME. The name setters below ignore their input, and
         * isNameSurrogate always reports true.
         */
        @Override
        public @NotNull String getName() {
          return ModelConsts.NO_NAME;
        }

        @Override
        public void setName(@NotNull String name) {
        }

        @Override
        public boolean isNameQuoted() {
          return true;
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
        }

        @Override
        public boolean isNameScripted() {
          return false;
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
        }

        @Override
        public boolean isNameSurrogate() {
          return true;
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
        }

        @Override
        public boolean isNotNull() {
          return SqliteGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
          SqliteGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Override
        public @NotNull DasType getStoredType() {
          // The stored type is always the "any" type, and setStoredType discards its argument.
          return ModelConsts.DAS_ANY_TYPE;
        }

        @Override
        public void setStoredType(@NotNull DasType storedType) {
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        // packs the outdated flag and the argument direction into one byte
        private byte _compact0 =
          (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                 PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

        @Override
        public @NotNull ArgumentDirection getArgumentDirection() {
          // Reads the direction from the same bit range the initializer and setter use. Changing
          // the offsets in one place without the others would mix it up with the outdated flag in
          // the same byte.
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
        }

        @Override
        public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
          // checkFrozen runs before the shared byte is rewritten, so a frozen element keeps both
          // packed values unchanged.
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          // Rewrites only the outdated flag's range of _compact0 and leaves the direction bits as
          // they were.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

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
        public boolean hasChildren() {
          return false;
        }


        /**
         * Writes only values that differ from their defaults: direction IN, outdated false,
         * position 0. An argument that has only default values exports nothing.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          ArgumentDirection argumentDirection = getArgumentDirection();
          if (argumentDirection != null && !SqliteGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
            consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          short position = getPosition();
          if (position != 0) {
            consumer.accept("Position", PropertyConverter.export(position));
          }
        }

        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Undoes exportProperties. A missing key means the default value, so the defaults here
         * must match the ones skipped on export. Otherwise a round trip changes the value.
         */
        static void importProperties(@NotNull SqliteArgument _obj, @NotNull NameValueGetter<String> _properties) {
          //noinspection UnnecessaryLocalVariable
          SqliteArgument obj = _obj;
          String argumentDirection = _properties.get("ArgumentDirection");
          String outdated = _properties.get("Outdated");
          String position = _properties.get("Position");
          // Every property is set, even when its key is absent. Importing into an existing object
          // therefore resets unlisted values to their defaults rather than keeping them.
          obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
          obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // All three setters call checkFrozen, so import must happen before the element is
          // frozen.
          obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);

        }


        /**
         * Metadata for every argument property: its key, default value, getter and setter. The
         * defaults for direction, outdated and position match the ones used by export and import.
         */
        static final BasicMetaProperty<SqliteArgument, ?>[] _PROPERTIES =
          new BasicMetaProperty[]{
            new BasicMetaProperty<SqliteArgument, ArgumentDirection>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection,
                                                                     BasicModArgument::setArgumentDirection, 0),
            new BasicMetaProperty<SqliteArgument, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteArgument, String>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                                          BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<SqliteArgument, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                           BasicModNamedElement::setNameQuoted, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                           BasicModNamedElement::setNameScripted, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                           BasicModNamedElement::setNameSurrogate, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<SqliteArgument, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteArgument, Short>(POSITION, (short)0, BasicArrangedElement::getPosition,
                                                         BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<SqliteArgument, DasType>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                                           BasicModTypedElement::setStoredType, 2)};
        /**
         * Arguments have no reference properties.
         */
        static final BasicMetaProperty<SqliteArgument, ?>[] _REFERENCES = null;
        /**
         * A null child-kind array means an argument never has children, which agrees with
         * hasChildren returning false.
         */
        static BasicMetaObject<SqliteArgument> META =
          new BasicMetaObject<>(ObjectKind.ARGUMENT, SqliteArgument.class, LightArgument::new, LightArgument::importProperties, _PROPERTIES,
                                _REFERENCES, null);

        public @NotNull BasicMetaObject<SqliteArgument> getMetaObject() {
          return META;
        }
      }

      static final BasicMetaProperty<SqliteRoutine, ?>[] _REFERENCES = null;

      /**
       * A routine's only child kind is LightArgument.
       */
      static BasicMetaObject<SqliteRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, SqliteRoutine.class, LightRoutine::new,
                                                                         LightRoutine::importProperties, LightRoutine._PROPERTIES, LightRoutine._REFERENCES,
                                                                         new BasicMetaObject[]{LightArgument.META});

      public @NotNull BasicMetaObject<SqliteRoutine> getMetaObject() {
        return META;
      }
    }
  }
}
