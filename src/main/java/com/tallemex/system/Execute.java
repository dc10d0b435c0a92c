/*
 * Runs an external command and relays its output line by line. The varargs overload that returns a
 * String buffers both streams, throws a RuntimeException holding the stderr text if any was
 * written, and otherwise returns stdout. The PrintStream overload reads stdout on the calling
 * thread and stderr on a FutureTask thread, waits for that reader, and closes both streams in
 * finally.
 */
package com.tallemex.system;

import com.tallemex.data.InputUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Execute {

	public static String execute(String ... command){
		ByteArrayOutputStream stdOutBuffer=new ByteArrayOutputStream();
		ByteArrayOutputStream stdErrBuffer=new ByteArrayOutputStream();
		Execute.execute(new PrintStream(stdOutBuffer), new PrintStream(stdErrBuffer), command);
		String stdOutString=new String(stdOutBuffer.toByteArray());
		String stdErrString=new String(stdErrBuffer.toByteArray());
		// Any stderr output makes the call fail, even when the child also wrote normal output.
		if(stdErrString.length() > 0)
			throw new RuntimeException(stdErrString);
		return stdOutString;
	}
	
	public static void execute(PrintStream stdout, PrintStream stderr, String ... command){
		InputStream in=null;
		InputStream err=null;
		try {
			Process child=Runtime.getRuntime().exec(command);
			in=child.getInputStream();
			err=child.getErrorStream();
			// stderr is read on a thread of its own while stdout is read here, so a child that fills
			// either pipe is not left waiting on the other
			final InputStream errStream=err;
			FutureTask<Void> errReader=new FutureTask<Void>(new Callable<Void>(){
				public Void call() throws Exception{
					String line;
					while(null != (line=InputUtilities.readLine(errStream))){
						if(stderr != null)stderr.append(line+'\n');
						// Each line costs a 100 ms pause, so 50 lines of output take at least five
						// seconds.
						Thread.sleep(100);
					}
					return null;
				}
			});
			new Thread(errReader).start();
			String line;
			while(null != (line=InputUtilities.readLine(in))){
				if(stdout != null)stdout.append(line+'\n');
				Thread.sleep(100);
			}
			// Waits for the stderr reader so all error lines are written before returning; an
			// exception thrown in that reader arrives here wrapped in ExecutionException.
			errReader.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(in != null)in.close();
				if(err != null)err.close();
			} catch (IOException e) {
			}
		}
	}
}
