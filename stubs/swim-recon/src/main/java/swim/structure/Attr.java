package swim.structure;

/** Stand-in for swim.structure.Attr: a keyed member that heads settings, such as @avroMolder. */
public class Attr extends Slot {

  Attr(String key) {
    super(Text.from(key), Value.absent());
  }

  @Override
  public String toString() {
    return "@" + this.key.stringValue(null);
  }
}
