package swim.codec;

import java.util.function.Function;

/** Stand-in for swim.codec.Unicode: a parser that keeps the text as it is. */
public final class Unicode {

  public static Function<String, String> stringParser() {
    return Function.identity();
  }
}
