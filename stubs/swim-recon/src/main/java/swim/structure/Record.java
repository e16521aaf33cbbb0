package swim.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for swim.structure.Record: an ordered list of items, keyed or not. */
public class Record extends Value {

  final List<Item> items;

  Record(int capacity) {
    super(null);
    this.items = new ArrayList<>(capacity);
  }

  public static Record create(int capacity) {
    return new Record(capacity);
  }

  /**
   * Here the added attribute's value is absent, whereas swim gives a bare attribute extant.
   */
  public Record attr(String key) {
    return item(new Attr(key));
  }

  public Record slot(String key, Value value) {
    return slot(Text.from(key), value);
  }

  public Record slot(Value key, Value value) {
    return item(new Slot(key, value));
  }

  public Record item(Item item) {
    this.items.add(item);
    return this;
  }

  @Override
  public Item head() {
    return this.items.isEmpty() ? absent() : this.items.get(0);
  }

  @Override
  public Value get(String key) {
    for (Item item : this.items) {
      if (key.equals(item.key().stringValue(null))) {
        return item.toValue();
      }
    }
    return absent();
  }

  @Override
  public String toString() {
    return this.items.stream().map(Item::toString).collect(Collectors.joining(",", "{", "}"));
  }
}
