/*
 * Gson factory whose adapters read each value as a tree and decode its top-level "tab" member in
 * place of an object that has one; other values, including arrays, go to the delegate unchanged.
 * Writing is not wrapped.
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

public class TabUnwrapFactory implements TypeAdapterFactory {

    // Reads the "tab" member instead of the whole object when it is present.
    private JsonElement unwrapTab(JsonElement element) {
        if(!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has("tab") ? object.get("tab") : element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The delegate is the adapter Gson would use without this factory, which keeps reading
        // from looping back here. Example: {"tab":[{...}]} is decoded as the inner array.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                tree = unwrapTab(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
