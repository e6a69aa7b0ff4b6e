/*
 * Maps the integer result codes to enum constants and back, and gives protobuf lite the lookup map
 * and range verifier for this field. forNumber is the one lookup that valueOf, the value map and
 * the verifier all call, so a new constant needs a new case there. Numbers without a case yield
 * null, which RegisterResponse.getResult turns into UNRECOGNIZED.
 */
package talnolia;

public enum Talnolia$ResultType
        implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>FAILURE = 0;</code>
   */
  FAILURE(0),
  /**
   * <code>SUCCESS = 1;</code>
   */
  SUCCESS(1),
  /**
   * <code>BUSY = 2;</code>
   */
  BUSY(2),
  /**
   * <code>CANCEL = 3;</code>
   */
  CANCEL(3),
  /**
   * Stands for numbers with no case in forNumber; its -1 is never handed out by getNumber.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>FAILURE = 0;</code>
   */
  public static final int FAILURE_VALUE = 0;
  /**
   * <code>SUCCESS = 1;</code>
   */
  public static final int SUCCESS_VALUE = 1;
  /**
   * <code>BUSY = 2;</code>
   */
  public static final int BUSY_VALUE = 2;
  /**
   * <code>CANCEL = 3;</code>
   */
  public static final int CANCEL_VALUE = 3;


  @Override
  public final int getNumber() {
    // Throws instead, so passing UNRECOGNIZED to a setter that calls getNumber, such as
    // RegisterResponse.setResult, fails.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Talnolia$ResultType valueOf(int value) {
    return forNumber(value);
  }

  public static Talnolia$ResultType forNumber(int value) {
    switch (value) {
      case 0: return FAILURE;
      case 1: return SUCCESS;
      case 2: return BUSY;
      case 3: return CANCEL;
      // Unknown numbers, for example 7 or -1, give null, so -1 does not map back to UNRECOGNIZED.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Talnolia$ResultType>
  internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
          Talnolia$ResultType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Talnolia$ResultType>() {
            @Override
            public Talnolia$ResultType findValueByNumber(int number) {
              return Talnolia$ResultType.forNumber(number);
            }
          };

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return ResultTypeVerifier.INSTANCE;
  }

  public static final class ResultTypeVerifier implements 
          com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier 
        INSTANCE = new ResultTypeVerifier();
    @Override
    public boolean isInRange(int number) {
      // True only for 0 through 3, the numbers forNumber knows.
      return Talnolia$ResultType.forNumber(number) != null;
    }

    private ResultTypeVerifier() {}
  };

  private final int value;

  private Talnolia$ResultType(int value) {
    this.value = value;
  }

}
