package cache;

import java.util.AbstractMap;
import java.util.Map;

public abstract class CacheBase<K, V>
{
    /**
     * Holds one key and its value; entry is a read-only view of the pair.
     */
    protected static class Node<K, V>
    {
        public final K key;
        public final V value;
        public final Map.Entry<K, V> entry;

        protected Node(K key, V value)
        {
            this.key = key;
            this.value = value;
            this.entry = new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
        }
    }

    protected abstract Node<K, V> getNode(K key);

    protected Node<K, V> createNode(K key, V value)
    {
        return new Node<K, V>(key, value);
    }

    public abstract V put(K key, V value);

    /**
     * Returns the value stored for the key, or null when there is none. Subclasses drop the node
     * themselves after this call.
     */
    public V remove(K key)
    {
        Node<K, V> node = getNode(key);

        if (node == null)
            return null;

        return node.value;
    }
}
