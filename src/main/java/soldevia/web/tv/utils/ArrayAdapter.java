/*
 * Reads a JSON value into a List of one element class for Gson: a lone object becomes a
 * one-element list, each item of an array is parsed in order, and any other token is skipped so
 * the result is an empty list.
 */
package soldevia.web.tv.utils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArrayAdapter<T> extends TypeAdapter<List<T>> {

    private Class<T> adapterclass;

    public ArrayAdapter(Class<T> adapterclass) {
        this.adapterclass = adapterclass;
    }

    @Override
    public void write(JsonWriter out, List<T> value) throws IOException {

    }

    // Accepts either a single object or an array of objects and always returns a list
    @Override
    public List<T> read(JsonReader in) throws IOException {
        List<T> list = new ArrayList<T>();
        // Elements are parsed by a new default Gson, so the settings of the Gson that owns this
        // adapter do not reach them.
        Gson gson = new Gson();
        if (in.peek() == JsonToken.BEGIN_OBJECT) {
            list.add(gson.fromJson(in, adapterclass));
        } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            while (in.hasNext()) {
                list.add(gson.fromJson(in, adapterclass));
            }
            in.endArray();
        } else {
            in.skipValue();
        }
        return list;
    }
}
