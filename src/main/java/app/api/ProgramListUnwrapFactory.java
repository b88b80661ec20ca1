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

/**
 * Only a top-level "data" member is unwrapped, so the audio program map is read from
 * data.programs. All other input goes to the delegate unchanged.
 */
public class ProgramListUnwrapFactory implements TypeAdapterFactory {

    // Reads the "data" member instead of the whole object when it is present.
    private JsonElement unwrapProgramList(JsonElement element) {
        if(!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has("data") ? object.get("data") : element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The tree is read first so the wrapper member can be chosen before the delegate parses.
        // Writing passes straight through with no wrapper added.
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
                tree = unwrapProgramList(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
