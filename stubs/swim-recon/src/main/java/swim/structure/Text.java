package swim.structure;

/** Stand-in for swim.structure.Text: a string value. */
public class Text extends Value {

  Text(String string) {
    super(string);
  }

  public static Text from(String string) {
    return new Text(string);
  }

  @Override
  public String stringValue(String orElse) {
    return (String) this.object;
  }

  @Override
  public String toString() {
    // Always quotes and never escapes, unlike Recon output.
    return "\"" + this.object + "\"";
  }
}
