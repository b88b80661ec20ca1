/*
 * Gson factory, used by the TV guide converter, that lifts channel.item out of the response. When
 * item is an array, it also ensures that each entry's genre.TV is an array even if the feed sends
 * a single value. Example: {"channel":{"item":[{"genre":{"TV":"news"}}]}} binds as
 * [{"genre":{"TV":["news"]}}]. The tree is edited in place between parsing and binding.
 */
package app.api;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.google.gson.stream.JsonWriter;

public class TvEpgAdapterFactory implements TypeAdapterFactory {
    public TvEpgAdapterFactory() {
    }

    /**
     * When genre.TV is present but fails isJsonArray(), it is removed and re-added wrapped in a
     * one-element JsonArray, so TV always passes isJsonArray() afterwards.
     */
    private void normalizeGenre(JsonElement element) {
        // Each array entry must be a JSON object, because getAsJsonObject throws
        // IllegalStateException otherwise. A genre that is absent or is not an object is left
        // alone.
        JsonObject object = element.getAsJsonObject();
        if (object.has("genre") && object.get("genre").isJsonObject()) {
            object = object.get("genre").getAsJsonObject();

            if (object.has("TV")) {
                if (!object.get("TV").isJsonArray()) {
                    JsonArray array = new JsonArray();
                    array.add(object.get("TV"));
                    object.remove("TV");
                    object.add("TV", array);
                }
            }
        }
    }

    /**
     * Returns channel.item when present and normalizes the genre of each entry when item passes
     * isJsonArray(). A missing channel or item leaves the element unchanged.
     */
    private JsonElement unwrapChannelItems(JsonElement element) {
        if (!element.isJsonObject()) return element;

        JsonObject object = element.getAsJsonObject();
        // A missing or non-object channel, or a channel without item, returns the original outer
        // element unchanged.
        if (object.has("channel") && object.get("channel").isJsonObject()) {
            object = object.get("channel").getAsJsonObject();
            if (object.has("item")) {
                element = object.get("item");

                // A single non-array item is returned as-is, without genre normalization.
                if (element.isJsonArray()) {
                    JsonArray items = element.getAsJsonArray();
                    for (int ii = 0; ii < items.size(); ii++) {
                        normalizeGenre(
                                items.get(ii)
                        );
                    }
                }
            }
        }
        return element;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Nested field types also pass through this factory, so any nested object with a "channel"
        // member is unwrapped in the same way.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The whole response is parsed into a tree first, so normalization can edit it
                // before the delegate binds it.
                JsonElement element = unwrapChannelItems(
                        elementAdapter.read(in)
                );
                return delegate.fromJsonTree(element);
            }
        };
    }
}
