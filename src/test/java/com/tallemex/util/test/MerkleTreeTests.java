/*
 * JUnit tests for MerkleTree built on a stub MerkleData whose hash is a fixed string. They check
 * that a lone node reports its data's hash and that the root hash changes after every addChild,
 * both for children added straight to the root and for a chain of ten nested descendants.
 */
package com.tallemex.util.test;

import com.tallemex.util.MerkleTree;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Test;

public class MerkleTreeTests {
	class MerkleMockData implements MerkleTree.MerkleData {
		String hash;
		public MerkleMockData(String string) {
			hash = string;
		}
		@Override
		public String getMerkleHash() {
			return hash;
		}
	}
	
	@Test
	public void testIdentity() {
		MerkleTree<MerkleMockData> tree = new MerkleTree<MerkleMockData>(new MerkleMockData("ABCDEFG"));
		Assert.assertEquals("ABCDEFG", tree.getHash());
	}

	@Test
	public void testImmediateChildren() {
		Set<String> hashes = new TreeSet<String>();
		
		MerkleTree<MerkleMockData> tree = new MerkleTree<MerkleMockData>(new MerkleMockData("ABCDEFG"));
		hashes.add(tree.getHash());
		tree.addChild(new MerkleTree<MerkleMockData>(new MerkleMockData("01234")));
		hashes.add(tree.getHash());
		tree.addChild(new MerkleTree<MerkleMockData>(new MerkleMockData("56789")));
		hashes.add(tree.getHash());
		// The set drops duplicates, so three entries mean each added child changed the root hash.
		Assert.assertEquals(3,hashes.size());
	}

	@Test
	public void testDecendentChildren() {
		Set<String> hashes = new TreeSet<String>();
		
		MerkleTree<MerkleMockData> tree = new MerkleTree<MerkleMockData>(new MerkleMockData("ABCDEFG"));
		MerkleTree<MerkleMockData> walker = tree;
		for(int i = 0 ; i < 10 ; i++) {
			MerkleTree<MerkleMockData> tmp = new MerkleTree<MerkleMockData>(new MerkleMockData(Integer.toString(i)));
			walker.addChild(tmp);
			// Each new node is attached under the previous one, so the root's hash is recorded
			// after changes made ever deeper in the chain.
			walker = tmp;
			hashes.add(tree.getHash());
		}
		System.out.println(hashes);
		Assert.assertEquals(10,hashes.size());
	}
}
