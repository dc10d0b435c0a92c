package com.tallemex.system;

import com.tallemex.data.InputUtilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

public class Execute {

	public static String execute(String ... command){
		ByteArrayOutputStream stdOutBuffer=new ByteArrayOutputStream();
		ByteArrayOutputStream stdErrBuffer=new ByteArrayOutputStream();
		Execute.execute(new PrintStream(stdOutBuffer), new PrintStream(stdErrBuffer), command);
		String stdOutString=new String(stdOutBuffer.toByteArray());
		String stdErrString=new String(stdErrBuffer.toByteArray());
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
			String line;
			while(null != (line=InputUtilities.readLine(in))){
				if(stdout != null)stdout.append(line+'\n');
				Thread.sleep(100);
			}
			while(null != (line=InputUtilities.readLine(err))){
				if(stderr != null)stderr.append(line+'\n');
				Thread.sleep(100);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
