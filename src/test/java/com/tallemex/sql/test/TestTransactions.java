/*
 * Checks that MemoryDatabase transactions are serialized and isolated, using blocks that insert 0
 * through 100, which sum to 5050. testSynchronization runs 100 such transactions on a pool of ten
 * threads, each returning the table sum at its end. testIsolation reads the sum repeatedly while a
 * writer thread commits 100 blocks. Both require every sum seen to be a multiple of 5050.
 */
package com.tallemex.sql.test;

import com.tallemex.sql.Database;
import com.tallemex.sql.MemoryDatabase;
import com.tallemex.sql.Transaction;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Assert;
import org.junit.Test;

public class TestTransactions {
	
	@Test
	public void testSynchronization() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException, InterruptedException, ExecutionException{
		final MemoryDatabase memdb = new MemoryDatabase();
		ExecutorService worker=Executors.newFixedThreadPool(10);
		try{
			memdb.execute("CREATE TABLE FOO(BAR INT)");
			List<Future<Integer>> futures=new ArrayList<>();
			for(int i=0; i<100; i++){
				futures.add(worker.submit(new Callable<Integer>(){
					public Integer call() throws SQLException{
						return memdb.execute(new Transaction<Integer>(){
							@Override
							public Integer run(Database db) {
								for(int i=0; i<=100; i++){
									memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", i);
								}
								return memdb.getInteger("SELECT SUM(BAR) FROM FOO");
							}
						});
					}
				}));
			}
			worker.shutdown();
			// Waits at most a minute; the get calls below still block for any task not yet
			// finished.
			worker.awaitTermination(1, TimeUnit.MINUTES);
			for(Future<Integer> future: futures){
				// If transactions run one at a time, the k-th to finish sees k whole blocks and
				// returns k*5050; rows from another transaction mixed in would break the
				// divisibility.
				Assert.assertTrue(future.get()%5050 == 0);
			}
		}
		finally{
			memdb.close();
		}
	}

	@Test
	public void testIsolation() throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException, InterruptedException{
		final MemoryDatabase memdb = new MemoryDatabase();
		final AtomicBoolean done=new AtomicBoolean(false);
		try{
			memdb.execute("CREATE TABLE FOO(BAR INT)");
			// The starting row makes the first sum 0 rather than the NULL that SUM gives on an
			// empty table.
			memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", 0);

			Thread writer=new Thread(){
				@Override
				public void run(){
					try {
						for(int i=0; i<100; i++){
							memdb.execute(new Transaction<Void>(){
								@Override
								public Void run(Database db) throws InterruptedException {
									for(int i=0; i<=100; i++){
										memdb.execute("INSERT INTO FOO(BAR) VALUES(?)", i);
										// The sleeps keep each transaction open long enough that a
										// reader would catch part of it if isolation failed.
										Thread.sleep(1);
									}
									return null;
								}
							});
                            // The pause between commits lets the reader sample several committed
                            // states.
                            Thread.sleep(10);
						}
						done.set(true);
					} catch (Exception e) {
						e.printStackTrace();
						Assert.fail(e.getMessage());
					}
				}
			};
			writer.start();
			TreeSet<Integer> integers=new TreeSet<Integer>();
			// a writer that fails ends without setting done
			while(!done.get() && writer.isAlive()){
				integers.add(memdb.getInteger("SELECT SUM(BAR) FROM FOO"));
			}
			// Assert.fail in the writer only ends that thread, so the failure is caught here.
			Assert.assertTrue(done.get());
			// More than ten distinct sums shows the reads really overlapped the commits, not just
			// the states before or after them.
			Assert.assertTrue(integers.size() > 10);
			for(int i:integers){
				Assert.assertTrue(i%5050==0);
			}
		}
		finally{
			memdb.close();
		}
	}
}
