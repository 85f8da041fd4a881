/*
 * An ArrayList that skips any element already present by equals, so each value is added at most
 * once through these four methods. Every add is synchronized on the list. The bulk adds check
 * against a HashSet snapshot, which also drops repeats inside the incoming collection.
 */
package com.talreren.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//防止集合中出现重复值
public class MemberList<E> extends ArrayList<E> {
	@Override
	public synchronized boolean add(E object) {
		if(!contains(object)){
			return super.add(object);
		}
		return false;
	}

	@Override
	public synchronized void add(int location, E object) {
		// A duplicate is silently ignored; unlike add(E), this method has no return value to
		// signal it.
		if(!contains(object)){
			super.add(location, object);
		}
	}

	@Override
	public synchronized boolean addAll(Collection<? extends E> collection) {
		boolean changed=false;
		if(collection != null){
			// Seeding the set from the current elements makes each check constant-time and also
			// filters repeats within the collection, so [a] plus [a, b, b] appends only b.
			Set<E> hashSet=new HashSet<E>(this);
			for (E e : collection) {
				if(hashSet.add(e)){
					super.add(e);
					changed=true;
				}
			}
		}
			return changed;
	}

	@Override
	public synchronized boolean addAll(int location,
									   Collection<? extends E> collection) {
		if(collection==null){
			return false;
		}
		List<E> list=new ArrayList<>();
		Set<E> hashSet=new HashSet<E>(this);
		for (E e : collection) {
			if(hashSet.add(e)){
				list.add(e);
			}
		}
		// Inserts the filtered elements at location in their original order, and returns false if
		// every one was a duplicate.
		return super.addAll(location, list);
	}
}
