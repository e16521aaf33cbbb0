package swim.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/** Stand-in for swim.codec.Utf8: decodes a stream as UTF-8 and hands the text to a parser. */
public final class Utf8 {

  public static <O> O read(InputStream input, Function<String, O> parser) throws IOException {
    return parser.apply(new String(input.readAllBytes(), StandardCharsets.UTF_8));
  }
}
