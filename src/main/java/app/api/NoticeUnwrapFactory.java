/*
 * Gson factory, used by the information converter, that binds the content of a top-level "notice"
 * member instead of the outer object. For example, {"notice":[...]} binds the array as the
 * information list.
 */
package app.api;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.google.gson.stream.JsonWriter;

class NoticeUnwrapFactory implements TypeAdapterFactory {
    NoticeUnwrapFactory() {
    }

    /**
     * Elements failing isJsonObject() pass through. Otherwise a "notice" member replaces the whole
     * element, and an element without it is left unchanged.
     */
    private JsonElement unwrapNotice(JsonElement element) {
        if (!element.isJsonObject()) return element;
        JsonObject object = element.getAsJsonObject();
        return object.has("notice")
                ? object.get("notice")
                : element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The delegate skips this factory for T itself, but nested field types still go through
        // it, so nested objects holding a "notice" member are unwrapped as well.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Output is written without a "notice" envelope, so reading and writing are not
                // symmetric.
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The full response is materialized as a tree before the delegate binds it.
                JsonElement element = unwrapNotice(
                        elementAdapter.read(in)
                );
                return delegate.fromJsonTree(element);
            }
        };
    }
}
