package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The meta arrays are built from raw BasicMetaObject and BasicMetaProperty arrays, which would
 * otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the Oracle dialect to its root meta object and model constructor. Every object kind in
   * this model is reached from LightRoot.META.
   */
  public final static BasicMetaModel<OraModel> META = new BasicMetaModel<>(
    Dbms.ORACLE, 
    LightRoot.META, 
    OraModel.class, 
    OraImplModel::new
  );
  
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot{
    
    private int myHashCode;
    
  /**
   * Packs three root properties into one byte: a boolean at bit 4 (mask 16), a nullable enum in
   * bits 2 to 3 (mask 12) and an enum in bits 0 to 1 (mask 3). The last defaults to
   * OraTenantCategory.SOLID. Each enum field has only two bits, so its constants plus any null
   * marker must fit in four codes.
   */
  private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * Lists the kinds that can appear directly under the root: schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      OraRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[] {LightSchema.META, LightTablespace.META, LightUser.META}
    );
  
  static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema{
    
    private int myHashCode;
    
  @NotNull
  private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;
    static final class LightView extends BaseModel.LightBaseRegularElement implements OraView{
    
    private int myHashCode;
    
  @Nullable
  private String myComment = null;

  @NotNull
  private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    static final BasicMetaProperty<OraView, ?>[] _REFERENCES = null;
    /**
     * Views hold two child kinds: columns and triggers.
     */
    static BasicMetaObject<OraView> META = new BasicMetaObject<>(
      ObjectKind.VIEW,
      OraView.class,
      LightView::new,
      LightView::importProperties,
      LightView._PROPERTIES,
      LightView._REFERENCES,
      new BasicMetaObject[] {LightViewColumn.META, LightViewTrigger.META}
    );
  
  static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements OraViewColumn{
    
    private int myHashCode;
    
    LightViewColumn(@NotNull BasicMetaObject<OraViewColumn> meta) {
      super();
      
      // This assert only runs when assertions are enabled. It stops the factory from building a
      // column with another kind's meta object.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    @Nullable
    public View getParent() {
      return null;
    }
    
    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return null;
    }
    
    @Override
    @Nullable
    public ModPositioningNamingFamily<OraViewColumn> getParentFamily() {
      return null;
    }
    
    @Override
    public OraSchema getSchema() {
      return null;
    }
    
    /**
     * Holds the hash value the base class stores, so it is kept per instance, not recomputed here.
     */
    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }
    
    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }
    
    @Nullable
    @Override
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not an OraViewColumn gets 0, which puts it level with this column;
      // only two columns are passed to the shared ordering.
      return (!(other instanceof OraViewColumn)) ? 0
        : OraGeneratedModelUtil.getDisplayOrder(this, (OraViewColumn)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
    @NotNull
    @Override
    public String getDisplayName() {
      return OraGeneratedModelUtil.getDisplayName(this);
    }

  @Override
  public boolean isComputed() {
    return OraGeneratedModelUtil.isComputed(this);
  }
  
  @Override
  public void setComputed(boolean computed) {
    
    OraGeneratedModelUtil.setComputed(this, computed);
  }

  @Override
  @Nullable
  public String getDefaultExpression() {
    return OraGeneratedModelUtil.getDefaultExpression(this);
  }
  
  @Override
  public void setDefaultExpression(@Nullable String defaultExpression) {
    
    OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
  }

  @Override
  public boolean isAutoCreated() {
    return OraGeneratedModelUtil.getAutoCreated(this);
  }

  /**
   * Five boolean flags share this byte, each as a shift and mask pair where the mask is 1 <<
   * shift: notNull bit 0 (1), outdated bit 1 (2), nameQuoted bit 2 (4), nameScripted bit 3 (8),
   * nameSurrogate bit 4 (16). Every getter and setter below repeats its pair, so moving a flag
   * means changing the initializer, getter and setter together. Bits 5 to 7 are still free.
   */
  private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
    );

  @Nullable
  private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Runs before the field is written, so a rejected change leaves the old comment in place.
      checkFrozen();
      
      // The comment goes through the nullable form of deduplicate, so null stays a valid value.
      myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
    }

  @NotNull
  private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();  
      
      // Goes through the same deduplicate call as the field initializer, so default and assigned
      // names take one path.
      myName = OraGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      // applyCompact rewrites only the bits under mask 4; the other flags in the byte are kept.
      _compact0 = (byte)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4));
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8));
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16));
    }

    @Override
    public boolean isNotNull() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
    }

    @Override
    public void setNotNull(boolean notNull) {
      checkFrozen();
      _compact0 = (byte)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1));
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2));
    }

  /**
   * Not part of _compact0; a short allows positions up to 32767.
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

  @NotNull
  private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

    @NotNull
    @Override
    public DasType getStoredType() {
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
    
    /**
     * Writes only values that differ from the defaults: a null comment, NO_NAME, false, zero and
     * NO_DAS_TYPE are all skipped. importProperties maps each missing key back to that same
     * default, so an export followed by an import gives the original values. The key strings here
     * and in importProperties must match exactly.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      {
        String comment = getComment();
        if(comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
      }
      {
        String name = getName();
        if(name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      }
      {
        boolean nameQuoted = isNameQuoted();
        if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      {
        boolean nameScripted = isNameScripted();
        if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      {
        boolean nameSurrogate = isNameSurrogate();
        if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      {
        boolean notNull = isNotNull();
        if(notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
      }
      {
        boolean outdated = isOutdated();
        if(outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      {
        short position = getPosition();
        // Position zero is the default, so it is not written; on import, a missing Position
        // becomes zero again.
        if(position != (short)0) consumer.accept("Position", PropertyConverter.export(position));
      }
      {
        DasType storedType = getStoredType();
        if(storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Assigns every property, including those missing from the input, so importing into an
     * existing column also resets any value the input leaves out. All keys are read before any
     * setter runs.
     */
    static void importProperties(@NotNull OraViewColumn _obj, @NotNull NameValueGetter<String> _properties) {
      String Comment = _properties.get("Comment");
      String Name = _properties.get("Name");
      String NameQuoted = _properties.get("NameQuoted");
      String NameScripted = _properties.get("NameScripted");
      String NameSurrogate = _properties.get("NameSurrogate");
      String NotNull = _properties.get("NotNull");
      String Outdated = _properties.get("Outdated");
      String Position = _properties.get("Position");
      String StoredType = _properties.get("StoredType");
      _obj.setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
      // An absent name becomes NO_NAME, matching the field initializer and the value that
      // exportProperties leaves out.
      _obj.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
      _obj.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
      _obj.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
      _obj.setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
      _obj.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
      _obj.setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
      // The conversion receives the column itself, not just the text, so the stored type is built
      // in the context of this element.
      _obj.setStoredType(StoredType != null ? PropertyConverter.importDasType(StoredType, _obj) : ModelConsts.NO_DAS_TYPE);
    }

    /**
     * The defaultValue of each entry must equal the default used by the field initializer, by
     * importProperties and by the skip test in exportProperties. Otherwise an unset property would
     * export or display as if it had been set.
     */
    static final BasicMetaProperty<OraViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(
        /* myDelegate=*/COMMENT,
        /* defaultValue=*/(String)null,
        /* myGetter=*/BasicNamedElement::getComment,
        /* mySetter=*/BasicModNamedElement::setComment,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/COMPUTED,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicTableOrViewColumn::isComputed,
        /* mySetter=*/BasicModTableOrViewColumn::setComputed,
        /* displayPriority=*/2
      ),new BasicMetaProperty<>(
        /* myDelegate=*/DEFAULT_EXPRESSION,
        /* defaultValue=*/(String)null,
        /* myGetter=*/BasicTypedElement::getDefaultExpression,
        /* mySetter=*/BasicModTypedElement::setDefaultExpression,
        /* displayPriority=*/2
      ),new BasicMetaProperty<>(
        /* myDelegate=*/NAME,
        /* defaultValue=*/ModelConsts.NO_NAME,
        /* myGetter=*/BasicNamedElement::getName,
        /* mySetter=*/BasicModNamedElement::setName,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/NAME_QUOTED,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicNamedElement::isNameQuoted,
        /* mySetter=*/BasicModNamedElement::setNameQuoted,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/NAME_SCRIPTED,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicNamedElement::isNameScripted,
        /* mySetter=*/BasicModNamedElement::setNameScripted,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/NAME_SURROGATE,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicNamedElement::isNameSurrogate,
        /* mySetter=*/BasicModNamedElement::setNameSurrogate,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/NOT_NULL,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicTypedElement::isNotNull,
        /* mySetter=*/BasicModTypedElement::setNotNull,
        /* displayPriority=*/0
      ),new BasicMetaProperty<>(
        /* myDelegate=*/OUTDATED,
        /* defaultValue=*/(Boolean)false,
        /* myGetter=*/BasicElement::isOutdated,
        /* mySetter=*/BasicModElement::setOutdated,
        /* displayPriority=*/1
      ),new BasicMetaProperty<>(
        /* myDelegate=*/POSITION,
        /* defaultValue=*/(Short)(short)0,
        /* myGetter=*/BasicArrangedElement::getPosition,
        /* mySetter=*/BasicModArrangedElement::setPosition,
        /* displayPriority=*/1
      ),new BasicMetaProperty<>(
        /* myDelegate=*/STORED_TYPE,
        /* defaultValue=*/ModelConsts.NO_DAS_TYPE,
        /* myGetter=*/BasicTypedElement::getStoredType,
        /* mySetter=*/BasicModTypedElement::setStoredType,
        /* displayPriority=*/0
      )
      };
    
      static final BasicMetaProperty<OraViewColumn, ?>[] _REFERENCES = null;
      
    /**
     * The child list is null because columns have no children. This matches hasChildren always
     * returning false.
     */
    static BasicMetaObject<OraViewColumn> META = new BasicMetaObject<>(
      ObjectKind.COLUMN,
      OraViewColumn.class,
      LightViewColumn::new,
      LightViewColumn::importProperties,
      _PROPERTIES,
      _REFERENCES,
      null
    );
    
    @Override
    @NotNull
    public BasicMetaObject<OraViewColumn> getMetaObject() {
      return META;
    }
    
  }

  static final class LightViewTrigger extends BaseModel.LightBaseRegularElement implements OraViewTrigger{
    
    static BasicMetaObject<OraViewTrigger> META = new BasicMetaObject<>(
      ObjectKind.TRIGGER,
      OraViewTrigger.class,
      LightViewTrigger::new,
      LightViewTrigger::importProperties,
      LightViewTrigger._PROPERTIES,
      LightViewTrigger._REFERENCES,
      null
    );
    
    private int myHashCode;
    
    LightViewTrigger(@NotNull BasicMetaObject<OraViewTrigger> meta) {
      super();
      
      // This assert only runs when assertions are enabled. It stops the factory from building a
      // trigger with another kind's meta object.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    @Nullable
    public View getParent() {
      return null;
    }
    
    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return null;
    }
    
    @Override
    @Nullable
    public ModNamingIdentifyingFamily<OraViewTrigger> getParentFamily() {
      return null;
    }
    
    @Override
    public OraSchema getSchema() {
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
    
    @Nullable
    @Override
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      return (!(other instanceof OraViewTrigger)) ? 0
        : OraGeneratedModelUtil.getDisplayOrder(this, (OraViewTrigger)other);
    }
  }
}
}
}
}
