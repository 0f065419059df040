package app.network.gson;

import com.google.e.f_2;
import com.google.e.x;

import d.ad;
import d.v;

import f.e_2;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reads a JSON response body into a value using Gson.
 */
final class GsonResponseBodyConverter<T> implements e_2 {
    private final f_2 gson;
    private final x<T> adapter;

    GsonResponseBodyConverter(f_2 gson, x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private T readValue(ad value) throws IOException {
        f_2 gson = this.gson;
        Reader reader = value.a;
        // The reader is created once and stored back on the body, so later reads reuse it.
        if (reader == null) {
            e.e_2 source = value.c();
            v contentType = value.a();
            Charset charset;
            if (contentType != null) {
                // The fixed fallback charset applies when the content type names none; an unknown
                // charset name makes Charset.forName throw.
                charset = d.a.c_2.e_4;
                if (contentType.b != null) {
                    charset = Charset.forName(contentType.b);
                }
            } else {
                charset = d.a.c_2.e_4;
            }
            reader = value.a = new ad.a_2(source, charset);
        }
        com.google.e.d.a_2 jsonReader = gson.a(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    @Override
    public final Object a(Object value) throws IOException {
        return readValue((ad) value);
    }
}
