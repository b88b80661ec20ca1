/*
 * Gives Retrofit converters that turn request objects into JSON bodies and JSON response bodies
 * into objects, all through one Gson instance. For each declared type it looks up Gson's
 * TypeAdapter and wraps it in GsonRequestBodyConverter or GsonResponseBodyConverter. Parameter and
 * method annotations are not consulted, so every type is handled by this factory.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofitで使用可能なJSONコンバーター.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson() );
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) {
            // Rejects null at creation so that a converter call cannot fail later on a missing
            // Gson.
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory creates, so its settings apply to requests and
     * responses alike.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody > requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The raw TypeAdapter drops the generic type check; the adapter still matches the runtime
        // type that Retrofit declared.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
