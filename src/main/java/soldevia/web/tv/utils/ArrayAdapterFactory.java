/*
 * Supplies an ArrayAdapter for List types whose element type argument is a plain class; for
 * anything else it returns null, which tells Gson to try its other factories.
 */
package soldevia.web.tv.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        try {
            Type t = type.getType();
            Class<? super T> rawType = type.getRawType();
            if (rawType == List.class) {
                Type[] actualTypeArguments = ((ParameterizedType) t).getActualTypeArguments();
                // A raw List or a nested generic such as List<List<String>> fails this cast or the
                // one above, lands in the catch and yields null.
                Class<?> arrayadapter = (Class<?>) actualTypeArguments[0];
                return (TypeAdapter<T>) new ArrayAdapter(arrayadapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
