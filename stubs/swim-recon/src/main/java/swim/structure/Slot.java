package swim.structure;

/** Stand-in for swim.structure.Slot: a keyed member of a record. */
public class Slot extends Item {

  final Value key;
  final Value value;

  Slot(Value key, Value value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Value key() {
    return this.key;
  }

  @Override
  public Value toValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return this.key + ":" + this.value;
  }
}
