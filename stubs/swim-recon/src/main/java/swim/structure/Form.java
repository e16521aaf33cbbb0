package swim.structure;

import java.lang.reflect.Array;
import java.util.List;

/** Stand-in for swim.structure.Form: molds a Java object into a structure. */
public interface Form<T> {

  Item mold(T object);

  /** A form for primitives, their boxes and String; null for any other type. */
  static Form<?> forBuiltin(Class<?> type) {
    final List<Class<?>> boxes = List.of(String.class, Boolean.class, Character.class, Byte.class,
        Short.class, Integer.class, Long.class, Float.class, Double.class);
    return type.isPrimitive() || boxes.contains(type) ? Value::fromObject : null;
  }

  /** Molds a Java array item by item into a record. */
  @SuppressWarnings("unchecked")
  static Form<Object> forArray(Class<?> componentType, Form<?> itemForm) {
    final Form<Object> form = (Form<Object>) itemForm;
    return array -> {
      final int length = Array.getLength(array);
      final Record record = Record.create(length);
      for (int i = 0; i < length; i += 1) {
        record.item(form.mold(Array.get(array, i)));
      }
      return record;
    };
  }
}
