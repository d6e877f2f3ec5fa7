/*
 * Defines protobuf message and enum types for location samples, fee breakdowns, a send counter and
 * refund details, along with the file descriptor they are built from. Each message class keeps
 * immutable fields plus a presence bitmask. Its private stream constructor decodes wire tags into
 * those fields, and its Builder collects values through setters and copies them into a new message
 * in buildPartial. writeTo and getSerializedSize emit only fields whose presence bit is set,
 * followed by any unknown fields kept from parsing. The static block at the end of the outer class
 * builds the file descriptor and fills the descriptor and accessor-table statics that every
 * getDescriptor and internalGetFieldAccessorTable call reads.
 */
package com.garvidor.didi.protobuf;

/**
 * Works only as a namespace: every member is static or a nested type, and the private constructor
 * below keeps it from being instantiated. The descriptor statics near the end are shared by all
 * nested types. Java runs the static initializer that fills them when the outer class is first
 * initialized, for example by a getDescriptor call.
 */
public final class DiDiUserCommonProtobuf {
  private DiDiUserCommonProtobuf() {}
  /**
   * Leaves the registry untouched. The empty body means this outer class adds no extension fields,
   * but callers that register every outer class in one pass can still call it the same way.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Protobuf enum {@code DidiPush.LocationType}
   */
  public enum LocationType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>LOC_GPS = 1;</code>
     */
    LOC_GPS(0, 1),
    /**
     * <code>LOC_NET = 2;</code>
     */
    LOC_NET(1, 2),
    /**
     * <code>LOC_OTHER = 3;</code>
     */
    LOC_OTHER(2, 3),
    /**
     * Each constant above passes (index, value). The index is its position in the descriptor's
     * value list, which getValueDescriptor uses, and the value is the number written on the wire.
     * For LOC_GPS these are 0 and 1, and for each constant in this enum the number is one more
     * than the index.
     */
    ;

    /**
     * <code>LOC_GPS = 1;</code>
     */
    public static final int LOC_GPS_VALUE = 1;
    /**
     * <code>LOC_NET = 2;</code>
     */
    public static final int LOC_NET_VALUE = 2;
    /**
     * <code>LOC_OTHER = 3;</code>
     */
    public static final int LOC_OTHER_VALUE = 3;


    /**
     * Returns the wire number, not the ordinal or index: LOC_NET gives 2. LocationInfo passes this
     * number to writeEnum and computeEnumSize when it serializes locType.
     */
    public final int getNumber() { return value; }

    /**
     * Maps a wire number back to its constant with a fixed switch. Only 1, 2 and 3 resolve; every
     * other int, including 0 and negative numbers, yields null. The LocationInfo parser relies on
     * that null to send an unrecognized number into its unknown-field set instead of failing.
     */
    public static LocationType valueOf(int value) {
      switch (value) {
        case 1: return LOC_GPS;
        case 2: return LOC_NET;
        case 3: return LOC_OTHER;
        default: return null;
      }
    }

    /**
     * Gives library code the number-to-constant lookup for this enum. The returned map answers
     * through valueOf(int), so it returns null for unlisted numbers in the same way.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<LocationType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * A single stateless instance created once when the enum initializes. findValueByNumber only
     * delegates, so adding a constant means extending the switch in valueOf(int) and nothing here.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<LocationType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LocationType>() {
            public LocationType findValueByNumber(int number) {
              return LocationType.valueOf(number);
            }
          };

    /**
     * Looks up this constant's descriptor by index, not by number. For LOC_OTHER the index is 2,
     * the third entry of a three-entry value list. Its number, 3, would point past the end of that
     * list.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Takes the first entry of the file descriptor's enum list. That position is fixed by the
     * order of enums in the embedded descriptor, and the call works only after the outer static
     * block has assigned the file descriptor.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Caches values() once, because each values() call returns a new array copy. Its order is
     * declaration order, which is also the index order the descriptor uses, so VALUES[i] is the
     * constant whose index is i.
     */
    private static final LocationType[] VALUES = values();

    /**
     * Resolves a value descriptor to its constant. The check compares references, so a descriptor
     * from any other enum type is rejected with IllegalArgumentException, even if its names match.
     * An accepted descriptor with index 1 gives VALUES[1], which is LOC_NET.
     */
    public static LocationType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    /**
     * index places the constant in the descriptor's value list and value is its wire number. Both
     * are set once by the constructor and never change.
     */
    private final int index;
    private final int value;

    private LocationType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:DidiPush.LocationType)
  }

  /**
   * Protobuf enum {@code DidiPush.DriverOrderFilterType}
   */
  public enum DriverOrderFilterType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>DriverOrderNormal = 0;</code>
     */
    DriverOrderNormal(0, 0),
    /**
     * <code>DriverOrderFilterType_OnCalling = 1;</code>
     */
    DriverOrderFilterType_OnCalling(1, 1),
    /**
     * <code>DriverOrderFilterType_OnOrderShowing = 2;</code>
     */
    DriverOrderFilterType_OnOrderShowing(2, 2),
    /**
     * <code>DriverOrderFilterType_OnSettingMode = 3;</code>
     */
    DriverOrderFilterType_OnSettingMode(3, 3),
    /**
     * <code>DriverOrderFilterType_ModeConflict = 4;</code>
     */
    DriverOrderFilterType_ModeConflict(4, 4),
    /**
     * <code>DriverOrderFilterType_Offline = 5;</code>
     */
    DriverOrderFilterType_Offline(5, 5),
    /**
     * <code>DriverOrderFilterType_ViewCanNotShowOrder = 6;</code>
     */
    DriverOrderFilterType_ViewCanNotShowOrder(6, 6),
    /**
     * For every constant here the index and the wire number are equal, 0 through 6, so the
     * descriptor position and the encoded number coincide. Unlike LocationType, 0 is a listed
     * number, and DriverOrderNormal answers to it.
     */
    ;

    /**
     * <code>DriverOrderNormal = 0;</code>
     */
    public static final int DriverOrderNormal_VALUE = 0;
    /**
     * <code>DriverOrderFilterType_OnCalling = 1;</code>
     */
    public static final int DriverOrderFilterType_OnCalling_VALUE = 1;
    /**
     * <code>DriverOrderFilterType_OnOrderShowing = 2;</code>
     */
    public static final int DriverOrderFilterType_OnOrderShowing_VALUE = 2;
    /**
     * <code>DriverOrderFilterType_OnSettingMode = 3;</code>
     */
    public static final int DriverOrderFilterType_OnSettingMode_VALUE = 3;
    /**
     * <code>DriverOrderFilterType_ModeConflict = 4;</code>
     */
    public static final int DriverOrderFilterType_ModeConflict_VALUE = 4;
    /**
     * <code>DriverOrderFilterType_Offline = 5;</code>
     */
    public static final int DriverOrderFilterType_Offline_VALUE = 5;
    /**
     * <code>DriverOrderFilterType_ViewCanNotShowOrder = 6;</code>
     */
    public static final int DriverOrderFilterType_ViewCanNotShowOrder_VALUE = 6;


    /**
     * Gives the number encoded on the wire; for DriverOrderFilterType_Offline that is 5.
     */
    public final int getNumber() { return value; }

    /**
     * Accepts exactly 0 through 6. Any other number, such as 7 or -1, returns null. No message
     * type in this outer class holds a field of this enum, so the caller must handle that null.
     */
    public static DriverOrderFilterType valueOf(int value) {
      switch (value) {
        case 0: return DriverOrderNormal;
        case 1: return DriverOrderFilterType_OnCalling;
        case 2: return DriverOrderFilterType_OnOrderShowing;
        case 3: return DriverOrderFilterType_OnSettingMode;
        case 4: return DriverOrderFilterType_ModeConflict;
        case 5: return DriverOrderFilterType_Offline;
        case 6: return DriverOrderFilterType_ViewCanNotShowOrder;
        default: return null;
      }
    }

    /**
     * Exposes the number lookup to library code. It goes through valueOf(int), so numbers outside
     * 0 to 6 also return null here.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<DriverOrderFilterType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<DriverOrderFilterType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<DriverOrderFilterType>() {
            public DriverOrderFilterType findValueByNumber(int number) {
              return DriverOrderFilterType.valueOf(number);
            }
          };

    /**
     * Picks the descriptor entry at this constant's index. Because index equals number in this
     * enum, DriverOrderFilterType_ModeConflict maps to entry 4 and also encodes as 4.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * Reads the second entry of the file descriptor's enum list, directly after LocationType.
     * Reordering enums in the embedded descriptor would break both this lookup and LocationType's.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.getDescriptor().getEnumTypes().get(1);
    }

    private static final DriverOrderFilterType[] VALUES = values();

    /**
     * Converts a descriptor back to a constant after a reference check on its enum type. A
     * LocationType descriptor is rejected here, even though its indexes 0 to 2 would fit in
     * VALUES.
     */
    public static DriverOrderFilterType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private DriverOrderFilterType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:DidiPush.DriverOrderFilterType)
  }

  /**
   * Protobuf type {@code DidiPush.LocationInfo}
   */
  public static final class LocationInfo extends
      com.google.protobuf.GeneratedMessage
      implements LocationInfoOrBuilder {
    // Use LocationInfo.newBuilder() to construct.
    private LocationInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Used by the builder's buildPartial. The superclass constructor receives the builder and
      // the unknown fields are taken from it here; buildPartial assigns the field values and
      // presence bits after this constructor returns.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Creates the shared default instance only. It sets no field values, so the static block calls
     * initFields on the object afterwards. Its presence bits stay zero, so every has method
     * returns false on the default instance.
     */
    private LocationInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    /**
     * The single empty instance returned by getDefaultInstance. Builder merges compare against it
     * by reference and skip it, because it carries no set fields.
     */
    private static final LocationInfo defaultInstance;
    public static LocationInfo getDefaultInstance() {
      return defaultInstance;
    }

    public LocationInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields that were on the wire but are not declared here, and enum numbers that matched
     * no constant. writeTo appends them after the known fields, so a parse followed by a write
     * keeps them.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Decodes one message from the stream. It loops over tags: a known tag stores its field and
     * sets that field's presence bit, and anything else goes to the unknown-field builder. The
     * loop ends on tag 0 or when parseUnknownField reports an end-group tag. A later occurrence of
     * the same field overwrites an earlier one, so if tag 9 appears twice the last x is kept.
     */
    private LocationInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Sets defaults first, so fields absent from the input still read as 0, BD_09 or LOC_GPS
      // while their presence bits stay clear.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type. readTag returns 0
          // once the input is used up, and the first case turns that into loop exit.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Placing default before the numbered cases does not change which case matches. An
            // unrecognized tag, such as a field number this message does not declare, is copied
            // into unknownFields. A false return, which the library gives for an end-group tag,
            // stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 9 is (1 << 3) | 1: field 1 with the 64-bit wire type used for double, so the
            // next eight bytes are read as x.
            case 9: {
              bitField0_ |= 0x00000001;
              x_ = input.readDouble();
              break;
            }
            // Tag 17 is (2 << 3) | 1, the 64-bit encoding of y.
            case 17: {
              bitField0_ |= 0x00000002;
              y_ = input.readDouble();
              break;
            }
            // Tag 24 is (3 << 3) | 0, a varint. The raw number is resolved through
            // CoordinateType.valueOf from the other outer class, not through LocationType.
            case 24: {
              int rawValue = input.readEnum();
              com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType value = com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType.valueOf(rawValue);
              // An unmapped number is stored under field 3 as a plain varint and the presence bit
              // stays clear. hasType then returns false and isInitialized fails, even though a
              // value was sent, while writeTo still emits the stored number from the unknown set.
              if (value == null) {
                unknownFields.mergeVarintField(3, rawValue);
              } else {
                bitField0_ |= 0x00000004;
                type_ = value;
              }
              break;
            }
            // Tag 33 is (4 << 3) | 1. Accuracy, direction and speed use the same 64-bit pattern at
            // tags 33, 41 and 49.
            case 33: {
              bitField0_ |= 0x00000008;
              accuracy_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              direction_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              speed_ = input.readDouble();
              break;
            }
            // Tag 61 is (7 << 3) | 5, the 32-bit wire type used for float. Fields 7 to 12 step by
            // 8, from tag 61 to tag 101.
            case 61: {
              bitField0_ |= 0x00000040;
              acceleratedSpeedX_ = input.readFloat();
              break;
            }
            case 69: {
              bitField0_ |= 0x00000080;
              acceleratedSpeedY_ = input.readFloat();
              break;
            }
            case 77: {
              bitField0_ |= 0x00000100;
              acceleratedSpeedZ_ = input.readFloat();
              break;
            }
            case 85: {
              bitField0_ |= 0x00000200;
              includedAngleYaw_ = input.readFloat();
              break;
            }
            case 93: {
              bitField0_ |= 0x00000400;
              includedAngleRoll_ = input.readFloat();
              break;
            }
            case 101: {
              bitField0_ |= 0x00000800;
              includedAnglePitch_ = input.readFloat();
              break;
            }
            // Tag 104 is (13 << 3) | 0. The timestamp is a varint-encoded int32.
            case 104: {
              bitField0_ |= 0x00001000;
              timestamp_ = input.readInt32();
              break;
            }
            // Tag 112 is (14 << 3) | 0. A number such as 5 matches no LocationType constant, so it
            // goes into unknownFields under field 14; getLocType keeps returning LOC_GPS and
            // hasLocType returns false.
            case 112: {
              int rawValue = input.readEnum();
              com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType value = com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(14, rawValue);
              } else {
                bitField0_ |= 0x00002000;
                locType_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so a caller such as
        // Builder.mergeFrom can still merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rewrapped as InvalidProtocolBufferException with the original
        // message text, so this constructor throws only that one checked type.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even an unfinished message carries the unknown fields
        // gathered up to the error.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the LocationInfo descriptor that the outer static block took from position 0 of the
     * message list.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_LocationInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Resolves the reflective accessors for this class and its Builder on first use and reuses
      // them afterwards. Descriptor-driven calls such as getField go through this table.
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_LocationInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.Builder.class);
    }

    /**
     * Shared parser. Its parsePartialFrom only runs the stream constructor. The AbstractParser
     * parseFrom methods add an isInitialized check and throw when a required field is missing;
     * parsePartialFrom skips that check.
     */
    public static com.google.protobuf.Parser<LocationInfo> PARSER =
        new com.google.protobuf.AbstractParser<LocationInfo>() {
      public LocationInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LocationInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LocationInfo> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits: the i-th declared field uses bit i, so x is 0x1, type is 0x4, and locType,
     * the fourteenth field, is 0x2000. The values alone cannot tell an explicit 0 from an absent
     * field; these bits can.
     */
    private int bitField0_;
    // required double x = 1;
    public static final int X_FIELD_NUMBER = 1;
    private double x_;
    /**
     * <code>required double x = 1;</code>
     */
    public boolean hasX() {
      // Checks only the presence bit. getX returns 0 both when x was never set and when it was set
      // to 0, so use this method to tell the two apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required double x = 1;</code>
     */
    public double getX() {
      return x_;
    }

    // required double y = 2;
    public static final int Y_FIELD_NUMBER = 2;
    private double y_;
    /**
     * <code>required double y = 2;</code>
     */
    public boolean hasY() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required double y = 2;</code>
     */
    public double getY() {
      return y_;
    }

    // required .DidiPush.CoordinateType type = 3;
    public static final int TYPE_FIELD_NUMBER = 3;
    /**
     * Holds a CoordinateType constant from the other outer class. It is never null after
     * construction, because initFields, the parser and buildPartial only ever assign a constant.
     */
    private com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType type_;
    /**
     * <code>required .DidiPush.CoordinateType type = 3;</code>
     */
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required .DidiPush.CoordinateType type = 3;</code>
     */
    public com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType getType() {
      // Returns BD_09, the default from initFields, when the field is absent.
      return type_;
    }

    // required double accuracy = 4;
    public static final int ACCURACY_FIELD_NUMBER = 4;
    private double accuracy_;
    /**
     * <code>required double accuracy = 4;</code>
     */
    public boolean hasAccuracy() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required double accuracy = 4;</code>
     */
    public double getAccuracy() {
      return accuracy_;
    }

    // required double direction = 5;
    public static final int DIRECTION_FIELD_NUMBER = 5;
    private double direction_;
    /**
     * <code>required double direction = 5;</code>
     */
    public boolean hasDirection() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required double direction = 5;</code>
     */
    public double getDirection() {
      return direction_;
    }

    // required double speed = 6;
    public static final int SPEED_FIELD_NUMBER = 6;
    private double speed_;
    /**
     * <code>required double speed = 6;</code>
     */
    public boolean hasSpeed() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required double speed = 6;</code>
     */
    public double getSpeed() {
      return speed_;
    }

    // required float acceleratedSpeedX = 7;
    public static final int ACCELERATEDSPEEDX_FIELD_NUMBER = 7;
    /**
     * The acceleration and angle fields are floats: 4 bytes on the wire plus a one-byte tag, half
     * the payload of the double fields above.
     */
    private float acceleratedSpeedX_;
    /**
     * <code>required float acceleratedSpeedX = 7;</code>
     */
    public boolean hasAcceleratedSpeedX() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>required float acceleratedSpeedX = 7;</code>
     */
    public float getAcceleratedSpeedX() {
      return acceleratedSpeedX_;
    }

    // required float acceleratedSpeedY = 8;
    public static final int ACCELERATEDSPEEDY_FIELD_NUMBER = 8;
    private float acceleratedSpeedY_;
    /**
     * <code>required float acceleratedSpeedY = 8;</code>
     */
    public boolean hasAcceleratedSpeedY() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>required float acceleratedSpeedY = 8;</code>
     */
    public float getAcceleratedSpeedY() {
      return acceleratedSpeedY_;
    }

    // required float acceleratedSpeedZ = 9;
    public static final int ACCELERATEDSPEEDZ_FIELD_NUMBER = 9;
    private float acceleratedSpeedZ_;
    /**
     * <code>required float acceleratedSpeedZ = 9;</code>
     */
    public boolean hasAcceleratedSpeedZ() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>required float acceleratedSpeedZ = 9;</code>
     */
    public float getAcceleratedSpeedZ() {
      return acceleratedSpeedZ_;
    }

    // required float includedAngleYaw = 10;
    public static final int INCLUDEDANGLEYAW_FIELD_NUMBER = 10;
    private float includedAngleYaw_;
    /**
     * <code>required float includedAngleYaw = 10;</code>
     */
    public boolean hasIncludedAngleYaw() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>required float includedAngleYaw = 10;</code>
     */
    public float getIncludedAngleYaw() {
      return includedAngleYaw_;
    }

    // required float includedAngleRoll = 11;
    public static final int INCLUDEDANGLEROLL_FIELD_NUMBER = 11;
    private float includedAngleRoll_;
    /**
     * <code>required float includedAngleRoll = 11;</code>
     */
    public boolean hasIncludedAngleRoll() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>required float includedAngleRoll = 11;</code>
     */
    public float getIncludedAngleRoll() {
      return includedAngleRoll_;
    }

    // required float includedAnglePitch = 12;
    public static final int INCLUDEDANGLEPITCH_FIELD_NUMBER = 12;
    private float includedAnglePitch_;
    /**
     * <code>required float includedAnglePitch = 12;</code>
     */
    public boolean hasIncludedAnglePitch() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>required float includedAnglePitch = 12;</code>
     */
    public float getIncludedAnglePitch() {
      return includedAnglePitch_;
    }

    // required int32 timestamp = 13;
    public static final int TIMESTAMP_FIELD_NUMBER = 13;
    /**
     * An int32 written as a varint. Values 0 to 127 take one byte; any negative value is
     * sign-extended and takes ten.
     */
    private int timestamp_;
    /**
     * <code>required int32 timestamp = 13;</code>
     */
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>required int32 timestamp = 13;</code>
     */
    public int getTimestamp() {
      return timestamp_;
    }

    // optional .DidiPush.LocationType locType = 14;
    public static final int LOCTYPE_FIELD_NUMBER = 14;
    /**
     * The only optional field in LocationInfo. The other thirteen are required and are checked by
     * isInitialized.
     */
    private com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType locType_;
    /**
     * <code>optional .DidiPush.LocationType locType = 14;</code>
     */
    public boolean hasLocType() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional .DidiPush.LocationType locType = 14;</code>
     */
    public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType getLocType() {
      // Returns LOC_GPS when absent, because that is the default initFields assigns.
      return locType_;
    }

    /**
     * Assigns default values without touching bitField0_. Afterwards every field reads as its
     * default while its has method still reports it absent. It runs before parsing and when the
     * default instance is built.
     */
    private void initFields() {
      x_ = 0D;
      y_ = 0D;
      type_ = com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType.BD_09;
      accuracy_ = 0D;
      direction_ = 0D;
      speed_ = 0D;
      acceleratedSpeedX_ = 0F;
      acceleratedSpeedY_ = 0F;
      acceleratedSpeedZ_ = 0F;
      includedAngleYaw_ = 0F;
      includedAngleRoll_ = 0F;
      includedAnglePitch_ = 0F;
      timestamp_ = 0;
      locType_ = com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType.LOC_GPS;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. The
     * cache stays valid because a message's fields are not reassigned after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Fast path once a result has been stored.
      if (isInitialized != -1) return isInitialized == 1;

      // Walks the thirteen required fields, x through timestamp, and stops at the first one whose
      // bit is clear; locType is optional and is not checked. A message missing only speed, for
      // example, returns false here and stores 0.
      if (!hasX()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasY()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAccuracy()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDirection()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSpeed()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAcceleratedSpeedX()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAcceleratedSpeedY()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAcceleratedSpeedZ()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasIncludedAngleYaw()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasIncludedAngleRoll()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasIncludedAnglePitch()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Reached only when all thirteen required bits are set.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in field-number order, then the unknown fields. Absent fields
     * produce no bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the total size before any byte is written. The result is discarded
      // here, but later size queries, such as the one for a length prefix, find it already cached.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeDouble(1, x_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeDouble(2, y_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Enums are written by the number from getNumber, not by ordinal.
        output.writeEnum(3, type_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, accuracy_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, direction_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, speed_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeFloat(7, acceleratedSpeedX_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeFloat(8, acceleratedSpeedY_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeFloat(9, acceleratedSpeedZ_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeFloat(10, includedAngleYaw_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeFloat(11, includedAngleRoll_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeFloat(12, includedAnglePitch_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt32(13, timestamp_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeEnum(14, locType_.getNumber());
      }
      // Appends the unknown fields last, so unrecognized enum numbers and undeclared tags survive
      // a parse and re-encode.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed; any other value is the cached byte count. It stays valid for the life
     * of the message because nothing changes after construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds tag plus payload for each present field. A message with only x and y set costs 1 + 8
     * bytes for each double, 18 bytes in all, plus whatever the unknown fields need.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(1, x_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(2, y_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // An enum costs its tag plus the varint of its number. A number below 128 takes one byte,
        // so type then adds 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, type_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(4, accuracy_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(5, direction_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(6, speed_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(7, acceleratedSpeedX_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(8, acceleratedSpeedY_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(9, acceleratedSpeedZ_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(10, includedAngleYaw_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(11, includedAngleRoll_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(12, includedAnglePitch_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        // Worked case: a timestamp of 1500000000 needs 31 bits, so its varint is 5 bytes and the
        // field costs 6 with its tag. A negative timestamp would cost 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(13, timestamp_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(14, locType_.getNumber());
      }
      // Counts the unknown fields too, matching what writeTo appends.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's replacement object, which carries the
     * encoded bytes rather than these private fields.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parses a whole ByteString. Throws InvalidProtocolBufferException if the bytes are malformed
     * or if any of the thirteen required fields is missing.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message. For several messages on one stream, use
     * parseDelimitedFrom.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, leaving the stream at the
     * start of the next message. Returns null when the stream is already at its end before the
     * prefix.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Parses from a CodedInputStream the caller already holds, so the caller controls its limits
     * and position.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts an empty builder: every field reads as its default and no bit is set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields set in prototype, through mergeFrom, so the builder's bits match the
     * prototype's.
     */
    public static Builder newBuilder(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Works like newBuilder(this): changes made in the returned builder never alter this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used when this message is edited inside a parent message's builder. The parent link lets
     * this builder's onChanged calls reach the parent.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code DidiPush.LocationInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfoOrBuilder {
      /**
       * Same descriptor as the message's, available from the builder class without an instance.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_LocationInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_LocationInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.Builder.class);
      }

      // Construct using com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every value to its default and clears its bit, one pair at a time; super.clear also
       * drops the unknown fields. Returns the same builder for chaining.
       */
      public Builder clear() {
        super.clear();
        x_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000001);
        y_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType.BD_09;
        bitField0_ = (bitField0_ & ~0x00000004);
        accuracy_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        direction_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        speed_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        acceleratedSpeedX_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000040);
        acceleratedSpeedY_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000080);
        acceleratedSpeedZ_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000100);
        includedAngleYaw_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000200);
        includedAngleRoll_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000400);
        includedAnglePitch_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000800);
        timestamp_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        locType_ = com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType.LOC_GPS;
        bitField0_ = (bitField0_ & ~0x00002000);
        return this;
      }

      /**
       * Takes a snapshot with buildPartial, which skips the required-field check, then merges it
       * into a new builder. An incomplete builder can therefore still be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_LocationInfo_descriptor;
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo getDefaultInstanceForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.getDefaultInstance();
      }

      /**
       * Refuses to return a message with a missing required field. buildPartial runs first; if,
       * say, only x and y were set, the library exception names the missing fields.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo build() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value into a new message, but sets a presence bit in the result only when it
       * is set here. An unset field still passes its current value, which is the default, because
       * only setters change values and clear methods restore defaults.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo buildPartial() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo result = new com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.x_ = x_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.y_ = y_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.accuracy_ = accuracy_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.direction_ = direction_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.speed_ = speed_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.acceleratedSpeedX_ = acceleratedSpeedX_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.acceleratedSpeedY_ = acceleratedSpeedY_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.acceleratedSpeedZ_ = acceleratedSpeedZ_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.includedAngleYaw_ = includedAngleYaw_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.includedAngleRoll_ = includedAngleRoll_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.includedAnglePitch_ = includedAnglePitch_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.locType_ = locType_;
        // The rebuilt mask replaces the new message's mask, so its has methods match the builder's
        // exactly.
        result.bitField0_ = to_bitField0_;
        // Marks the builder as built, for the library's change tracking, before the message is
        // returned.
        onBuilt();
        return result;
      }

      /**
       * Takes the typed path when other is a LocationInfo; any other message type falls back to
       * the superclass merge, which is driven by descriptors.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo) {
          return mergeFrom((com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields that other has set; fields absent from other keep this
       * builder's values. With x = 1 here and only y = 2 in other, the result has x = 1 and y = 2.
       * Merging the default instance is skipped by an identity check, since it carries nothing.
       */
      public Builder mergeFrom(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo other) {
        if (other == com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo.getDefaultInstance()) return this;
        if (other.hasX()) {
          setX(other.getX());
        }
        if (other.hasY()) {
          setY(other.getY());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasAccuracy()) {
          setAccuracy(other.getAccuracy());
        }
        if (other.hasDirection()) {
          setDirection(other.getDirection());
        }
        if (other.hasSpeed()) {
          setSpeed(other.getSpeed());
        }
        if (other.hasAcceleratedSpeedX()) {
          setAcceleratedSpeedX(other.getAcceleratedSpeedX());
        }
        if (other.hasAcceleratedSpeedY()) {
          setAcceleratedSpeedY(other.getAcceleratedSpeedY());
        }
        if (other.hasAcceleratedSpeedZ()) {
          setAcceleratedSpeedZ(other.getAcceleratedSpeedZ());
        }
        if (other.hasIncludedAngleYaw()) {
          setIncludedAngleYaw(other.getIncludedAngleYaw());
        }
        if (other.hasIncludedAngleRoll()) {
          setIncludedAngleRoll(other.getIncludedAngleRoll());
        }
        if (other.hasIncludedAnglePitch()) {
          setIncludedAnglePitch(other.getIncludedAnglePitch());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasLocType()) {
          setLocType(other.getLocType());
        }
        // Combines the unknown fields of both sides rather than replacing this builder's set.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same thirteen required checks as the message, but not cached, because setters and clear
       * methods can change the answer at any time.
       */
      public final boolean isInitialized() {
        if (!hasX()) {
          
          return false;
        }
        if (!hasY()) {
          
          return false;
        }
        if (!hasType()) {
          
          return false;
        }
        if (!hasAccuracy()) {
          
          return false;
        }
        if (!hasDirection()) {
          
          return false;
        }
        if (!hasSpeed()) {
          
          return false;
        }
        if (!hasAcceleratedSpeedX()) {
          
          return false;
        }
        if (!hasAcceleratedSpeedY()) {
          
          return false;
        }
        if (!hasAcceleratedSpeedZ()) {
          
          return false;
        }
        if (!hasIncludedAngleYaw()) {
          
          return false;
        }
        if (!hasIncludedAngleRoll()) {
          
          return false;
        }
        if (!hasIncludedAnglePitch()) {
          
          return false;
        }
        if (!hasTimestamp()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a message from the stream and merges it in. The finally block merges whatever was
       * parsed, including the unfinished message from a failed parse, and then the exception
       * propagates. The builder therefore keeps the fields read before the error.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // getUnfinishedMessage returns the partial message that the stream constructor attached
          // before throwing.
          parsedMessage = (com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence mask, laid out bit for bit like the message's; buildPartial
       * transfers it to the result.
       */
      private int bitField0_;

      // required double x = 1;
      private double x_ ;
      /**
       * <code>required double x = 1;</code>
       */
      public boolean hasX() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required double x = 1;</code>
       */
      public double getX() {
        return x_;
      }
      /**
       * <code>required double x = 1;</code>
       */
      public Builder setX(double value) {
        // Sets the bit, then stores the value. onChanged lets a parent builder, if there is one,
        // know this builder changed.
        bitField0_ |= 0x00000001;
        x_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required double x = 1;</code>
       */
      public Builder clearX() {
        // Clears the bit and restores 0, so a later buildPartial gives a message where hasX is
        // false.
        bitField0_ = (bitField0_ & ~0x00000001);
        x_ = 0D;
        onChanged();
        return this;
      }

      // required double y = 2;
      private double y_ ;
      /**
       * <code>required double y = 2;</code>
       */
      public boolean hasY() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required double y = 2;</code>
       */
      public double getY() {
        return y_;
      }
      /**
       * <code>required double y = 2;</code>
       */
      public Builder setY(double value) {
        bitField0_ |= 0x00000002;
        y_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required double y = 2;</code>
       */
      public Builder clearY() {
        bitField0_ = (bitField0_ & ~0x00000002);
        y_ = 0D;
        onChanged();
        return this;
      }

      // required .DidiPush.CoordinateType type = 3;
      private com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType type_ = com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType.BD_09;
      /**
       * <code>required .DidiPush.CoordinateType type = 3;</code>
       */
      public boolean hasType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required .DidiPush.CoordinateType type = 3;</code>
       */
      public com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType getType() {
        return type_;
      }
      /**
       * <code>required .DidiPush.CoordinateType type = 3;</code>
       */
      public Builder setType(com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType value) {
        // Enum setters reject null with NullPointerException. The field can be marked absent only
        // through clearType, which keeps type_ non-null.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        type_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required .DidiPush.CoordinateType type = 3;</code>
       */
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Restores BD_09, the same default the message uses, so buildPartial never passes a
        // non-default value under a clear bit.
        type_ = com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType.BD_09;
        onChanged();
        return this;
      }

      // required double accuracy = 4;
      private double accuracy_ ;
      /**
       * <code>required double accuracy = 4;</code>
       */
      public boolean hasAccuracy() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required double accuracy = 4;</code>
       */
      public double getAccuracy() {
        return accuracy_;
      }
      /**
       * <code>required double accuracy = 4;</code>
       */
      public Builder setAccuracy(double value) {
        bitField0_ |= 0x00000008;
        accuracy_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required double accuracy = 4;</code>
       */
      public Builder clearAccuracy() {
        bitField0_ = (bitField0_ & ~0x00000008);
        accuracy_ = 0D;
        onChanged();
        return this;
      }

      // required double direction = 5;
      private double direction_ ;
      /**
       * <code>required double direction = 5;</code>
       */
      public boolean hasDirection() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>required double direction = 5;</code>
       */
      public double getDirection() {
        return direction_;
      }
      /**
       * <code>required double direction = 5;</code>
       */
      public Builder setDirection(double value) {
        bitField0_ |= 0x00000010;
        direction_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required double direction = 5;</code>
       */
      public Builder clearDirection() {
        bitField0_ = (bitField0_ & ~0x00000010);
        direction_ = 0D;
        onChanged();
        return this;
      }

      // required double speed = 6;
      private double speed_ ;
      /**
       * <code>required double speed = 6;</code>
       */
      public boolean hasSpeed() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>required double speed = 6;</code>
       */
      public double getSpeed() {
        return speed_;
      }
      /**
       * <code>required double speed = 6;</code>
       */
      public Builder setSpeed(double value) {
        bitField0_ |= 0x00000020;
        speed_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required double speed = 6;</code>
       */
      public Builder clearSpeed() {
        bitField0_ = (bitField0_ & ~0x00000020);
        speed_ = 0D;
        onChanged();
        return this;
      }

      // required float acceleratedSpeedX = 7;
      private float acceleratedSpeedX_ ;
      /**
       * <code>required float acceleratedSpeedX = 7;</code>
       */
      public boolean hasAcceleratedSpeedX() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>required float acceleratedSpeedX = 7;</code>
       */
      public float getAcceleratedSpeedX() {
        return acceleratedSpeedX_;
      }
      /**
       * <code>required float acceleratedSpeedX = 7;</code>
       */
      public Builder setAcceleratedSpeedX(float value) {
        bitField0_ |= 0x00000040;
        acceleratedSpeedX_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float acceleratedSpeedX = 7;</code>
       */
      public Builder clearAcceleratedSpeedX() {
        bitField0_ = (bitField0_ & ~0x00000040);
        acceleratedSpeedX_ = 0F;
        onChanged();
        return this;
      }

      // required float acceleratedSpeedY = 8;
      private float acceleratedSpeedY_ ;
      /**
       * <code>required float acceleratedSpeedY = 8;</code>
       */
      public boolean hasAcceleratedSpeedY() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>required float acceleratedSpeedY = 8;</code>
       */
      public float getAcceleratedSpeedY() {
        return acceleratedSpeedY_;
      }
      /**
       * <code>required float acceleratedSpeedY = 8;</code>
       */
      public Builder setAcceleratedSpeedY(float value) {
        bitField0_ |= 0x00000080;
        acceleratedSpeedY_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float acceleratedSpeedY = 8;</code>
       */
      public Builder clearAcceleratedSpeedY() {
        bitField0_ = (bitField0_ & ~0x00000080);
        acceleratedSpeedY_ = 0F;
        onChanged();
        return this;
      }

      // required float acceleratedSpeedZ = 9;
      private float acceleratedSpeedZ_ ;
      /**
       * <code>required float acceleratedSpeedZ = 9;</code>
       */
      public boolean hasAcceleratedSpeedZ() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>required float acceleratedSpeedZ = 9;</code>
       */
      public float getAcceleratedSpeedZ() {
        return acceleratedSpeedZ_;
      }
      /**
       * <code>required float acceleratedSpeedZ = 9;</code>
       */
      public Builder setAcceleratedSpeedZ(float value) {
        bitField0_ |= 0x00000100;
        acceleratedSpeedZ_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float acceleratedSpeedZ = 9;</code>
       */
      public Builder clearAcceleratedSpeedZ() {
        bitField0_ = (bitField0_ & ~0x00000100);
        acceleratedSpeedZ_ = 0F;
        onChanged();
        return this;
      }

      // required float includedAngleYaw = 10;
      private float includedAngleYaw_ ;
      /**
       * <code>required float includedAngleYaw = 10;</code>
       */
      public boolean hasIncludedAngleYaw() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>required float includedAngleYaw = 10;</code>
       */
      public float getIncludedAngleYaw() {
        return includedAngleYaw_;
      }
      /**
       * <code>required float includedAngleYaw = 10;</code>
       */
      public Builder setIncludedAngleYaw(float value) {
        bitField0_ |= 0x00000200;
        includedAngleYaw_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float includedAngleYaw = 10;</code>
       */
      public Builder clearIncludedAngleYaw() {
        bitField0_ = (bitField0_ & ~0x00000200);
        includedAngleYaw_ = 0F;
        onChanged();
        return this;
      }

      // required float includedAngleRoll = 11;
      private float includedAngleRoll_ ;
      /**
       * <code>required float includedAngleRoll = 11;</code>
       */
      public boolean hasIncludedAngleRoll() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>required float includedAngleRoll = 11;</code>
       */
      public float getIncludedAngleRoll() {
        return includedAngleRoll_;
      }
      /**
       * <code>required float includedAngleRoll = 11;</code>
       */
      public Builder setIncludedAngleRoll(float value) {
        bitField0_ |= 0x00000400;
        includedAngleRoll_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float includedAngleRoll = 11;</code>
       */
      public Builder clearIncludedAngleRoll() {
        bitField0_ = (bitField0_ & ~0x00000400);
        includedAngleRoll_ = 0F;
        onChanged();
        return this;
      }

      // required float includedAnglePitch = 12;
      private float includedAnglePitch_ ;
      /**
       * <code>required float includedAnglePitch = 12;</code>
       */
      public boolean hasIncludedAnglePitch() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>required float includedAnglePitch = 12;</code>
       */
      public float getIncludedAnglePitch() {
        return includedAnglePitch_;
      }
      /**
       * <code>required float includedAnglePitch = 12;</code>
       */
      public Builder setIncludedAnglePitch(float value) {
        bitField0_ |= 0x00000800;
        includedAnglePitch_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float includedAnglePitch = 12;</code>
       */
      public Builder clearIncludedAnglePitch() {
        bitField0_ = (bitField0_ & ~0x00000800);
        includedAnglePitch_ = 0F;
        onChanged();
        return this;
      }

      // required int32 timestamp = 13;
      private int timestamp_ ;
      /**
       * <code>required int32 timestamp = 13;</code>
       */
      public boolean hasTimestamp() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>required int32 timestamp = 13;</code>
       */
      public int getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>required int32 timestamp = 13;</code>
       */
      public Builder setTimestamp(int value) {
        // Sets bit 0x1000 for field 13. Any int is accepted, including negatives, which later cost
        // ten bytes on the wire.
        bitField0_ |= 0x00001000;
        timestamp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 timestamp = 13;</code>
       */
      public Builder clearTimestamp() {
        bitField0_ = (bitField0_ & ~0x00001000);
        timestamp_ = 0;
        onChanged();
        return this;
      }

      // optional .DidiPush.LocationType locType = 14;
      private com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType locType_ = com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType.LOC_GPS;
      /**
       * <code>optional .DidiPush.LocationType locType = 14;</code>
       */
      public boolean hasLocType() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional .DidiPush.LocationType locType = 14;</code>
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType getLocType() {
        return locType_;
      }
      /**
       * <code>optional .DidiPush.LocationType locType = 14;</code>
       */
      public Builder setLocType(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType value) {
        // Rejects null in the same way; use clearLocType to mark locType absent.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00002000;
        locType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional .DidiPush.LocationType locType = 14;</code>
       */
      public Builder clearLocType() {
        bitField0_ = (bitField0_ & ~0x00002000);
        // Restores LOC_GPS, the same default the message uses.
        locType_ = com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType.LOC_GPS;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DidiPush.LocationInfo)
    }

    static {
      // Builds the shared default instance once, when LocationInfo initializes, then fills its
      // defaults. With no bits set, it fails isInitialized, because all its required fields are
      // absent.
      defaultInstance = new LocationInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:DidiPush.LocationInfo)
  }

  /**
   * Read-only view implemented by both LocationInfo and its Builder, so code that only reads
   * fields can accept either.
   */
  public interface LocationInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required double x = 1;
    /**
     * <code>required double x = 1;</code>
     */
    boolean hasX();
    /**
     * <code>required double x = 1;</code>
     */
    double getX();

    // required double y = 2;
    /**
     * <code>required double y = 2;</code>
     */
    boolean hasY();
    /**
     * <code>required double y = 2;</code>
     */
    double getY();

    // required .DidiPush.CoordinateType type = 3;
    /**
     * <code>required .DidiPush.CoordinateType type = 3;</code>
     */
    boolean hasType();
    /**
     * <code>required .DidiPush.CoordinateType type = 3;</code>
     */
    com.garvidor.didi.protobuf.DiDiCommonProtobuf.CoordinateType getType();

    // required double accuracy = 4;
    /**
     * <code>required double accuracy = 4;</code>
     */
    boolean hasAccuracy();
    /**
     * <code>required double accuracy = 4;</code>
     */
    double getAccuracy();

    // required double direction = 5;
    /**
     * <code>required double direction = 5;</code>
     */
    boolean hasDirection();
    /**
     * <code>required double direction = 5;</code>
     */
    double getDirection();

    // required double speed = 6;
    /**
     * <code>required double speed = 6;</code>
     */
    boolean hasSpeed();
    /**
     * <code>required double speed = 6;</code>
     */
    double getSpeed();

    // required float acceleratedSpeedX = 7;
    /**
     * <code>required float acceleratedSpeedX = 7;</code>
     */
    boolean hasAcceleratedSpeedX();
    /**
     * <code>required float acceleratedSpeedX = 7;</code>
     */
    float getAcceleratedSpeedX();

    // required float acceleratedSpeedY = 8;
    /**
     * <code>required float acceleratedSpeedY = 8;</code>
     */
    boolean hasAcceleratedSpeedY();
    /**
     * <code>required float acceleratedSpeedY = 8;</code>
     */
    float getAcceleratedSpeedY();

    // required float acceleratedSpeedZ = 9;
    /**
     * <code>required float acceleratedSpeedZ = 9;</code>
     */
    boolean hasAcceleratedSpeedZ();
    /**
     * <code>required float acceleratedSpeedZ = 9;</code>
     */
    float getAcceleratedSpeedZ();

    // required float includedAngleYaw = 10;
    /**
     * <code>required float includedAngleYaw = 10;</code>
     */
    boolean hasIncludedAngleYaw();
    /**
     * <code>required float includedAngleYaw = 10;</code>
     */
    float getIncludedAngleYaw();

    // required float includedAngleRoll = 11;
    /**
     * <code>required float includedAngleRoll = 11;</code>
     */
    boolean hasIncludedAngleRoll();
    /**
     * <code>required float includedAngleRoll = 11;</code>
     */
    float getIncludedAngleRoll();

    // required float includedAnglePitch = 12;
    /**
     * <code>required float includedAnglePitch = 12;</code>
     */
    boolean hasIncludedAnglePitch();
    /**
     * <code>required float includedAnglePitch = 12;</code>
     */
    float getIncludedAnglePitch();

    // required int32 timestamp = 13;
    /**
     * <code>required int32 timestamp = 13;</code>
     */
    boolean hasTimestamp();
    /**
     * <code>required int32 timestamp = 13;</code>
     */
    int getTimestamp();

    // optional .DidiPush.LocationType locType = 14;
    /**
     * <code>optional .DidiPush.LocationType locType = 14;</code>
     */
    boolean hasLocType();
    /**
     * <code>optional .DidiPush.LocationType locType = 14;</code>
     */
    com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.LocationType getLocType();
  }
  /**
   * Protobuf type {@code DidiPush.DrivingFeeInfo}
   */
  public static final class DrivingFeeInfo extends
      com.google.protobuf.GeneratedMessage
      implements DrivingFeeInfoOrBuilder {
    // Use DrivingFeeInfo.newBuilder() to construct.
    private DrivingFeeInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Called from Builder.buildPartial, which assigns the field values and mask after this
      // constructor takes the builder's unknown fields.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only for the default instance; its values come from initFields in the static block.
     */
    private DrivingFeeInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final DrivingFeeInfo defaultInstance;
    public static DrivingFeeInfo getDefaultInstance() {
      return defaultInstance;
    }

    public DrivingFeeInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Decodes a stream into a new message with the same loop shape as LocationInfo. Known tags
     * fill a field and set its bit, unknown ones go to unknownFields, and tag 0 or an end-group
     * tag stops the loop.
     */
    private DrivingFeeInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults: 0 for the numbers and the empty String for the three text fields, all with bits
      // clear.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 13 is (1 << 3) | 5, a 32-bit float. The four distance fields use tags 13, 21, 29
            // and 37.
            case 13: {
              bitField0_ |= 0x00000001;
              normalDistance_ = input.readFloat();
              break;
            }
            case 21: {
              bitField0_ |= 0x00000002;
              curDistance_ = input.readFloat();
              break;
            }
            case 29: {
              bitField0_ |= 0x00000004;
              emptyDistance_ = input.readFloat();
              break;
            }
            case 37: {
              bitField0_ |= 0x00000008;
              nightDistance_ = input.readFloat();
              break;
            }
            // Tag 40 is (5 << 3) | 0, the varint for slow_time; slow_cur_time follows at tag 48.
            case 40: {
              bitField0_ |= 0x00000010;
              slowTime_ = input.readInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              slowCurTime_ = input.readInt32();
              break;
            }
            // From field 7 to field 15 the fee floats step by 8, tags 61 through 125, and each tag
            // still fits in one byte.
            case 61: {
              bitField0_ |= 0x00000040;
              normalFee_ = input.readFloat();
              break;
            }
            case 69: {
              bitField0_ |= 0x00000080;
              normalActFee_ = input.readFloat();
              break;
            }
            case 77: {
              bitField0_ |= 0x00000100;
              emptyFee_ = input.readFloat();
              break;
            }
            case 85: {
              bitField0_ |= 0x00000200;
              emptyActFee_ = input.readFloat();
              break;
            }
            case 93: {
              bitField0_ |= 0x00000400;
              nightFee_ = input.readFloat();
              break;
            }
            case 101: {
              bitField0_ |= 0x00000800;
              nightActFee_ = input.readFloat();
              break;
            }
            case 109: {
              bitField0_ |= 0x00001000;
              slowFee_ = input.readFloat();
              break;
            }
            case 117: {
              bitField0_ |= 0x00002000;
              displayFee_ = input.readFloat();
              break;
            }
            case 125: {
              bitField0_ |= 0x00004000;
              actualFee_ = input.readFloat();
              break;
            }
            // Tag 128 is (16 << 3) | 0. It is the first tag above 127, so from field 16 on, the
            // tag itself takes two varint bytes on the wire.
            case 128: {
              bitField0_ |= 0x00008000;
              timestamp_ = input.readInt32();
              break;
            }
            case 141: {
              bitField0_ |= 0x00010000;
              startFee_ = input.readFloat();
              break;
            }
            case 149: {
              bitField0_ |= 0x00020000;
              comboFee_ = input.readFloat();
              break;
            }
            case 157: {
              bitField0_ |= 0x00040000;
              comboUseDistance_ = input.readFloat();
              break;
            }
            case 160: {
              bitField0_ |= 0x00080000;
              comboUseTime_ = input.readInt32();
              break;
            }
            case 173: {
              bitField0_ |= 0x00100000;
              comboRemainDistance_ = input.readFloat();
              break;
            }
            case 176: {
              bitField0_ |= 0x00200000;
              comboRemainTime_ = input.readInt32();
              break;
            }
            // Tag 186 is (23 << 3) | 2, the length-delimited wire type. readBytes keeps the raw
            // bytes; conversion to String happens only when getComboTips is called.
            case 186: {
              bitField0_ |= 0x00400000;
              comboTips_ = input.readBytes();
              break;
            }
            case 192: {
              bitField0_ |= 0x00800000;
              fastcarTime_ = input.readInt32();
              break;
            }
            case 205: {
              bitField0_ |= 0x01000000;
              fastcarTimeFee_ = input.readFloat();
              break;
            }
            // Tag 210 is (26 << 3) | 2 and tag 218 is (27 << 3) | 2. Both strings are kept as
            // bytes when parsed.
            case 210: {
              bitField0_ |= 0x02000000;
              dynamicPriceTitle_ = input.readBytes();
              break;
            }
            case 218: {
              bitField0_ |= 0x04000000;
              dynamicPriceMsg_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching this message lets a builder merge the fields decoded before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Builds the unknown set in every outcome, so an unfinished message still carries what was
        // read.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DrivingFeeInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DrivingFeeInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.Builder.class);
    }

    /**
     * Parser shared by all the parseFrom methods. Its checking methods reject the message when any
     * of the seventeen required fields is absent.
     */
    public static com.google.protobuf.Parser<DrivingFeeInfo> PARSER =
        new com.google.protobuf.AbstractParser<DrivingFeeInfo>() {
      public DrivingFeeInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new DrivingFeeInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<DrivingFeeInfo> getParserForType() {
      return PARSER;
    }

    /**
     * One bit per field in declaration order: normal_distance is 0x1, and dynamic_price_msg, the
     * twenty-seventh field, is 1 << 26 = 0x04000000. The mask fits in one int with five bits to
     * spare.
     */
    private int bitField0_;
    // required float normal_distance = 1;
    public static final int NORMAL_DISTANCE_FIELD_NUMBER = 1;
    private float normalDistance_;
    /**
     * <code>required float normal_distance = 1;</code>
     */
    public boolean hasNormalDistance() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required float normal_distance = 1;</code>
     */
    public float getNormalDistance() {
      return normalDistance_;
    }

    // required float cur_distance = 2;
    public static final int CUR_DISTANCE_FIELD_NUMBER = 2;
    private float curDistance_;
    /**
     * <code>required float cur_distance = 2;</code>
     */
    public boolean hasCurDistance() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required float cur_distance = 2;</code>
     */
    public float getCurDistance() {
      return curDistance_;
    }

    // required float empty_distance = 3;
    public static final int EMPTY_DISTANCE_FIELD_NUMBER = 3;
    private float emptyDistance_;
    /**
     * <code>required float empty_distance = 3;</code>
     */
    public boolean hasEmptyDistance() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required float empty_distance = 3;</code>
     */
    public float getEmptyDistance() {
      return emptyDistance_;
    }

    // required float night_distance = 4;
    public static final int NIGHT_DISTANCE_FIELD_NUMBER = 4;
    private float nightDistance_;
    /**
     * <code>required float night_distance = 4;</code>
     */
    public boolean hasNightDistance() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required float night_distance = 4;</code>
     */
    public float getNightDistance() {
      return nightDistance_;
    }

    // required int32 slow_time = 5;
    public static final int SLOW_TIME_FIELD_NUMBER = 5;
    private int slowTime_;
    /**
     * <code>required int32 slow_time = 5;</code>
     */
    public boolean hasSlowTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required int32 slow_time = 5;</code>
     */
    public int getSlowTime() {
      return slowTime_;
    }

    // required int32 slow_cur_time = 6;
    public static final int SLOW_CUR_TIME_FIELD_NUMBER = 6;
    private int slowCurTime_;
    /**
     * <code>required int32 slow_cur_time = 6;</code>
     */
    public boolean hasSlowCurTime() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>required int32 slow_cur_time = 6;</code>
     */
    public int getSlowCurTime() {
      return slowCurTime_;
    }

    // required float normal_fee = 7;
    public static final int NORMAL_FEE_FIELD_NUMBER = 7;
    private float normalFee_;
    /**
     * <code>required float normal_fee = 7;</code>
     */
    public boolean hasNormalFee() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>required float normal_fee = 7;</code>
     */
    public float getNormalFee() {
      return normalFee_;
    }

    // required float normal_act_fee = 8;
    public static final int NORMAL_ACT_FEE_FIELD_NUMBER = 8;
    private float normalActFee_;
    /**
     * <code>required float normal_act_fee = 8;</code>
     */
    public boolean hasNormalActFee() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>required float normal_act_fee = 8;</code>
     */
    public float getNormalActFee() {
      return normalActFee_;
    }

    // required float empty_fee = 9;
    public static final int EMPTY_FEE_FIELD_NUMBER = 9;
    private float emptyFee_;
    /**
     * <code>required float empty_fee = 9;</code>
     */
    public boolean hasEmptyFee() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>required float empty_fee = 9;</code>
     */
    public float getEmptyFee() {
      return emptyFee_;
    }

    // required float empty_act_fee = 10;
    public static final int EMPTY_ACT_FEE_FIELD_NUMBER = 10;
    private float emptyActFee_;
    /**
     * <code>required float empty_act_fee = 10;</code>
     */
    public boolean hasEmptyActFee() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>required float empty_act_fee = 10;</code>
     */
    public float getEmptyActFee() {
      return emptyActFee_;
    }

    // required float night_fee = 11;
    public static final int NIGHT_FEE_FIELD_NUMBER = 11;
    private float nightFee_;
    /**
     * <code>required float night_fee = 11;</code>
     */
    public boolean hasNightFee() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>required float night_fee = 11;</code>
     */
    public float getNightFee() {
      return nightFee_;
    }

    // required float night_act_fee = 12;
    public static final int NIGHT_ACT_FEE_FIELD_NUMBER = 12;
    private float nightActFee_;
    /**
     * <code>required float night_act_fee = 12;</code>
     */
    public boolean hasNightActFee() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>required float night_act_fee = 12;</code>
     */
    public float getNightActFee() {
      return nightActFee_;
    }

    // required float slow_fee = 13;
    public static final int SLOW_FEE_FIELD_NUMBER = 13;
    private float slowFee_;
    /**
     * <code>required float slow_fee = 13;</code>
     */
    public boolean hasSlowFee() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>required float slow_fee = 13;</code>
     */
    public float getSlowFee() {
      return slowFee_;
    }

    // required float display_fee = 14;
    public static final int DISPLAY_FEE_FIELD_NUMBER = 14;
    private float displayFee_;
    /**
     * <code>required float display_fee = 14;</code>
     */
    public boolean hasDisplayFee() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>required float display_fee = 14;</code>
     */
    public float getDisplayFee() {
      return displayFee_;
    }

    // required float actual_fee = 15;
    public static final int ACTUAL_FEE_FIELD_NUMBER = 15;
    private float actualFee_;
    /**
     * <code>required float actual_fee = 15;</code>
     */
    public boolean hasActualFee() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>required float actual_fee = 15;</code>
     */
    public float getActualFee() {
      return actualFee_;
    }

    // required int32 timestamp = 16;
    public static final int TIMESTAMP_FIELD_NUMBER = 16;
    /**
     * Field 16 is the first field in this message with a two-byte tag, so a timestamp of
     * 1500000000 costs 2 + 5 = 7 bytes.
     */
    private int timestamp_;
    /**
     * <code>required int32 timestamp = 16;</code>
     */
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>required int32 timestamp = 16;</code>
     */
    public int getTimestamp() {
      return timestamp_;
    }

    // required float start_fee = 17;
    public static final int START_FEE_FIELD_NUMBER = 17;
    private float startFee_;
    /**
     * <code>required float start_fee = 17;</code>
     */
    public boolean hasStartFee() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <code>required float start_fee = 17;</code>
     */
    public float getStartFee() {
      return startFee_;
    }

    // optional float combo_fee = 18;
    public static final int COMBO_FEE_FIELD_NUMBER = 18;
    /**
     * From combo_fee on, all ten remaining fields are optional, and isInitialized ignores them.
     */
    private float comboFee_;
    /**
     * <code>optional float combo_fee = 18;</code>
     */
    public boolean hasComboFee() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    /**
     * <code>optional float combo_fee = 18;</code>
     */
    public float getComboFee() {
      return comboFee_;
    }

    // optional float combo_use_distance = 19;
    public static final int COMBO_USE_DISTANCE_FIELD_NUMBER = 19;
    private float comboUseDistance_;
    /**
     * <code>optional float combo_use_distance = 19;</code>
     */
    public boolean hasComboUseDistance() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    /**
     * <code>optional float combo_use_distance = 19;</code>
     */
    public float getComboUseDistance() {
      return comboUseDistance_;
    }

    // optional int32 combo_use_time = 20;
    public static final int COMBO_USE_TIME_FIELD_NUMBER = 20;
    private int comboUseTime_;
    /**
     * <code>optional int32 combo_use_time = 20;</code>
     */
    public boolean hasComboUseTime() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    /**
     * <code>optional int32 combo_use_time = 20;</code>
     */
    public int getComboUseTime() {
      return comboUseTime_;
    }

    // optional float combo_remain_distance = 21;
    public static final int COMBO_REMAIN_DISTANCE_FIELD_NUMBER = 21;
    private float comboRemainDistance_;
    /**
     * <code>optional float combo_remain_distance = 21;</code>
     */
    public boolean hasComboRemainDistance() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    /**
     * <code>optional float combo_remain_distance = 21;</code>
     */
    public float getComboRemainDistance() {
      return comboRemainDistance_;
    }

    // optional int32 combo_remain_time = 22;
    public static final int COMBO_REMAIN_TIME_FIELD_NUMBER = 22;
    private int comboRemainTime_;
    /**
     * <code>optional int32 combo_remain_time = 22;</code>
     */
    public boolean hasComboRemainTime() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    /**
     * <code>optional int32 combo_remain_time = 22;</code>
     */
    public int getComboRemainTime() {
      return comboRemainTime_;
    }

    // optional string combo_tips = 23;
    public static final int COMBO_TIPS_FIELD_NUMBER = 23;
    /**
     * Holds either the decoded String or the raw ByteString from the wire. The accessors below
     * convert between the two and cache the result here.
     */
    private java.lang.Object comboTips_;
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    public boolean hasComboTips() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    public java.lang.String getComboTips() {
      // If the field still holds bytes, decodes them as UTF-8 and caches the String only when the
      // bytes are valid. Invalid bytes keep the original ByteString, so each call decodes again
      // with replacement characters, while getComboTipsBytes and writeTo still see the original
      // bytes.
      java.lang.Object ref = comboTips_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          comboTips_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    public com.google.protobuf.ByteString
        getComboTipsBytes() {
      // If a String is cached, encodes it to UTF-8 and stores the bytes in its place. writeTo and
      // getSerializedSize call this, so serializing leaves the field in byte form.
      java.lang.Object ref = comboTips_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        comboTips_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional int32 fastcar_time = 24;
    public static final int FASTCAR_TIME_FIELD_NUMBER = 24;
    private int fastcarTime_;
    /**
     * <code>optional int32 fastcar_time = 24;</code>
     */
    public boolean hasFastcarTime() {
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    /**
     * <code>optional int32 fastcar_time = 24;</code>
     */
    public int getFastcarTime() {
      return fastcarTime_;
    }

    // optional float fastcar_time_fee = 25;
    public static final int FASTCAR_TIME_FEE_FIELD_NUMBER = 25;
    private float fastcarTimeFee_;
    /**
     * <code>optional float fastcar_time_fee = 25;</code>
     */
    public boolean hasFastcarTimeFee() {
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    /**
     * <code>optional float fastcar_time_fee = 25;</code>
     */
    public float getFastcarTimeFee() {
      return fastcarTimeFee_;
    }

    // optional string dynamic_price_title = 26;
    public static final int DYNAMIC_PRICE_TITLE_FIELD_NUMBER = 26;
    private java.lang.Object dynamicPriceTitle_;
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    public boolean hasDynamicPriceTitle() {
      return ((bitField0_ & 0x02000000) == 0x02000000);
    }
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    public java.lang.String getDynamicPriceTitle() {
      java.lang.Object ref = dynamicPriceTitle_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          dynamicPriceTitle_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    public com.google.protobuf.ByteString
        getDynamicPriceTitleBytes() {
      java.lang.Object ref = dynamicPriceTitle_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        dynamicPriceTitle_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string dynamic_price_msg = 27;
    public static final int DYNAMIC_PRICE_MSG_FIELD_NUMBER = 27;
    private java.lang.Object dynamicPriceMsg_;
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    public boolean hasDynamicPriceMsg() {
      return ((bitField0_ & 0x04000000) == 0x04000000);
    }
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    public java.lang.String getDynamicPriceMsg() {
      java.lang.Object ref = dynamicPriceMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          dynamicPriceMsg_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    public com.google.protobuf.ByteString
        getDynamicPriceMsgBytes() {
      java.lang.Object ref = dynamicPriceMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        dynamicPriceMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * The three text fields start as the empty String rather than as bytes, so an absent field
     * never needs decoding.
     */
    private void initFields() {
      normalDistance_ = 0F;
      curDistance_ = 0F;
      emptyDistance_ = 0F;
      nightDistance_ = 0F;
      slowTime_ = 0;
      slowCurTime_ = 0;
      normalFee_ = 0F;
      normalActFee_ = 0F;
      emptyFee_ = 0F;
      emptyActFee_ = 0F;
      nightFee_ = 0F;
      nightActFee_ = 0F;
      slowFee_ = 0F;
      displayFee_ = 0F;
      actualFee_ = 0F;
      timestamp_ = 0;
      startFee_ = 0F;
      comboFee_ = 0F;
      comboUseDistance_ = 0F;
      comboUseTime_ = 0;
      comboRemainDistance_ = 0F;
      comboRemainTime_ = 0;
      comboTips_ = "";
      fastcarTime_ = 0;
      fastcarTimeFee_ = 0F;
      dynamicPriceTitle_ = "";
      dynamicPriceMsg_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the seventeen required fields, normal_distance through start_fee, in order and stores
     * the answer in memoizedIsInitialized. The ten optional fields after start_fee do not affect
     * the result.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasNormalDistance()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCurDistance()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEmptyDistance()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasNightDistance()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSlowTime()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSlowCurTime()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasNormalFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasNormalActFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEmptyFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEmptyActFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasNightFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasNightActFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSlowFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDisplayFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasActualFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasStartFee()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Reached only when all seventeen required bits are set.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before anything is written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, normalDistance_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, curDistance_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, emptyDistance_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, nightDistance_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, slowTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, slowCurTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeFloat(7, normalFee_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeFloat(8, normalActFee_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeFloat(9, emptyFee_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeFloat(10, emptyActFee_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeFloat(11, nightFee_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeFloat(12, nightActFee_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeFloat(13, slowFee_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeFloat(14, displayFee_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeFloat(15, actualFee_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeInt32(16, timestamp_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeFloat(17, startFee_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeFloat(18, comboFee_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeFloat(19, comboUseDistance_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeInt32(20, comboUseTime_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeFloat(21, comboRemainDistance_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        output.writeInt32(22, comboRemainTime_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        // String fields go out as length-delimited bytes through getComboTipsBytes, which may
        // replace a cached String with its encoding.
        output.writeBytes(23, getComboTipsBytes());
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        output.writeInt32(24, fastcarTime_);
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        output.writeFloat(25, fastcarTimeFee_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        output.writeBytes(26, getDynamicPriceTitleBytes());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        output.writeBytes(27, getDynamicPriceMsgBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Sums each present field. Worked case: combo_tips holding the two-character text hi adds a
     * 2-byte tag, 1 length byte and 2 payload bytes, 5 in total. A float field numbered below 16
     * adds 1 + 4.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, normalDistance_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, curDistance_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, emptyDistance_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, nightDistance_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, slowTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, slowCurTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(7, normalFee_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(8, normalActFee_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(9, emptyFee_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(10, emptyActFee_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(11, nightFee_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(12, nightActFee_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(13, slowFee_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(14, displayFee_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(15, actualFee_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(16, timestamp_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(17, startFee_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(18, comboFee_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(19, comboUseDistance_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(20, comboUseTime_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(21, comboRemainDistance_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(22, comboRemainTime_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        // Uses the byte form, so the size matches exactly what writeTo will write.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(23, getComboTipsBytes());
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(24, fastcarTime_);
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(25, fastcarTimeFee_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(26, getDynamicPriceTitleBytes());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(27, getDynamicPriceMsgBytes());
      }
      size += getUnknownFields().getSerializedSize();
      // Cached for the life of the message.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Parses a complete ByteString and enforces the seventeen required fields.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message. Returns null when the stream ends before any prefix.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding exactly the fields set in prototype.
     */
    public static Builder newBuilder(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code DidiPush.DrivingFeeInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DrivingFeeInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DrivingFeeInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.Builder.class);
      }

      // Construct using com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all twenty-seven fields and their bits, and clears the unknown fields through
       * super.clear; text fields go back to the empty String.
       */
      public Builder clear() {
        super.clear();
        normalDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000001);
        curDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        emptyDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000004);
        nightDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000008);
        slowTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        slowCurTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        normalFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000040);
        normalActFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000080);
        emptyFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000100);
        emptyActFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000200);
        nightFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000400);
        nightActFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000800);
        slowFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00001000);
        displayFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00002000);
        actualFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00004000);
        timestamp_ = 0;
        bitField0_ = (bitField0_ & ~0x00008000);
        startFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00010000);
        comboFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x00020000);
        comboUseDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00040000);
        comboUseTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00080000);
        comboRemainDistance_ = 0F;
        bitField0_ = (bitField0_ & ~0x00100000);
        comboRemainTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00200000);
        comboTips_ = "";
        bitField0_ = (bitField0_ & ~0x00400000);
        fastcarTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00800000);
        fastcarTimeFee_ = 0F;
        bitField0_ = (bitField0_ & ~0x01000000);
        dynamicPriceTitle_ = "";
        bitField0_ = (bitField0_ & ~0x02000000);
        dynamicPriceMsg_ = "";
        bitField0_ = (bitField0_ & ~0x04000000);
        return this;
      }

      /**
       * Clones through buildPartial, so a builder that is missing required fees can still be
       * copied.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DrivingFeeInfo_descriptor;
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo getDefaultInstanceForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.getDefaultInstance();
      }

      /**
       * Throws when any of the seventeen required fields is unset. Use buildPartial to get an
       * incomplete message.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo build() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all values, and only the set bits, into a new message. The three text fields pass
       * over the same String or ByteString reference; both types are immutable, so neither the
       * builder nor the message can change what the other sees.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo buildPartial() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo result = new com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.normalDistance_ = normalDistance_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.curDistance_ = curDistance_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.emptyDistance_ = emptyDistance_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.nightDistance_ = nightDistance_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.slowTime_ = slowTime_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.slowCurTime_ = slowCurTime_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.normalFee_ = normalFee_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.normalActFee_ = normalActFee_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.emptyFee_ = emptyFee_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.emptyActFee_ = emptyActFee_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.nightFee_ = nightFee_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.nightActFee_ = nightActFee_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.slowFee_ = slowFee_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.displayFee_ = displayFee_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.actualFee_ = actualFee_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.startFee_ = startFee_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.comboFee_ = comboFee_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.comboUseDistance_ = comboUseDistance_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.comboUseTime_ = comboUseTime_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        result.comboRemainDistance_ = comboRemainDistance_;
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00200000;
        }
        result.comboRemainTime_ = comboRemainTime_;
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00400000;
        }
        result.comboTips_ = comboTips_;
        if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
          to_bitField0_ |= 0x00800000;
        }
        result.fastcarTime_ = fastcarTime_;
        if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
          to_bitField0_ |= 0x01000000;
        }
        result.fastcarTimeFee_ = fastcarTimeFee_;
        if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
          to_bitField0_ |= 0x02000000;
        }
        result.dynamicPriceTitle_ = dynamicPriceTitle_;
        if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
          to_bitField0_ |= 0x04000000;
        }
        result.dynamicPriceMsg_ = dynamicPriceMsg_;
        // The new message's mask is exactly the builder's set bits.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Typed merge for a DrivingFeeInfo; descriptor-driven merge for any other message.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo) {
          return mergeFrom((com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies the fields other has set and leaves the rest of this builder untouched. The default
       * instance is skipped by identity.
       */
      public Builder mergeFrom(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo other) {
        if (other == com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo.getDefaultInstance()) return this;
        if (other.hasNormalDistance()) {
          setNormalDistance(other.getNormalDistance());
        }
        if (other.hasCurDistance()) {
          setCurDistance(other.getCurDistance());
        }
        if (other.hasEmptyDistance()) {
          setEmptyDistance(other.getEmptyDistance());
        }
        if (other.hasNightDistance()) {
          setNightDistance(other.getNightDistance());
        }
        if (other.hasSlowTime()) {
          setSlowTime(other.getSlowTime());
        }
        if (other.hasSlowCurTime()) {
          setSlowCurTime(other.getSlowCurTime());
        }
        if (other.hasNormalFee()) {
          setNormalFee(other.getNormalFee());
        }
        if (other.hasNormalActFee()) {
          setNormalActFee(other.getNormalActFee());
        }
        if (other.hasEmptyFee()) {
          setEmptyFee(other.getEmptyFee());
        }
        if (other.hasEmptyActFee()) {
          setEmptyActFee(other.getEmptyActFee());
        }
        if (other.hasNightFee()) {
          setNightFee(other.getNightFee());
        }
        if (other.hasNightActFee()) {
          setNightActFee(other.getNightActFee());
        }
        if (other.hasSlowFee()) {
          setSlowFee(other.getSlowFee());
        }
        if (other.hasDisplayFee()) {
          setDisplayFee(other.getDisplayFee());
        }
        if (other.hasActualFee()) {
          setActualFee(other.getActualFee());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasStartFee()) {
          setStartFee(other.getStartFee());
        }
        if (other.hasComboFee()) {
          setComboFee(other.getComboFee());
        }
        if (other.hasComboUseDistance()) {
          setComboUseDistance(other.getComboUseDistance());
        }
        if (other.hasComboUseTime()) {
          setComboUseTime(other.getComboUseTime());
        }
        if (other.hasComboRemainDistance()) {
          setComboRemainDistance(other.getComboRemainDistance());
        }
        if (other.hasComboRemainTime()) {
          setComboRemainTime(other.getComboRemainTime());
        }
        // Text fields are copied as the raw stored object, with the bit set directly instead of
        // through the setter, so a merge does no UTF-8 decoding or encoding. other's field is
        // never null, because it starts as the empty String and is replaced only by parsed bytes
        // or built values.
        if (other.hasComboTips()) {
          bitField0_ |= 0x00400000;
          comboTips_ = other.comboTips_;
          onChanged();
        }
        if (other.hasFastcarTime()) {
          setFastcarTime(other.getFastcarTime());
        }
        if (other.hasFastcarTimeFee()) {
          setFastcarTimeFee(other.getFastcarTimeFee());
        }
        if (other.hasDynamicPriceTitle()) {
          bitField0_ |= 0x02000000;
          dynamicPriceTitle_ = other.dynamicPriceTitle_;
          onChanged();
        }
        if (other.hasDynamicPriceMsg()) {
          bitField0_ |= 0x04000000;
          dynamicPriceMsg_ = other.dynamicPriceMsg_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Builder version of the seventeen-field check. It is recomputed on every call because the
       * builder can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasNormalDistance()) {
          
          return false;
        }
        if (!hasCurDistance()) {
          
          return false;
        }
        if (!hasEmptyDistance()) {
          
          return false;
        }
        if (!hasNightDistance()) {
          
          return false;
        }
        if (!hasSlowTime()) {
          
          return false;
        }
        if (!hasSlowCurTime()) {
          
          return false;
        }
        if (!hasNormalFee()) {
          
          return false;
        }
        if (!hasNormalActFee()) {
          
          return false;
        }
        if (!hasEmptyFee()) {
          
          return false;
        }
        if (!hasEmptyActFee()) {
          
          return false;
        }
        if (!hasNightFee()) {
          
          return false;
        }
        if (!hasNightActFee()) {
          
          return false;
        }
        if (!hasSlowFee()) {
          
          return false;
        }
        if (!hasDisplayFee()) {
          
          return false;
        }
        if (!hasActualFee()) {
          
          return false;
        }
        if (!hasTimestamp()) {
          
          return false;
        }
        if (!hasStartFee()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a parsed message into this builder. On a parse error, the finally block still
       * merges the unfinished message before the exception propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DrivingFeeInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own copy of the twenty-seven presence bits, using the same masks as the
       * message.
       */
      private int bitField0_;

      // required float normal_distance = 1;
      private float normalDistance_ ;
      /**
       * <code>required float normal_distance = 1;</code>
       */
      public boolean hasNormalDistance() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required float normal_distance = 1;</code>
       */
      public float getNormalDistance() {
        return normalDistance_;
      }
      /**
       * <code>required float normal_distance = 1;</code>
       */
      public Builder setNormalDistance(float value) {
        // Marks the field present and stores the value; onChanged notifies a parent builder, if
        // one exists.
        bitField0_ |= 0x00000001;
        normalDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float normal_distance = 1;</code>
       */
      public Builder clearNormalDistance() {
        bitField0_ = (bitField0_ & ~0x00000001);
        normalDistance_ = 0F;
        onChanged();
        return this;
      }

      // required float cur_distance = 2;
      private float curDistance_ ;
      /**
       * <code>required float cur_distance = 2;</code>
       */
      public boolean hasCurDistance() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required float cur_distance = 2;</code>
       */
      public float getCurDistance() {
        return curDistance_;
      }
      /**
       * <code>required float cur_distance = 2;</code>
       */
      public Builder setCurDistance(float value) {
        bitField0_ |= 0x00000002;
        curDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float cur_distance = 2;</code>
       */
      public Builder clearCurDistance() {
        bitField0_ = (bitField0_ & ~0x00000002);
        curDistance_ = 0F;
        onChanged();
        return this;
      }

      // required float empty_distance = 3;
      private float emptyDistance_ ;
      /**
       * <code>required float empty_distance = 3;</code>
       */
      public boolean hasEmptyDistance() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required float empty_distance = 3;</code>
       */
      public float getEmptyDistance() {
        return emptyDistance_;
      }
      /**
       * <code>required float empty_distance = 3;</code>
       */
      public Builder setEmptyDistance(float value) {
        bitField0_ |= 0x00000004;
        emptyDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float empty_distance = 3;</code>
       */
      public Builder clearEmptyDistance() {
        bitField0_ = (bitField0_ & ~0x00000004);
        emptyDistance_ = 0F;
        onChanged();
        return this;
      }

      // required float night_distance = 4;
      private float nightDistance_ ;
      /**
       * <code>required float night_distance = 4;</code>
       */
      public boolean hasNightDistance() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required float night_distance = 4;</code>
       */
      public float getNightDistance() {
        return nightDistance_;
      }
      /**
       * <code>required float night_distance = 4;</code>
       */
      public Builder setNightDistance(float value) {
        bitField0_ |= 0x00000008;
        nightDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float night_distance = 4;</code>
       */
      public Builder clearNightDistance() {
        bitField0_ = (bitField0_ & ~0x00000008);
        nightDistance_ = 0F;
        onChanged();
        return this;
      }

      // required int32 slow_time = 5;
      private int slowTime_ ;
      /**
       * <code>required int32 slow_time = 5;</code>
       */
      public boolean hasSlowTime() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>required int32 slow_time = 5;</code>
       */
      public int getSlowTime() {
        return slowTime_;
      }
      /**
       * <code>required int32 slow_time = 5;</code>
       */
      public Builder setSlowTime(int value) {
        // Stores any int32, including negatives, which later cost ten bytes on the wire.
        bitField0_ |= 0x00000010;
        slowTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 slow_time = 5;</code>
       */
      public Builder clearSlowTime() {
        bitField0_ = (bitField0_ & ~0x00000010);
        slowTime_ = 0;
        onChanged();
        return this;
      }

      // required int32 slow_cur_time = 6;
      private int slowCurTime_ ;
      /**
       * <code>required int32 slow_cur_time = 6;</code>
       */
      public boolean hasSlowCurTime() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>required int32 slow_cur_time = 6;</code>
       */
      public int getSlowCurTime() {
        return slowCurTime_;
      }
      /**
       * <code>required int32 slow_cur_time = 6;</code>
       */
      public Builder setSlowCurTime(int value) {
        bitField0_ |= 0x00000020;
        slowCurTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 slow_cur_time = 6;</code>
       */
      public Builder clearSlowCurTime() {
        bitField0_ = (bitField0_ & ~0x00000020);
        slowCurTime_ = 0;
        onChanged();
        return this;
      }

      // required float normal_fee = 7;
      private float normalFee_ ;
      /**
       * <code>required float normal_fee = 7;</code>
       */
      public boolean hasNormalFee() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>required float normal_fee = 7;</code>
       */
      public float getNormalFee() {
        return normalFee_;
      }
      /**
       * <code>required float normal_fee = 7;</code>
       */
      public Builder setNormalFee(float value) {
        bitField0_ |= 0x00000040;
        normalFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float normal_fee = 7;</code>
       */
      public Builder clearNormalFee() {
        bitField0_ = (bitField0_ & ~0x00000040);
        normalFee_ = 0F;
        onChanged();
        return this;
      }

      // required float normal_act_fee = 8;
      private float normalActFee_ ;
      /**
       * <code>required float normal_act_fee = 8;</code>
       */
      public boolean hasNormalActFee() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>required float normal_act_fee = 8;</code>
       */
      public float getNormalActFee() {
        return normalActFee_;
      }
      /**
       * <code>required float normal_act_fee = 8;</code>
       */
      public Builder setNormalActFee(float value) {
        bitField0_ |= 0x00000080;
        normalActFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float normal_act_fee = 8;</code>
       */
      public Builder clearNormalActFee() {
        bitField0_ = (bitField0_ & ~0x00000080);
        normalActFee_ = 0F;
        onChanged();
        return this;
      }

      // required float empty_fee = 9;
      private float emptyFee_ ;
      /**
       * <code>required float empty_fee = 9;</code>
       */
      public boolean hasEmptyFee() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>required float empty_fee = 9;</code>
       */
      public float getEmptyFee() {
        return emptyFee_;
      }
      /**
       * <code>required float empty_fee = 9;</code>
       */
      public Builder setEmptyFee(float value) {
        bitField0_ |= 0x00000100;
        emptyFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float empty_fee = 9;</code>
       */
      public Builder clearEmptyFee() {
        bitField0_ = (bitField0_ & ~0x00000100);
        emptyFee_ = 0F;
        onChanged();
        return this;
      }

      // required float empty_act_fee = 10;
      private float emptyActFee_ ;
      /**
       * <code>required float empty_act_fee = 10;</code>
       */
      public boolean hasEmptyActFee() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>required float empty_act_fee = 10;</code>
       */
      public float getEmptyActFee() {
        return emptyActFee_;
      }
      /**
       * <code>required float empty_act_fee = 10;</code>
       */
      public Builder setEmptyActFee(float value) {
        bitField0_ |= 0x00000200;
        emptyActFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float empty_act_fee = 10;</code>
       */
      public Builder clearEmptyActFee() {
        bitField0_ = (bitField0_ & ~0x00000200);
        emptyActFee_ = 0F;
        onChanged();
        return this;
      }

      // required float night_fee = 11;
      private float nightFee_ ;
      /**
       * <code>required float night_fee = 11;</code>
       */
      public boolean hasNightFee() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>required float night_fee = 11;</code>
       */
      public float getNightFee() {
        return nightFee_;
      }
      /**
       * <code>required float night_fee = 11;</code>
       */
      public Builder setNightFee(float value) {
        bitField0_ |= 0x00000400;
        nightFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float night_fee = 11;</code>
       */
      public Builder clearNightFee() {
        bitField0_ = (bitField0_ & ~0x00000400);
        nightFee_ = 0F;
        onChanged();
        return this;
      }

      // required float night_act_fee = 12;
      private float nightActFee_ ;
      /**
       * <code>required float night_act_fee = 12;</code>
       */
      public boolean hasNightActFee() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>required float night_act_fee = 12;</code>
       */
      public float getNightActFee() {
        return nightActFee_;
      }
      /**
       * <code>required float night_act_fee = 12;</code>
       */
      public Builder setNightActFee(float value) {
        bitField0_ |= 0x00000800;
        nightActFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float night_act_fee = 12;</code>
       */
      public Builder clearNightActFee() {
        bitField0_ = (bitField0_ & ~0x00000800);
        nightActFee_ = 0F;
        onChanged();
        return this;
      }

      // required float slow_fee = 13;
      private float slowFee_ ;
      /**
       * <code>required float slow_fee = 13;</code>
       */
      public boolean hasSlowFee() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>required float slow_fee = 13;</code>
       */
      public float getSlowFee() {
        return slowFee_;
      }
      /**
       * <code>required float slow_fee = 13;</code>
       */
      public Builder setSlowFee(float value) {
        bitField0_ |= 0x00001000;
        slowFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float slow_fee = 13;</code>
       */
      public Builder clearSlowFee() {
        bitField0_ = (bitField0_ & ~0x00001000);
        slowFee_ = 0F;
        onChanged();
        return this;
      }

      // required float display_fee = 14;
      private float displayFee_ ;
      /**
       * <code>required float display_fee = 14;</code>
       */
      public boolean hasDisplayFee() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>required float display_fee = 14;</code>
       */
      public float getDisplayFee() {
        return displayFee_;
      }
      /**
       * <code>required float display_fee = 14;</code>
       */
      public Builder setDisplayFee(float value) {
        bitField0_ |= 0x00002000;
        displayFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float display_fee = 14;</code>
       */
      public Builder clearDisplayFee() {
        bitField0_ = (bitField0_ & ~0x00002000);
        displayFee_ = 0F;
        onChanged();
        return this;
      }

      // required float actual_fee = 15;
      private float actualFee_ ;
      /**
       * <code>required float actual_fee = 15;</code>
       */
      public boolean hasActualFee() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      /**
       * <code>required float actual_fee = 15;</code>
       */
      public float getActualFee() {
        return actualFee_;
      }
      /**
       * <code>required float actual_fee = 15;</code>
       */
      public Builder setActualFee(float value) {
        bitField0_ |= 0x00004000;
        actualFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float actual_fee = 15;</code>
       */
      public Builder clearActualFee() {
        bitField0_ = (bitField0_ & ~0x00004000);
        actualFee_ = 0F;
        onChanged();
        return this;
      }

      // required int32 timestamp = 16;
      private int timestamp_ ;
      /**
       * <code>required int32 timestamp = 16;</code>
       */
      public boolean hasTimestamp() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      /**
       * <code>required int32 timestamp = 16;</code>
       */
      public int getTimestamp() {
        return timestamp_;
      }
      /**
       * <code>required int32 timestamp = 16;</code>
       */
      public Builder setTimestamp(int value) {
        // Sets bit 0x8000, the sixteenth bit, for field 16.
        bitField0_ |= 0x00008000;
        timestamp_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required int32 timestamp = 16;</code>
       */
      public Builder clearTimestamp() {
        bitField0_ = (bitField0_ & ~0x00008000);
        timestamp_ = 0;
        onChanged();
        return this;
      }

      // required float start_fee = 17;
      private float startFee_ ;
      /**
       * <code>required float start_fee = 17;</code>
       */
      public boolean hasStartFee() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      /**
       * <code>required float start_fee = 17;</code>
       */
      public float getStartFee() {
        return startFee_;
      }
      /**
       * <code>required float start_fee = 17;</code>
       */
      public Builder setStartFee(float value) {
        bitField0_ |= 0x00010000;
        startFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required float start_fee = 17;</code>
       */
      public Builder clearStartFee() {
        bitField0_ = (bitField0_ & ~0x00010000);
        startFee_ = 0F;
        onChanged();
        return this;
      }

      // optional float combo_fee = 18;
      private float comboFee_ ;
      /**
       * <code>optional float combo_fee = 18;</code>
       */
      public boolean hasComboFee() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      /**
       * <code>optional float combo_fee = 18;</code>
       */
      public float getComboFee() {
        return comboFee_;
      }
      /**
       * <code>optional float combo_fee = 18;</code>
       */
      public Builder setComboFee(float value) {
        // Setting an optional field only sets its bit; isInitialized and build do not depend on
        // it.
        bitField0_ |= 0x00020000;
        comboFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional float combo_fee = 18;</code>
       */
      public Builder clearComboFee() {
        bitField0_ = (bitField0_ & ~0x00020000);
        comboFee_ = 0F;
        onChanged();
        return this;
      }

      // optional float combo_use_distance = 19;
      private float comboUseDistance_ ;
      /**
       * <code>optional float combo_use_distance = 19;</code>
       */
      public boolean hasComboUseDistance() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      /**
       * <code>optional float combo_use_distance = 19;</code>
       */
      public float getComboUseDistance() {
        return comboUseDistance_;
      }
      /**
       * <code>optional float combo_use_distance = 19;</code>
       */
      public Builder setComboUseDistance(float value) {
        bitField0_ |= 0x00040000;
        comboUseDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional float combo_use_distance = 19;</code>
       */
      public Builder clearComboUseDistance() {
        bitField0_ = (bitField0_ & ~0x00040000);
        comboUseDistance_ = 0F;
        onChanged();
        return this;
      }

      // optional int32 combo_use_time = 20;
      private int comboUseTime_ ;
      /**
       * <code>optional int32 combo_use_time = 20;</code>
       */
      public boolean hasComboUseTime() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      /**
       * <code>optional int32 combo_use_time = 20;</code>
       */
      public int getComboUseTime() {
        return comboUseTime_;
      }
      /**
       * <code>optional int32 combo_use_time = 20;</code>
       */
      public Builder setComboUseTime(int value) {
        bitField0_ |= 0x00080000;
        comboUseTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 combo_use_time = 20;</code>
       */
      public Builder clearComboUseTime() {
        bitField0_ = (bitField0_ & ~0x00080000);
        comboUseTime_ = 0;
        onChanged();
        return this;
      }

      // optional float combo_remain_distance = 21;
      private float comboRemainDistance_ ;
      /**
       * <code>optional float combo_remain_distance = 21;</code>
       */
      public boolean hasComboRemainDistance() {
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      /**
       * <code>optional float combo_remain_distance = 21;</code>
       */
      public float getComboRemainDistance() {
        return comboRemainDistance_;
      }
      /**
       * <code>optional float combo_remain_distance = 21;</code>
       */
      public Builder setComboRemainDistance(float value) {
        bitField0_ |= 0x00100000;
        comboRemainDistance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional float combo_remain_distance = 21;</code>
       */
      public Builder clearComboRemainDistance() {
        bitField0_ = (bitField0_ & ~0x00100000);
        comboRemainDistance_ = 0F;
        onChanged();
        return this;
      }

      // optional int32 combo_remain_time = 22;
      private int comboRemainTime_ ;
      /**
       * <code>optional int32 combo_remain_time = 22;</code>
       */
      public boolean hasComboRemainTime() {
        return ((bitField0_ & 0x00200000) == 0x00200000);
      }
      /**
       * <code>optional int32 combo_remain_time = 22;</code>
       */
      public int getComboRemainTime() {
        return comboRemainTime_;
      }
      /**
       * <code>optional int32 combo_remain_time = 22;</code>
       */
      public Builder setComboRemainTime(int value) {
        bitField0_ |= 0x00200000;
        comboRemainTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 combo_remain_time = 22;</code>
       */
      public Builder clearComboRemainTime() {
        bitField0_ = (bitField0_ & ~0x00200000);
        comboRemainTime_ = 0;
        onChanged();
        return this;
      }

      // optional string combo_tips = 23;
      private java.lang.Object comboTips_ = "";
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public boolean hasComboTips() {
        return ((bitField0_ & 0x00400000) == 0x00400000);
      }
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public java.lang.String getComboTips() {
        // Unlike the message accessor, replaces stored bytes with the decoded String whether or
        // not they were valid UTF-8. After that, getComboTipsBytes encodes the String again
        // instead of returning the original bytes.
        java.lang.Object ref = comboTips_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          comboTips_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public com.google.protobuf.ByteString
          getComboTipsBytes() {
        // Encodes a stored String to UTF-8 and keeps the bytes, so repeated calls return the same
        // ByteString.
        java.lang.Object ref = comboTips_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          comboTips_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public Builder setComboTips(
          java.lang.String value) {
        // Rejects null; use clearComboTips to mark the text absent.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00400000;
        comboTips_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public Builder clearComboTips() {
        // Restores the default instance's value, the empty String, and clears the bit.
        bitField0_ = (bitField0_ & ~0x00400000);
        comboTips_ = getDefaultInstance().getComboTips();
        onChanged();
        return this;
      }
      /**
       * <code>optional string combo_tips = 23;</code>
       */
      public Builder setComboTipsBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given, without a UTF-8 check; a later getComboTips decodes them.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00400000;
        comboTips_ = value;
        onChanged();
        return this;
      }

      // optional int32 fastcar_time = 24;
      private int fastcarTime_ ;
      /**
       * <code>optional int32 fastcar_time = 24;</code>
       */
      public boolean hasFastcarTime() {
        return ((bitField0_ & 0x00800000) == 0x00800000);
      }
      /**
       * <code>optional int32 fastcar_time = 24;</code>
       */
      public int getFastcarTime() {
        return fastcarTime_;
      }
      /**
       * <code>optional int32 fastcar_time = 24;</code>
       */
      public Builder setFastcarTime(int value) {
        bitField0_ |= 0x00800000;
        fastcarTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 fastcar_time = 24;</code>
       */
      public Builder clearFastcarTime() {
        bitField0_ = (bitField0_ & ~0x00800000);
        fastcarTime_ = 0;
        onChanged();
        return this;
      }

      // optional float fastcar_time_fee = 25;
      private float fastcarTimeFee_ ;
      /**
       * <code>optional float fastcar_time_fee = 25;</code>
       */
      public boolean hasFastcarTimeFee() {
        return ((bitField0_ & 0x01000000) == 0x01000000);
      }
      /**
       * <code>optional float fastcar_time_fee = 25;</code>
       */
      public float getFastcarTimeFee() {
        return fastcarTimeFee_;
      }
      /**
       * <code>optional float fastcar_time_fee = 25;</code>
       */
      public Builder setFastcarTimeFee(float value) {
        bitField0_ |= 0x01000000;
        fastcarTimeFee_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional float fastcar_time_fee = 25;</code>
       */
      public Builder clearFastcarTimeFee() {
        bitField0_ = (bitField0_ & ~0x01000000);
        fastcarTimeFee_ = 0F;
        onChanged();
        return this;
      }

      // optional string dynamic_price_title = 26;
      private java.lang.Object dynamicPriceTitle_ = "";
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public boolean hasDynamicPriceTitle() {
        return ((bitField0_ & 0x02000000) == 0x02000000);
      }
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public java.lang.String getDynamicPriceTitle() {
        java.lang.Object ref = dynamicPriceTitle_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          dynamicPriceTitle_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public com.google.protobuf.ByteString
          getDynamicPriceTitleBytes() {
        java.lang.Object ref = dynamicPriceTitle_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          dynamicPriceTitle_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public Builder setDynamicPriceTitle(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x02000000;
        dynamicPriceTitle_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public Builder clearDynamicPriceTitle() {
        bitField0_ = (bitField0_ & ~0x02000000);
        // Restores the empty String from the default instance and clears the bit.
        dynamicPriceTitle_ = getDefaultInstance().getDynamicPriceTitle();
        onChanged();
        return this;
      }
      /**
       * <code>optional string dynamic_price_title = 26;</code>
       */
      public Builder setDynamicPriceTitleBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x02000000;
        // Keeps the given bytes as they are, the same as setComboTipsBytes.
        dynamicPriceTitle_ = value;
        onChanged();
        return this;
      }

      // optional string dynamic_price_msg = 27;
      private java.lang.Object dynamicPriceMsg_ = "";
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public boolean hasDynamicPriceMsg() {
        return ((bitField0_ & 0x04000000) == 0x04000000);
      }
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public java.lang.String getDynamicPriceMsg() {
        java.lang.Object ref = dynamicPriceMsg_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          dynamicPriceMsg_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public com.google.protobuf.ByteString
          getDynamicPriceMsgBytes() {
        java.lang.Object ref = dynamicPriceMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          dynamicPriceMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public Builder setDynamicPriceMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x04000000;
        dynamicPriceMsg_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public Builder clearDynamicPriceMsg() {
        bitField0_ = (bitField0_ & ~0x04000000);
        // Restores the empty String and clears bit 0x04000000.
        dynamicPriceMsg_ = getDefaultInstance().getDynamicPriceMsg();
        onChanged();
        return this;
      }
      /**
       * <code>optional string dynamic_price_msg = 27;</code>
       */
      public Builder setDynamicPriceMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x04000000;
        dynamicPriceMsg_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DidiPush.DrivingFeeInfo)
    }

    static {
      // Creates the shared empty DrivingFeeInfo once. With no bits set, it fails isInitialized.
      defaultInstance = new DrivingFeeInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:DidiPush.DrivingFeeInfo)
  }

  /**
   * Read-only accessors shared by DrivingFeeInfo and its Builder. Each text field has both a
   * String getter and a ByteString getter.
   */
  public interface DrivingFeeInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required float normal_distance = 1;
    /**
     * <code>required float normal_distance = 1;</code>
     */
    boolean hasNormalDistance();
    /**
     * <code>required float normal_distance = 1;</code>
     */
    float getNormalDistance();

    // required float cur_distance = 2;
    /**
     * <code>required float cur_distance = 2;</code>
     */
    boolean hasCurDistance();
    /**
     * <code>required float cur_distance = 2;</code>
     */
    float getCurDistance();

    // required float empty_distance = 3;
    /**
     * <code>required float empty_distance = 3;</code>
     */
    boolean hasEmptyDistance();
    /**
     * <code>required float empty_distance = 3;</code>
     */
    float getEmptyDistance();

    // required float night_distance = 4;
    /**
     * <code>required float night_distance = 4;</code>
     */
    boolean hasNightDistance();
    /**
     * <code>required float night_distance = 4;</code>
     */
    float getNightDistance();

    // required int32 slow_time = 5;
    /**
     * <code>required int32 slow_time = 5;</code>
     */
    boolean hasSlowTime();
    /**
     * <code>required int32 slow_time = 5;</code>
     */
    int getSlowTime();

    // required int32 slow_cur_time = 6;
    /**
     * <code>required int32 slow_cur_time = 6;</code>
     */
    boolean hasSlowCurTime();
    /**
     * <code>required int32 slow_cur_time = 6;</code>
     */
    int getSlowCurTime();

    // required float normal_fee = 7;
    /**
     * <code>required float normal_fee = 7;</code>
     */
    boolean hasNormalFee();
    /**
     * <code>required float normal_fee = 7;</code>
     */
    float getNormalFee();

    // required float normal_act_fee = 8;
    /**
     * <code>required float normal_act_fee = 8;</code>
     */
    boolean hasNormalActFee();
    /**
     * <code>required float normal_act_fee = 8;</code>
     */
    float getNormalActFee();

    // required float empty_fee = 9;
    /**
     * <code>required float empty_fee = 9;</code>
     */
    boolean hasEmptyFee();
    /**
     * <code>required float empty_fee = 9;</code>
     */
    float getEmptyFee();

    // required float empty_act_fee = 10;
    /**
     * <code>required float empty_act_fee = 10;</code>
     */
    boolean hasEmptyActFee();
    /**
     * <code>required float empty_act_fee = 10;</code>
     */
    float getEmptyActFee();

    // required float night_fee = 11;
    /**
     * <code>required float night_fee = 11;</code>
     */
    boolean hasNightFee();
    /**
     * <code>required float night_fee = 11;</code>
     */
    float getNightFee();

    // required float night_act_fee = 12;
    /**
     * <code>required float night_act_fee = 12;</code>
     */
    boolean hasNightActFee();
    /**
     * <code>required float night_act_fee = 12;</code>
     */
    float getNightActFee();

    // required float slow_fee = 13;
    /**
     * <code>required float slow_fee = 13;</code>
     */
    boolean hasSlowFee();
    /**
     * <code>required float slow_fee = 13;</code>
     */
    float getSlowFee();

    // required float display_fee = 14;
    /**
     * <code>required float display_fee = 14;</code>
     */
    boolean hasDisplayFee();
    /**
     * <code>required float display_fee = 14;</code>
     */
    float getDisplayFee();

    // required float actual_fee = 15;
    /**
     * <code>required float actual_fee = 15;</code>
     */
    boolean hasActualFee();
    /**
     * <code>required float actual_fee = 15;</code>
     */
    float getActualFee();

    // required int32 timestamp = 16;
    /**
     * <code>required int32 timestamp = 16;</code>
     */
    boolean hasTimestamp();
    /**
     * <code>required int32 timestamp = 16;</code>
     */
    int getTimestamp();

    // required float start_fee = 17;
    /**
     * <code>required float start_fee = 17;</code>
     */
    boolean hasStartFee();
    /**
     * <code>required float start_fee = 17;</code>
     */
    float getStartFee();

    // optional float combo_fee = 18;
    /**
     * <code>optional float combo_fee = 18;</code>
     */
    boolean hasComboFee();
    /**
     * <code>optional float combo_fee = 18;</code>
     */
    float getComboFee();

    // optional float combo_use_distance = 19;
    /**
     * <code>optional float combo_use_distance = 19;</code>
     */
    boolean hasComboUseDistance();
    /**
     * <code>optional float combo_use_distance = 19;</code>
     */
    float getComboUseDistance();

    // optional int32 combo_use_time = 20;
    /**
     * <code>optional int32 combo_use_time = 20;</code>
     */
    boolean hasComboUseTime();
    /**
     * <code>optional int32 combo_use_time = 20;</code>
     */
    int getComboUseTime();

    // optional float combo_remain_distance = 21;
    /**
     * <code>optional float combo_remain_distance = 21;</code>
     */
    boolean hasComboRemainDistance();
    /**
     * <code>optional float combo_remain_distance = 21;</code>
     */
    float getComboRemainDistance();

    // optional int32 combo_remain_time = 22;
    /**
     * <code>optional int32 combo_remain_time = 22;</code>
     */
    boolean hasComboRemainTime();
    /**
     * <code>optional int32 combo_remain_time = 22;</code>
     */
    int getComboRemainTime();

    // optional string combo_tips = 23;
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    boolean hasComboTips();
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    java.lang.String getComboTips();
    /**
     * <code>optional string combo_tips = 23;</code>
     */
    com.google.protobuf.ByteString
        getComboTipsBytes();

    // optional int32 fastcar_time = 24;
    /**
     * <code>optional int32 fastcar_time = 24;</code>
     */
    boolean hasFastcarTime();
    /**
     * <code>optional int32 fastcar_time = 24;</code>
     */
    int getFastcarTime();

    // optional float fastcar_time_fee = 25;
    /**
     * <code>optional float fastcar_time_fee = 25;</code>
     */
    boolean hasFastcarTimeFee();
    /**
     * <code>optional float fastcar_time_fee = 25;</code>
     */
    float getFastcarTimeFee();

    // optional string dynamic_price_title = 26;
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    boolean hasDynamicPriceTitle();
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    java.lang.String getDynamicPriceTitle();
    /**
     * <code>optional string dynamic_price_title = 26;</code>
     */
    com.google.protobuf.ByteString
        getDynamicPriceTitleBytes();

    // optional string dynamic_price_msg = 27;
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    boolean hasDynamicPriceMsg();
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    java.lang.String getDynamicPriceMsg();
    /**
     * <code>optional string dynamic_price_msg = 27;</code>
     */
    com.google.protobuf.ByteString
        getDynamicPriceMsgBytes();
  }
  /**
   * Protobuf type {@code DidiPush.DriverBroadcastOrderExtraInfo}
   */
  public static final class DriverBroadcastOrderExtraInfo extends
      com.google.protobuf.GeneratedMessage
      implements DriverBroadcastOrderExtraInfoOrBuilder {
    // Use DriverBroadcastOrderExtraInfo.newBuilder() to construct.
    private DriverBroadcastOrderExtraInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Called from buildPartial, which then assigns sendNum_ and the mask.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private DriverBroadcastOrderExtraInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final DriverBroadcastOrderExtraInfo defaultInstance;
    public static DriverBroadcastOrderExtraInfo getDefaultInstance() {
      return defaultInstance;
    }

    public DriverBroadcastOrderExtraInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private DriverBroadcastOrderExtraInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Decodes one optional varint field and keeps every other tag as unknown.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is (1 << 3) | 0, the varint for send_num.
            case 8: {
              bitField0_ |= 0x00000001;
              sendNum_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DriverBroadcastOrderExtraInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<DriverBroadcastOrderExtraInfo> PARSER =
        new com.google.protobuf.AbstractParser<DriverBroadcastOrderExtraInfo>() {
      public DriverBroadcastOrderExtraInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new DriverBroadcastOrderExtraInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<DriverBroadcastOrderExtraInfo> getParserForType() {
      return PARSER;
    }

    /**
     * Only bit 0x1 is used, for send_num.
     */
    private int bitField0_;
    // optional int32 send_num = 1;
    public static final int SEND_NUM_FIELD_NUMBER = 1;
    private int sendNum_;
    /**
     * <code>optional int32 send_num = 1;</code>
     */
    public boolean hasSendNum() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 send_num = 1;</code>
     */
    public int getSendNum() {
      return sendNum_;
    }

    private void initFields() {
      sendNum_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No field is required, so the first call caches 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Writes the size first, then send_num if present, then the unknown fields.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, sendNum_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Worked case: send_num 3 takes 1 tag byte plus 1 value byte, 2 in all; send_num -1 takes 1 +
     * 10 = 11.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, sendNum_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Succeeds on any well-formed input, even an empty one, because nothing is required.
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code DidiPush.DriverBroadcastOrderExtraInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DriverBroadcastOrderExtraInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.Builder.class);
      }

      // Construct using com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets send_num to 0 and clears its bit.
       */
      public Builder clear() {
        super.clear();
        sendNum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor;
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo getDefaultInstanceForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.getDefaultInstance();
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo build() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies sendNum_ and sets bit 0x1 in the result only if it is set here.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo buildPartial() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo result = new com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.sendNum_ = sendNum_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo) {
          return mergeFrom((com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies send_num only when other has it, then merges unknown fields.
       */
      public Builder mergeFrom(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo other) {
        if (other == com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo.getDefaultInstance()) return this;
        if (other.hasSendNum()) {
          setSendNum(other.getSendNum());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true: with no required fields, even an empty message is complete, so build never
       * throws for missing fields here.
       */
      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // On a parse error, the finally block merges whatever was read before rethrowing.
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // optional int32 send_num = 1;
      private int sendNum_ ;
      /**
       * <code>optional int32 send_num = 1;</code>
       */
      public boolean hasSendNum() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 send_num = 1;</code>
       */
      public int getSendNum() {
        return sendNum_;
      }
      /**
       * <code>optional int32 send_num = 1;</code>
       */
      public Builder setSendNum(int value) {
        // Any int is accepted; a negative value costs ten bytes when written.
        bitField0_ |= 0x00000001;
        sendNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 send_num = 1;</code>
       */
      public Builder clearSendNum() {
        bitField0_ = (bitField0_ & ~0x00000001);
        sendNum_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DidiPush.DriverBroadcastOrderExtraInfo)
    }

    static {
      // The shared empty instance, with send_num absent and reading as 0.
      defaultInstance = new DriverBroadcastOrderExtraInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:DidiPush.DriverBroadcastOrderExtraInfo)
  }

  /**
   * Read-only view shared by the message and its Builder.
   */
  public interface DriverBroadcastOrderExtraInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // optional int32 send_num = 1;
    /**
     * <code>optional int32 send_num = 1;</code>
     */
    boolean hasSendNum();
    /**
     * <code>optional int32 send_num = 1;</code>
     */
    int getSendNum();
  }
  /**
   * Protobuf type {@code DidiPush.RefundInfoReq}
   */
  public static final class RefundInfoReq extends
      com.google.protobuf.GeneratedMessage
      implements RefundInfoReqOrBuilder {
    // Use RefundInfoReq.newBuilder() to construct.
    private RefundInfoReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // Called from buildPartial, which fills the four fields and the mask afterwards.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RefundInfoReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RefundInfoReq defaultInstance;
    public static RefundInfoReq getDefaultInstance() {
      return defaultInstance;
    }

    public RefundInfoReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RefundInfoReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Decodes one optional varint and three optional strings, keeping any other tag as unknown.
      initFields();
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is (1 << 3) | 0, the varint for refund_status.
            case 8: {
              bitField0_ |= 0x00000001;
              refundStatus_ = input.readInt32();
              break;
            }
            // Tag 18 is (2 << 3) | 2, length-delimited. The title is stored as raw bytes until
            // read.
            case 18: {
              bitField0_ |= 0x00000002;
              refundTitle_ = input.readBytes();
              break;
            }
            // Tag 26 is (3 << 3) | 2, for refund_link.
            case 26: {
              bitField0_ |= 0x00000004;
              refundLink_ = input.readBytes();
              break;
            }
            // Tag 34 is (4 << 3) | 2, for refund_tip.
            case 34: {
              bitField0_ |= 0x00000008;
              refundTip_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_RefundInfoReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_RefundInfoReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.Builder.class);
    }

    public static com.google.protobuf.Parser<RefundInfoReq> PARSER =
        new com.google.protobuf.AbstractParser<RefundInfoReq>() {
      public RefundInfoReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RefundInfoReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RefundInfoReq> getParserForType() {
      return PARSER;
    }

    /**
     * Masks 0x1 to 0x8 cover the four fields in declaration order.
     */
    private int bitField0_;
    // optional int32 refund_status = 1;
    public static final int REFUND_STATUS_FIELD_NUMBER = 1;
    private int refundStatus_;
    /**
     * <code>optional int32 refund_status = 1;</code>
     */
    public boolean hasRefundStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int32 refund_status = 1;</code>
     */
    public int getRefundStatus() {
      return refundStatus_;
    }

    // optional string refund_title = 2;
    public static final int REFUND_TITLE_FIELD_NUMBER = 2;
    /**
     * Holds either a String or the raw ByteString from the wire, whichever was produced or
     * requested last.
     */
    private java.lang.Object refundTitle_;
    /**
     * <code>optional string refund_title = 2;</code>
     */
    public boolean hasRefundTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string refund_title = 2;</code>
     */
    public java.lang.String getRefundTitle() {
      // Decodes stored bytes and caches the String only if the bytes are valid UTF-8. Invalid
      // input stays as bytes, so writeTo re-emits it unchanged.
      java.lang.Object ref = refundTitle_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          refundTitle_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string refund_title = 2;</code>
     */
    public com.google.protobuf.ByteString
        getRefundTitleBytes() {
      // Encodes a cached String once and stores the bytes for writeTo and getSerializedSize.
      java.lang.Object ref = refundTitle_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        refundTitle_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string refund_link = 3;
    public static final int REFUND_LINK_FIELD_NUMBER = 3;
    private java.lang.Object refundLink_;
    /**
     * <code>optional string refund_link = 3;</code>
     */
    public boolean hasRefundLink() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string refund_link = 3;</code>
     */
    public java.lang.String getRefundLink() {
      // Same lazy decoding as the title; the link is not checked beyond UTF-8 validity.
      java.lang.Object ref = refundLink_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          refundLink_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string refund_link = 3;</code>
     */
    public com.google.protobuf.ByteString
        getRefundLinkBytes() {
      java.lang.Object ref = refundLink_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        refundLink_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    // optional string refund_tip = 4;
    public static final int REFUND_TIP_FIELD_NUMBER = 4;
    private java.lang.Object refundTip_;
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    public boolean hasRefundTip() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    public java.lang.String getRefundTip() {
      // Same decode-and-cache rule as the other text fields.
      java.lang.Object ref = refundTip_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          refundTip_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    public com.google.protobuf.ByteString
        getRefundTipBytes() {
      java.lang.Object ref = refundTip_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        refundTip_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * All three strings start as the empty String and the status as 0, with no bits set.
     */
    private void initFields() {
      refundStatus_ = 0;
      refundTitle_ = "";
      refundLink_ = "";
      refundTip_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Nothing is required, so the first call caches 1 and every result is true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache, then writes the present fields in order 1 to 4, then the unknown
      // fields.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, refundStatus_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getRefundTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getRefundLinkBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getRefundTipBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Worked case: refund_title holding the three-character text abc costs 1 tag byte, 1 length
     * byte and 3 payload bytes, 5 in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, refundStatus_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getRefundTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getRefundLinkBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getRefundTipBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Any well-formed input is accepted, because no field is required.
     */
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code DidiPush.RefundInfoReq}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_RefundInfoReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_RefundInfoReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.class, com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.Builder.class);
      }

      // Construct using com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the status to 0 and the three strings to the empty String, clearing each bit.
       */
      public Builder clear() {
        super.clear();
        refundStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        refundTitle_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        refundLink_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        refundTip_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.internal_static_DidiPush_RefundInfoReq_descriptor;
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq getDefaultInstanceForType() {
        return com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.getDefaultInstance();
      }

      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq build() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the values and the set bits; string references are shared with the new message.
       */
      public com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq buildPartial() {
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq result = new com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.refundStatus_ = refundStatus_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.refundTitle_ = refundTitle_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.refundLink_ = refundLink_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.refundTip_ = refundTip_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq) {
          return mergeFrom((com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * The status goes through its setter; the strings are copied as stored objects with their
       * bits set directly, so no conversion happens.
       */
      public Builder mergeFrom(com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq other) {
        if (other == com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq.getDefaultInstance()) return this;
        if (other.hasRefundStatus()) {
          setRefundStatus(other.getRefundStatus());
        }
        if (other.hasRefundTitle()) {
          bitField0_ |= 0x00000002;
          refundTitle_ = other.refundTitle_;
          onChanged();
        }
        if (other.hasRefundLink()) {
          bitField0_ |= 0x00000004;
          refundLink_ = other.refundLink_;
          onChanged();
        }
        if (other.hasRefundTip()) {
          bitField0_ |= 0x00000008;
          refundTip_ = other.refundTip_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true, since the message declares no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Merges even a partial parse before the exception propagates.
        com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.RefundInfoReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // optional int32 refund_status = 1;
      private int refundStatus_ ;
      /**
       * <code>optional int32 refund_status = 1;</code>
       */
      public boolean hasRefundStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 refund_status = 1;</code>
       */
      public int getRefundStatus() {
        return refundStatus_;
      }
      /**
       * <code>optional int32 refund_status = 1;</code>
       */
      public Builder setRefundStatus(int value) {
        bitField0_ |= 0x00000001;
        refundStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 refund_status = 1;</code>
       */
      public Builder clearRefundStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        refundStatus_ = 0;
        onChanged();
        return this;
      }

      // optional string refund_title = 2;
      private java.lang.Object refundTitle_ = "";
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public boolean hasRefundTitle() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public java.lang.String getRefundTitle() {
        // Replaces stored bytes with the decoded String without a validity check, unlike the
        // message's getter.
        java.lang.Object ref = refundTitle_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          refundTitle_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public com.google.protobuf.ByteString
          getRefundTitleBytes() {
        // Encodes a String to bytes once and keeps the result.
        java.lang.Object ref = refundTitle_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          refundTitle_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public Builder setRefundTitle(
          java.lang.String value) {
        // Rejects null; use clearRefundTitle to make the field absent.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        refundTitle_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public Builder clearRefundTitle() {
        // Restores the empty String from the default instance and clears the bit.
        bitField0_ = (bitField0_ & ~0x00000002);
        refundTitle_ = getDefaultInstance().getRefundTitle();
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_title = 2;</code>
       */
      public Builder setRefundTitleBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes unchecked; decoding waits until getRefundTitle.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        refundTitle_ = value;
        onChanged();
        return this;
      }

      // optional string refund_link = 3;
      private java.lang.Object refundLink_ = "";
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public boolean hasRefundLink() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public java.lang.String getRefundLink() {
        java.lang.Object ref = refundLink_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          refundLink_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public com.google.protobuf.ByteString
          getRefundLinkBytes() {
        java.lang.Object ref = refundLink_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          refundLink_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public Builder setRefundLink(
          java.lang.String value) {
        // Rejects null in the same way as the title setter.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        refundLink_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public Builder clearRefundLink() {
        bitField0_ = (bitField0_ & ~0x00000004);
        refundLink_ = getDefaultInstance().getRefundLink();
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_link = 3;</code>
       */
      public Builder setRefundLinkBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        refundLink_ = value;
        onChanged();
        return this;
      }

      // optional string refund_tip = 4;
      private java.lang.Object refundTip_ = "";
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public boolean hasRefundTip() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public java.lang.String getRefundTip() {
        java.lang.Object ref = refundTip_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          refundTip_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public com.google.protobuf.ByteString
          getRefundTipBytes() {
        java.lang.Object ref = refundTip_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          refundTip_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public Builder setRefundTip(
          java.lang.String value) {
        // Rejects null; the tip is stored as given.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        refundTip_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public Builder clearRefundTip() {
        bitField0_ = (bitField0_ & ~0x00000008);
        refundTip_ = getDefaultInstance().getRefundTip();
        onChanged();
        return this;
      }
      /**
       * <code>optional string refund_tip = 4;</code>
       */
      public Builder setRefundTipBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        refundTip_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:DidiPush.RefundInfoReq)
    }

    static {
      // Creates the shared empty RefundInfoReq once, when the class initializes.
      defaultInstance = new RefundInfoReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:DidiPush.RefundInfoReq)
  }

  /**
   * Read-only accessors shared by RefundInfoReq and its Builder.
   */
  public interface RefundInfoReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // optional int32 refund_status = 1;
    /**
     * <code>optional int32 refund_status = 1;</code>
     */
    boolean hasRefundStatus();
    /**
     * <code>optional int32 refund_status = 1;</code>
     */
    int getRefundStatus();

    // optional string refund_title = 2;
    /**
     * <code>optional string refund_title = 2;</code>
     */
    boolean hasRefundTitle();
    /**
     * <code>optional string refund_title = 2;</code>
     */
    java.lang.String getRefundTitle();
    /**
     * <code>optional string refund_title = 2;</code>
     */
    com.google.protobuf.ByteString
        getRefundTitleBytes();

    // optional string refund_link = 3;
    /**
     * <code>optional string refund_link = 3;</code>
     */
    boolean hasRefundLink();
    /**
     * <code>optional string refund_link = 3;</code>
     */
    java.lang.String getRefundLink();
    /**
     * <code>optional string refund_link = 3;</code>
     */
    com.google.protobuf.ByteString
        getRefundLinkBytes();

    // optional string refund_tip = 4;
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    boolean hasRefundTip();
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    java.lang.String getRefundTip();
    /**
     * <code>optional string refund_tip = 4;</code>
     */
    com.google.protobuf.ByteString
        getRefundTipBytes();
  }

  /**
   * Returns the file descriptor assigned by the static block below; every nested getDescriptor
   * call goes through it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Set only by the assigner during static initialization.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  /**
   * Each descriptor static is taken from the message list by position: LocationInfo 0,
   * DrivingFeeInfo 1, DriverBroadcastOrderExtraInfo 2 and RefundInfoReq 3.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_DidiPush_LocationInfo_descriptor;
  /**
   * Each accessor table is built by the assigner and resolved lazily by the message's
   * internalGetFieldAccessorTable.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DidiPush_LocationInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_DidiPush_DrivingFeeInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DidiPush_DrivingFeeInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DidiPush_DriverBroadcastOrderExtraInfo_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_DidiPush_RefundInfoReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DidiPush_RefundInfoReq_fieldAccessorTable;

  static {
    // Holds this file's descriptor in serialized form, split into several string literals joined
    // with +, with each character standing for one byte. internalBuildGeneratedFileFrom parses it.
    // Field numbers, types and required or optional labels seen through the descriptors all come
    // from it, so it must stay consistent with the tags and masks used in the nested classes.
    java.lang.String[] descriptorData = {
      "\n\032didi_protocol_common.proto\022\010DidiPush\032\023di" +
      "di_protocol.proto\"\336\002\n\014LocationInfo\022\t\n\001x\030" +
      "\001 \002(\001\022\t\n\001y\030\002 \002(\001\022&\n\004type\030\003 \002(\0162\030.DidiPus" +
      "h.CoordinateType\022\020\n\010accuracy\030\004 \002(\001\022\021\n\tdi" +
      "rection\030\005 \002(\001\022\r\n\005speed\030\006 \002(\001\022\031\n\021accelera" +
      "tedSpeedX\030\007 \002(\002\022\031\n\021acceleratedSpeedY\030\010 \002" +
      "(\002\022\031\n\021acceleratedSpeedZ\030\t \002(\002\022\030\n\020include" +
      "dAngleYaw\030\n \002(\002\022\031\n\021includedAngleRoll\030\013 \002" +
      "(\002\022\032\n\022includedAnglePitch\030\014 \002(\002\022\021\n\ttimest" +
      "amp\030\r \002(\005\022\'\n\007locType\030\016 \001(\0162\026.DidiPush.L",
      "ocationType\"\367\004\n\016DrivingFeeInfo\022\027\n\017normal" +
      "_distance\030\001 \002(\002\022\024\n\014cur_distance\030\002 \002(\002\022\026" +
      "\n\016empty_distance\030\003 \002(\002\022\026\n\016night_distance" +
      "\030\004 \002(\002\022\021\n\tslow_time\030\005 \002(\005\022\025\n\rslow_cur_ti" +
      "me\030\006 \002(\005\022\022\n\nnormal_fee\030\007 \002(\002\022\026\n\016normal_" +
      "act_fee\030\010 \002(\002\022\021\n\tempty_fee\030\t \002(\002\022\025\n\rem" +
      "pty_act_fee\030\n \002(\002\022\021\n\tnight_fee\030\013 \002(\002\022\025\n" +
      "\rnight_act_fee\030\014 \002(\002\022\020\n\010slow_fee\030\r \002(\002\022\023" +
      "\n\013display_fee\030\016 \002(\002\022\022\n\nactual_fee\030\017 \002(\002" +
      "\022\021\n\ttimestamp\030\020 \002(\005\022\021\n\tstart_fee\030\021 \002(\002\022\021",
      "\n\tcombo_fee\030\022 \001(\002\022\032\n\022combo_use_distance\030" +
      "\023 \001(\002\022\026\n\016combo_use_time\030\024 \001(\005\022\035\n\025combo_r" +
      "emain_distance\030\025 \001(\002\022\031\n\021combo_remain_tim" +
      "e\030\026 \001(\005\022\022\n\ncombo_tips\030\027 \001(\t\022\024\n\ffastcar_t" +
      "ime\030\030 \001(\005\022\030\n\020fastcar_time_fee\030\031 \001(\002\022\033\n\023d" +
      "ynamic_price_title\030\032 \001(\t\022\031\n\021dynamic_price" +
      "_msg\030\033 \001(\t\"1\n\035DriverBroadcastOrderExtraIn" +
      "fo\022\020\n\010send_num\030\001 \001(\005\"e\n\rRefundInfoReq\022\025\n" +
      "\rrefund_status\030\001 \001(\005\022\024\n\frefund_title\030\002 \001(" +
      "\t\022\023\n\013refund_link\030\003 \001(\t\022\022\n\nrefund_tip\030\004 \001",
      "(\t*7\n\014LocationType\022\013\n\007LOC_GPS\020\001\022\013\n\007LOC_NE" +
      "T\020\002\022\r\n\tLOC_OTHER\020\003*\240\002\n\025DriverOrderFilter" +
      "Type\022\025\n\021DriverOrderNormal\020\000\022#\n\037DriverOrd" +
      "erFilterType_OnCalling\020\001\022(\n$DriverOrderF" +
      "ilterType_OnOrderShowing\020\002\022\'\n#DriverOrde" +
      "rFilterType_OnSettingMode\020\003\022&\n\"DriverOrd" +
      "erFilterType_ModeConflict\020\004\022!\n\035DriverOrd" +
      "erFilterType_Offline\020\005\022-\n)DriverOrderFil" +
      "terType_ViewCanNotShowOrder\020\006B/\n\025com.sdu" +
      ".didi.protobufB\026DiDiUserCommonProtobuf"
    };
    // The library calls this once the file descriptor is built, so the statics are filled before
    // any reflective access.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stores the root first, because the getDescriptor calls below read it.
          descriptor = root;
          // Position 0 of the message list is LocationInfo; the index must match the order of
          // messages in the descriptor.
          internal_static_DidiPush_LocationInfo_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Binds LocationInfo's descriptor to reflective accessors. The camel-case names are
          // matched with get, has and set prefixes to find methods on the message and Builder, and
          // their order follows the descriptor's field order.
          internal_static_DidiPush_LocationInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_DidiPush_LocationInfo_descriptor,
              new java.lang.String[] { "X", "Y", "Type", "Accuracy", "Direction", "Speed", "AcceleratedSpeedX", "AcceleratedSpeedY", "AcceleratedSpeedZ", "IncludedAngleYaw", "IncludedAngleRoll", "IncludedAnglePitch", "Timestamp", "LocType", });
          // Position 1 is DrivingFeeInfo.
          internal_static_DidiPush_DrivingFeeInfo_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Twenty-seven names, one per field, in descriptor order.
          internal_static_DidiPush_DrivingFeeInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_DidiPush_DrivingFeeInfo_descriptor,
              new java.lang.String[] { "NormalDistance", "CurDistance", "EmptyDistance", "NightDistance", "SlowTime", "SlowCurTime", "NormalFee", "NormalActFee", "EmptyFee", "EmptyActFee", "NightFee", "NightActFee", "SlowFee", "DisplayFee", "ActualFee", "Timestamp", "StartFee", "ComboFee", "ComboUseDistance", "ComboUseTime", "ComboRemainDistance", "ComboRemainTime", "ComboTips", "FastcarTime", "FastcarTimeFee", "DynamicPriceTitle", "DynamicPriceMsg", });
          // Position 2 is DriverBroadcastOrderExtraInfo, with its single SendNum accessor.
          internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_DidiPush_DriverBroadcastOrderExtraInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_DidiPush_DriverBroadcastOrderExtraInfo_descriptor,
              new java.lang.String[] { "SendNum", });
          // Position 3 is RefundInfoReq, with four accessors.
          internal_static_DidiPush_RefundInfoReq_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_DidiPush_RefundInfoReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_DidiPush_RefundInfoReq_descriptor,
              new java.lang.String[] { "RefundStatus", "RefundTitle", "RefundLink", "RefundTip", });
          // Null means no extension registry is handed back for this file.
          return null;
        }
      };
    // Parses descriptorData, links it against the descriptor from the other outer class, and then
    // runs the assigner. Calling that class's getDescriptor here forces its initialization first,
    // so LocationInfo's type field can resolve CoordinateType.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.garvidor.didi.protobuf.DiDiCommonProtobuf.getDescriptor(), 
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
