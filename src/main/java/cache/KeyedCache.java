/*
 * Caches values in a HashMap of nodes created by CacheBase. put stores a key only if it is absent,
 * otherwise returning the existing value, and remove lets the base class act before dropping the
 * map entry.
 */
package cache;

import java.util.HashMap;
import java.util.Map;

public class KeyedCache<K, V> extends CacheBase<K, V>
{
    private HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

    public boolean contains(K key)
    {
        return entries.containsKey(key);
    }

    @Override
    protected Node<K, V> getNode(K key)
    {
        return entries.get(key);
    }

    @Override
    public V put(K key, V value)
    {
        Node<K, V> node = getNode(key);

        // An existing key keeps its old value and the new one is discarded.
        if (node != null)
            return node.value;

        entries.put(key, createNode(key, value));

        return null;
    }

    @Override
    public V remove(K key)
    {
        V value = super.remove(key);

        entries.remove(key);

        return value;
    }

    public Map.Entry<K, V> getEntry(K key)
    {
        if (contains(key))
            return entries.get(key).entry;
        else
            return null;
    }
}
