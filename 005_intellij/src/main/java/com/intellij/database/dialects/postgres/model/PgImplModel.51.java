package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model implementation: a root holding databases, roles and tablespaces, each element a
 * light object whose properties live in plain fields and packed bytes.
 */
final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed property values of the root
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * In the root's _compact0, bit 4 (mask 16) holds a boolean, and bits 2-3 (mask 12) and bits
     * 0-1 (mask 3) each hold a two-bit nullable enum. All start at false or null.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are databases, roles and tablespaces; its own reference list is null.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
      LightDatabase.META, LightRole.META, LightTablespace.META
    });

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE means no object id. Export skips it, and import restores it when the key is
       * absent.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightForeignServer extends LightBaseRegularElement implements PgForeignServer {

        private static void $$$reportNull$$$0(int i) {
          String format;
          int argCount;
          switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 13:
              format = "@NotNull method %s.%s must not return null";
              argCount = 2;
              break;
            default:
              format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              argCount = 3;
          }

          // A null-return message has two placeholders (class, method) and leaves args[2] unset;
          // an argument message has three (parameter, class, method).
          Object[] args = new Object[argCount];
          switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 13:
              args[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$LightRoot$LightDatabase$LightForeignServer";
              break;
            case 3:
              args[0] = "other";
              break;
            case 7:
              args[0] = "name";
              break;
            case 9:
              args[0] = "consumer";
              break;
            case 10:
            case 12:
              args[0] = "_properties";
              break;
            case 11:
              args[0] = "_obj";
              break;
            default:
              args[0] = "meta";
          }

          switch (i) {
            case 1:
              args[1] = "getUserMappings";
              break;
            case 2:
              args[1] = "getPredecessors";
              break;
            case 4:
              args[1] = "identity";
              break;
            case 5:
              args[1] = "getDisplayName";
              break;
            case 6:
              args[1] = "getName";
              break;
            case 8:
              args[1] = "getOptions";
              break;
            case 13:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$LightRoot$LightDatabase$LightForeignServer";
          }

          // Return cases break without writing so that args holds exactly argCount entries for the
          // format.
          switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 13:
              break;
            case 3:
              args[2] = "getDisplayOrder";
              break;
            case 7:
              args[2] = "setName";
              break;
            case 9:
              args[2] = "exportProperties";
              break;
            case 10:
            case 11:
            case 12:
              args[2] = "importProperties";
              break;
            default:
              args[2] = "<init>";
          }

          String message = String.format(format, args);
          switch (i) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 13:
              throw new IllegalStateException(message);
            default:
              throw new IllegalArgumentException(message);
          }
        }
      }

      static final class LightEventTrigger extends LightBaseRegularElement implements PgEventTrigger {

        /**
         * The second argument of each property is its default. exportProperties omits a value
         * equal to it, and importProperties writes it back when the key is missing, so both sides
         * must keep the same defaults.
         */
        static final BasicMetaProperty<PgEventTrigger, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 1),
          new BasicMetaProperty<>(EVENT, null, PgEventTrigger::getEvent, PgEventTrigger::setEvent, 0),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
          new BasicMetaProperty<>(TAGS, Collections.emptySet(), PgEventTrigger::getTags, PgEventTrigger::setTags, 0),
        };
        static final BasicMetaProperty<PgEventTrigger, ?>[] _REFERENCES = {
          new BasicMetaReference<>(CALL_ROUTINE_REF, PgEventTrigger::getCallRoutineRef, PgEventTrigger::setCallRoutineRef, 0),
        };
        /**
         * Null child kinds: an event trigger has no children, which matches hasChildren returning
         * false.
         */
        static BasicMetaObject<PgEventTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, PgEventTrigger.class, LightEventTrigger::new, LightEventTrigger::importProperties, _PROPERTIES, _REFERENCES, null);

        private int myHashCode;

        /**
         * Only this class's own META is accepted. The check is an assert, so it is skipped when
         * assertions are off.
         */
        LightEventTrigger(@NotNull BasicMetaObject<PgEventTrigger> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        /**
         * These accessors always return null, so callers get no database, schema, parent or family
         * from an event trigger.
         */
        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<PgEventTrigger> getParentFamily() {
          return null;
        }

        @Override
        public PgDatabase getDatabase() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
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
        @Nullable
        public String getRealName() {
          return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) {
            $$$reportNull$$$0(1);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(2);
          }
          // Elements that are not event triggers compare as 0, with no order against this one.
          return other instanceof PgEventTrigger ? PgGeneratedModelUtil.getDisplayOrder(this, (PgEventTrigger)other) : 0;
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (identity == null) {
            $$$reportNull$$$0(3);
          }
          return identity;
        }

        @NotNull
        @Override
        public String getDisplayName() {
          String displayName = PgGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(4);
          }
          return displayName;
        }

        @Override
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: nameSurrogate (bit 4), nameScripted (bit 3), nameQuoted (bit 2), outdated (bit 1), disabled (bit 0)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen before writing, so the field is unchanged if that call
          // throws.
          checkFrozen();
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public boolean isDisabled() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setDisabled(boolean disabled) {
          checkFrozen();
          // applyCompact rewrites only the masked bit, so the other four flags survive. For
          // example, 0b10110 with disabled=true becomes 0b10111.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(disabled), 0, 1);
        }

        @Nullable
        private String myEvent = null;

        @Nullable
        @Override
        public String getEvent() {
          return myEvent;
        }

        @Override
        public void setEvent(@Nullable String event) {
          checkFrozen();
          myEvent = PgGeneratedModelUtil.deduplicateNullable(event);
        }

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          if (myName == null) {
            $$$reportNull$$$0(5);
          }
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) {
            $$$reportNull$$$0(6);
          }
          checkFrozen();
          myName = PgGeneratedModelUtil.deduplicate(name);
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

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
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

        private long myStateNumber = 0;

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          checkFrozen();
          myStateNumber = stateNumber;
        }

        @NotNull
        private Set<String> myTags = PgGeneratedModelUtil.immutable(Collections.emptySet());

        @Override
        @NotNull
        public Set<String> getTags() {
          if (myTags == null) {
            $$$reportNull$$$0(7);
          }
          return myTags;
        }

        @Override
        public void setTags(@Nullable Set<String> tags) {
          checkFrozen();
          // Accepts null, and whatever is passed goes through immutable before it is stored.
          myTags = PgGeneratedModelUtil.immutable(tags);
        }

        /**
         * Always null here. The routine is reachable only as an unresolved BasicReference, through
         * getCallRoutineRef or getCallRoutineRefInfo.
         */
        @Override
        public @Nullable PgRoutine getCallRoutine() {
          return null;
        }

        @Nullable
        @Override
        public BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
          return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
        }

        private BasicReference myCallRoutine = null;

        @Nullable
        @Override
        public BasicReference getCallRoutineRef() {
          return myCallRoutine;
        }

        /**
         * Unlike the property setters, this one does not call checkFrozen.
         */
        @Override
        public void setCallRoutineRef(@Nullable BasicReference call_routine) {
          myCallRoutine = call_routine;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only non-default values. A trigger with every property at its default exports
         * nothing except what exportReference writes for the routine reference.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(8);
          }
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean disabled = isDisabled();
          if (disabled) {
            consumer.accept("Disabled", PropertyConverter.export(disabled));
          }
          String event = getEvent();
          if (event != null) {
            consumer.accept("Event", PropertyConverter.export(event));
          }
          String name = getName();
          // NO_NAME counts as no name and is left out. Import turns a missing Name back into
          // NO_NAME.
          if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
          long objectId = getObjectId();
          // Long.MIN_VALUE is the unset marker. Zero and negative ids other than it are still
          // exported.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          long stateNumber = getStateNumber();
          if (stateNumber != 0) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          Set<String> tags = getTags();
          if (!tags.isEmpty()) {
            consumer.accept("Tags", PropertyConverter.exportSetOfString(tags));
          }
          BasicReference call_routine = getCallRoutineRef();
          // Called even when the reference is null; the helper decides whether anything is
          // written.
          PgGeneratedModelUtil.refImporter().exportReference(call_routine, CALL_ROUTINE_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(9);
          }
          importProperties(this, _properties);
        }

        /**
         * Static, so the meta object can import into any PgEventTrigger. Every property is
         * assigned, and missing keys reset it to its default rather than keeping the old value, so
         * importing an empty source returns the object to its initial state.
         */
        static void importProperties(@NotNull PgEventTrigger _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(10);
          }
          if (_properties == null) {
            $$$reportNull$$$0(11);
          }
          // All keys are read first, and only then are setters called.
          String comment = _properties.get("Comment");
          String disabled = _properties.get("Disabled");
          String event = _properties.get("Event");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String tags = _properties.get("Tags");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDisabled(disabled != null ? PropertyConverter.importBoolean(disabled) : false);
          _obj.setEvent(event != null ? PropertyConverter.importString(event) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setTags(tags != null ? PropertyConverter.importSetOfString(tags) : Collections.emptySet());
          // The reference is read through the object's own meta object from the same properties
          // source, after the plain properties.
          BasicReference call_routine = PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CALL_ROUTINE_REF, _properties);
          _obj.setCallRoutineRef(call_routine);
        }

        @NotNull
        @Override
        public BasicMetaObject<PgEventTrigger> getMetaObject() {
          BasicMetaObject<PgEventTrigger> meta = META;
          if (meta == null) {
            $$$reportNull$$$0(12);
          }
          return meta;
        }
      }
    }
  }
}
