package com.fenvino.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Values grouped by the key KeySort gives them. Groups keep the order their keys first appeared
 * in until sortKeyComparator reorders them; the group index is the key's position.
 */
public class HashList<K, V> {
	private KeySort<K, V> keySort;
	private List<K> keyArr = new ArrayList<K>();
	/**
	 * Keys are matched by equals and hashCode.
	 */
	private HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	public HashList(KeySort<K, V> keySort) {
		this.keySort = keySort;
	}

	/**
	 * Adds the value to the group of its key, creating the group if needed.
	 */
	public boolean add(V v) {
		K key = keySort.getKey(v);
		List<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
			// keyArr holds each key once, in first-seen order. It and map must stay in step.
			keyArr.add(key);
		}
		return list.add(v);
	}

	/**
	 * Orders the groups by their keys.
	 */
	public void sortKeyComparator(Comparator<K> comparator) {
		Collections.sort(keyArr, comparator);
	}

	/**
	 * Number of groups.
	 */
	public int size() {
		return keyArr.size();
	}

	/**
	 * The group at this index, as the live list.
	 */
	public List<V> getValueListIndex(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..size()-1.
		return map.get(keyArr.get(index));
	}

	public V getValueIndex(int group, int child) {
		return getValueListIndex(group).get(child);
	}

	/**
	 * The group index of the key, or -1 if no value has it.
	 */
	public int indexOfKey(K key) {
		// Linear search over the keys.
		return keyArr.indexOf(key);
	}
}
