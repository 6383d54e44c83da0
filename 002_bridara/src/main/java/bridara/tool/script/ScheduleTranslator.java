/*
 * Translates one schedule script into a Java source file. It parses the input with Translator into
 * an ASTAllUnit tree, then has the tree write its output to a file with the same name and a java
 * extension. A missing file, a parse error or an output file that cannot be opened prints a
 * message and ends the run without output.
 */
package bridara.tool.script;

import backstage.script.schedule.ASTAllUnit;
import backstage.script.schedule.ParseException;
import backstage.script.schedule.Translator;
import backstage.util.FileUtilities;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ScheduleTranslator {

  public static void printUsage() {
    System.out.println("Usage is one of:");
    System.out.println("        java bridara.tool.script.ScheduleTranslator inputfile");
  }

  public static void main(String[] args) {

    // Needs exactly one argument; any other count prints the usage text.
    if (args.length == 1) {

      String filename = args[0];
      System.out.println("Reading from file " + filename + " . . .");

      Translator translator;
      FileInputStream input;
      try {
        input = new FileInputStream(filename);
        translator = new Translator(input);
      } catch (FileNotFoundException e) {
        System.out.println("File " + filename + " not found.");
        return;
      }

      ASTAllUnit node;

      try {
        node = translator.AllUnit();
      } catch (ParseException e) {
        System.out.println("Encountered errors during parse.");
        return;
      } finally {
        // Runs whether or not parsing succeeded, so the input is closed on both paths; an error
        // while closing is ignored.
        try {
          input.close();
        } catch (IOException e) {
        }
      }

      PrintWriter writer;
      try {

        // Reassigned so that the messages below name the output file, not the input.
        filename = FileUtilities.replaceExtension(filename, "java");
        writer = new PrintWriter(
            new OutputStreamWriter(
             new FileOutputStream(filename)));

      } catch (FileNotFoundException e) {
        // Here the exception means the output file could not be opened for writing.
        System.out.println("File " + filename + " not found.");
        return;
      }

      // The tree writes the generated code into the writer; the flush and close that follow make
      // sure it reaches the file.
      node.process(writer);
      writer.flush();
      writer.close();
      System.out.println("Schedule generated successfully in " + filename + ".");

    } else {
      printUsage();
    }

  }
}
