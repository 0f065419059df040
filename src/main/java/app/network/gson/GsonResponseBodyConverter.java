/*
 * Turns an OkHttp response body into a value by streaming its characters through Gson's reader and
 * the TypeAdapter chosen for the target type.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON response body into a value using Gson.
 */
final class GsonResponseBodyConverter<T> implements Converter {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private T readValue(ResponseBody value) throws IOException {
        Gson gson = this.gson;
        Reader reader = value.charStream();
        com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed whether parsing succeeds or throws, so its resources are released
            // in both cases.
            value.close();
        }
    }

    @Override
    public final Object convert(Object value) throws IOException {
        return readValue((ResponseBody) value);
    }
}
