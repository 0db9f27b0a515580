// Stand-in for gfc.avro.UUID, the Avro fixed type {"type":"fixed","name":"UUID","namespace":"gfc.avro",
// "size":16} declared inline in every tapstream schema; no library provides its generated class.
package gfc.avro;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.avro.Schema;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.specific.FixedSize;
import org.apache.avro.specific.SpecificData;
import org.apache.avro.specific.SpecificDatumReader;
import org.apache.avro.specific.SpecificDatumWriter;
import org.apache.avro.specific.SpecificFixed;

@FixedSize(16)
public class UUID extends SpecificFixed {
    public static final Schema SCHEMA$ = new Schema.Parser()
            .parse("{\"type\":\"fixed\",\"name\":\"UUID\",\"namespace\":\"gfc.avro\",\"size\":16}");

    private static final DatumWriter<UUID> WRITER$ = new SpecificDatumWriter<>(SCHEMA$);
    private static final DatumReader<UUID> READER$ = new SpecificDatumReader<>(SCHEMA$);

    public static Schema getClassSchema() {
        return SCHEMA$;
    }

    public UUID() {
        super();
    }

    public UUID(byte[] bytes) {
        super(bytes);
    }

    @Override
    public Schema getSchema() {
        return SCHEMA$;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        WRITER$.write(this, SpecificData.getEncoder(out));
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        READER$.read(this, SpecificData.getDecoder(in));
    }
}
