package swim.structure;

/** Stand-in for swim.structure.Item: a member of a record, a plain value or a keyed slot. */
public abstract class Item {

  public Value key() {
    return Value.absent();
  }

  public abstract Value toValue();
}
