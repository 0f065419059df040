package app.network.gson;

import com.google.e.f_2;
import com.google.e.x;

import d.ab;
import d.ad;

import f.e_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory which uses Gson for JSON.
 */
public final class GsonConverterFactory extends e_2.a_2 {
    /**
     * Shared by every converter this factory creates; the constructor guarantees it is never null.
     */
    private final f_2 gson;

    private GsonConverterFactory(f_2 gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Create an instance using the given Gson instance for conversion.
     */
    public static GsonConverterFactory create(f_2 gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Each call looks up a fresh adapter for the given type and pairs it with the same gson field.
     */
    @Override
    public final e_2<?, ab> a(Type type) {
        x<?> adapter = gson.a(com.google.e.c.a_2.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public final e_2<ad, ?> a(Type type, Annotation[] annotations) {
        x<?> adapter = gson.a(com.google.e.c.a_2.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
