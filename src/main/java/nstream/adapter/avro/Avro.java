/*
 * Converts Avro generic data into Swim structure values. A record becomes a Record with one slot
 * per schema field. Each field value is dispatched by runtime type in genericObjectStructure,
 * which recurses into nested records, Avro arrays and maps, so any depth of nesting is walked.
 * Leaf values fall through to Value.fromObject.
 */
package nstream.adapter.avro;

import java.util.Map;

import nstream.adapter.common.ingress.AssemblyException;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericArray;
import org.apache.avro.generic.GenericEnumSymbol;
import org.apache.avro.generic.GenericFixed;
import org.apache.avro.generic.GenericRecord;

import swim.structure.Form;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

public final class Avro {

  private Avro() {
    // static
  }

  /**
   * Slots follow schema field order and are keyed by field name. No attribute is added in front of
   * them. For example, a record with fields id and name yields a two-slot Record.
   */
  public static Record genericRecordStructureHeadless(GenericRecord gr) throws AssemblyException {
    Schema schema = gr.getSchema();
    Record result = Record.create(schema.getFields().size());
    for (Schema.Field field : schema.getFields()) {
      String name = field.name();
      result.slot(name, genericObjectStructure(gr.get(name)));
    }
    return result;
  }

  public static Value genericObjectStructure(Object o) throws AssemblyException {
    // Byte arrays are caught here, before the isArray branch, so they stay a single data value
    // instead of being molded element by element.
    if (o == null || o instanceof byte[]) {
      return Value.fromObject(o);
    } else if (o instanceof GenericRecord) {
      return genericRecordStructureHeadless((GenericRecord) o);
    } else if (o instanceof GenericEnumSymbol || o instanceof CharSequence) {
      return Text.from(o.toString());
    } else if (o.getClass().isArray()) {
      return moldSimpleArray(o, o.getClass().getComponentType());
    } else if (o instanceof GenericArray) {
      return moldGenericArray((GenericArray<?>) o);
    } else if (o instanceof Map) {
      return moldMap((Map<?, ?>) o);
    } else if (o instanceof GenericFixed) {
      // A fixed-size value contributes only its raw bytes. Its schema is dropped.
      return Value.fromObject(((GenericFixed) o).bytes());
    } else {
      return Value.fromObject(o);
    }
  }

  private static Value moldSimpleArray(Object o, Class<?> componentType)
      throws AssemblyException {
    // A form exists only for builtin component types. Any other component type ends in the
    // exception below.
    Form<?> componentForm = Form.forBuiltin(componentType);
    if (componentForm != null) {
      return Form.forArray(componentType, componentForm).mold(o).toValue();
    }
    throw new AssemblyException("Cannot mold array of type " + componentType);
  }

  private static Value moldGenericArray(GenericArray<?> o) throws AssemblyException {
    Record result = Record.create(o.size());
    for (Object v : o) {
      // The Record returned by item is reassigned rather than assumed to be the same instance.
      // Each element is structured recursively.
      result = result.item(genericObjectStructure(v));
    }
    return result;
  }

  private static Value moldMap(Map<?, ?> o) throws AssemblyException {
    Record result = Record.create(o.size());
    for (Map.Entry<?, ?> entry : o.entrySet()) {
      // Keys pass through the same conversion as values. A Utf8 key therefore becomes a Text slot
      // key.
      result =
          result.slot(
              genericObjectStructure(entry.getKey()),
              genericObjectStructure(entry.getValue()));
    }
    return result;
  }
}
