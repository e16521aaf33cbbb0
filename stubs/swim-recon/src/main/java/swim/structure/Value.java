package swim.structure;

import java.nio.ByteBuffer;
import java.util.Base64;

/** Stand-in for swim.structure.Value: absent, null, a number, a boolean or bytes. */
public class Value extends Item {

  private static final Value ABSENT = new Value(null);

  final Object object;

  Value(Object object) {
    this.object = object;
  }

  public static Value absent() {
    return ABSENT;
  }

  /**
   * Numbers and booleans stay plain Values and a ByteBuffer's bytes are copied, whereas swim makes
   * Num, Bool and Data values.
   */
  public static Value fromObject(Object object) {
    if (object instanceof String) {
      return Text.from((String) object);
    } else if (object instanceof ByteBuffer) {
      final ByteBuffer buffer = ((ByteBuffer) object).duplicate();
      final byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      return new Value(bytes);
    }
    return new Value(object);
  }

  public Item head() {
    return ABSENT;
  }

  public Value get(String key) {
    return ABSENT;
  }

  public String stringValue(String orElse) {
    return orElse;
  }

  @Override
  public Value toValue() {
    return this;
  }

  @Override
  public String toString() {
    if (this == ABSENT) {
      return "";
    } else if (this.object instanceof byte[]) {
      return "%" + Base64.getEncoder().encodeToString((byte[]) this.object);
    }
    return String.valueOf(this.object);
  }
}
