/*
 * Appends a string to a file, an output stream or a print stream; all three methods lock the same
 * class monitor, so no two of these calls overlap.
 */
package com.tallemex.data;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Utilities having to do with output
 */
public class OutputUtilities {
  
  public static synchronized void append(File file, String data) {
    // Append mode keeps existing file content; the writer is closed after each call.
    try (BufferedWriter out = new BufferedWriter(new FileWriter(file, true))) {
      out.write(data);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static synchronized void append(OutputStream outStream, String data) {
    new PrintStream(outStream).append(data);
  }

  public static synchronized void append(PrintStream printStream, String data) {
    printStream.append(data);
  }
  
}
