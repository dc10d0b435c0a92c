/*
 * Keeps nodes of a parent and child graph, each with data and a cached hash that folds its own
 * data hash together with its children's hashes. Adding or removing a child locks the node and all
 * its ancestors, then clears the cached hashes up that whole chain. getHash recomputes lazily,
 * each node under its own lock.
 */
package com.tallemex.util;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.digest.DigestUtils;

public class MerkleTree<T extends MerkleTree.MerkleData> {

	public static interface MerkleData{
		public String getMerkleHash();
	}
	
	T data;
	String hash;
	
	Lock lock=new ReentrantLock();
	
	Set<MerkleTree<T>> parents=new HashSet<MerkleTree<T>>();
	Set<MerkleTree<T>> children=new HashSet<MerkleTree<T>>();
	
	public MerkleTree(T data){
		this.data=data;
	}
	
	public void addChild(MerkleTree<T> child){
		acquireLocks();
		child.parents.add(this);
		this.children.add(child);
		invalidate();
		releaseLocks();
	}
	public void removeChild(MerkleTree<T> child){
		acquireLocks();
		child.parents.remove(this);
		this.children.remove(child);
		invalidate();
		releaseLocks();
	}
	
	protected void acquireLocks() {
		for(MerkleTree<T>parent:parents){
			parent.acquireLocks();
		}
		this.lock.lock();
	}

	protected void releaseLocks() {
		for(MerkleTree<T>parent:parents){
			parent.releaseLocks();
		}
		this.lock.unlock();
	}

	protected void invalidate() {
		acquireLocks();
		for(MerkleTree<T> parent:parents){
			parent.invalidate();
		}
		this.hash=null;
		releaseLocks();
	}

	public String getHash(){
		this.lock.lock();
		try{
			if(this.hash != null)return this.hash;
			this.hash=data.getMerkleHash();
			if(children.isEmpty())	return this.hash;
			Set<String> hashes=new TreeSet<String>();
			for(MerkleTree<T> child:children)hashes.add(child.getHash());
			// With its own hash h and child hashes a and b in sorted order, the result is
			// sha256Hex(sha256Hex(h+a)+b). Sorting through the TreeSet makes it independent of the
			// order of the children set.
			for(String hash:hashes) this.hash=DigestUtils.sha256Hex(this.hash+hash);
			return this.hash;
		}
		finally{
			this.lock.unlock();
		}
	}

	public T getData() {
		return data;
	}
}
