/*
 * Gson factory whose adapters read each value as a tree and, when it is an object whose "data"
 * object holds "episodes", decode that inner value instead. Every other shape is decoded as it
 * stands, and writing goes unchanged to the delegate.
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

public class EpisodesUnwrapFactory implements TypeAdapterFactory {
    // Reads "data"."episodes" instead of the whole object when it is present.
    private JsonElement unwrapEpisodes(JsonElement element) {
        if(!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if(object.has("data")) {
            JsonElement data = object.get("data");
            // A "data" that is an array, string or null leaves the whole element in place, e.g.
            // {"data":[1]} is decoded as given.
            if(data.isJsonObject()) {
                JsonObject dataObj = data.getAsJsonObject();
                if(dataObj.has("episodes")) {
                    element = dataObj.get("episodes");
                }
            }
        }
        return element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The whole value must be buffered as a tree first, because the nesting has to be
                // checked before the delegate reads anything.
                JsonElement tree = elementAdapter.read(in);
                tree = unwrapEpisodes(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
