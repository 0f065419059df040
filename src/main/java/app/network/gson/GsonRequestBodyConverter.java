package app.network.gson;

import com.google.e.f_2;
import com.google.e.x;

import d.ab;
import d.v;

import e.c_2$1;

import f.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Writes a value as a JSON request body using Gson.
 */
final class GsonRequestBodyConverter<T> implements e_2 {
    private static final v MEDIA_TYPE = v.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final f_2 gson;
    private final x<T> adapter;

    GsonRequestBodyConverter(f_2 gson, x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object a(Object value) throws IOException {
        e.c_2 buffer = new e.c_2();
        // Characters are encoded as UTF-8 to match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(new c_2$1(buffer), UTF_8);
        com.google.e.d.c_2 jsonWriter = gson.a(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing flushes the writer chain, so the buffer holds the whole JSON before the body is
        // built from it.
        jsonWriter.close();
        return ab.a(MEDIA_TYPE, buffer.n());
    }
}
