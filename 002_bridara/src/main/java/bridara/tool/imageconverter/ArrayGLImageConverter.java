/*
 * Command-line tool that turns image files into serialized ArrayGLImage files. main reads the
 * optional -f and -t values as GL constant names through GLConstantsUtil and checks them against
 * the supported tables. It treats the arguments after the options as input paths and passes each
 * one to createArrayGLImageFile. That method builds the image with GLImageUtil and writes it with
 * Java object serialization. Any problem with the arguments prints the usage text and exits with
 * status 0.
 */
package bridara.tool.imageconverter;

import backstage.util.FileUtilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import keel.gfx.GLConstantsUtil;
import keel.gfx.PrimitiveArrays;

import bridara.gfx.image.ArrayGLImage;
import bridara.gfx.image.GLImageUtil;

public abstract class ArrayGLImageConverter {

    public static void createArrayGLImageFile(
                String input, String output,
                boolean paletteMode, int format, int type) {

        // Format and type pick how GLImageUtil lays out the pixel data that gets serialized.
        ArrayGLImage arrayGLImage =
                GLImageUtil.createArrayGLImage(input, format, type, true);

        try {

            // write
            ObjectOutputStream oOut = new ObjectOutputStream(
                new FileOutputStream(output));
            oOut.writeObject(arrayGLImage);
            oOut.flush();
            oOut.close();

        } catch (IOException e) {
            // A write failure is only printed, so main goes on to the next input.
            e.printStackTrace();
        }

    }

    // --------------------------------------------------------------------------------

    public static void main(String[] args) {

        int format = 6408; // GL_RGBA
        int type = 5121; // GL_UNSIGNED_BYTE
        // Counts the option tokens used, so input paths start right after them. For example, "-f
        // GL_RGB a.png b.png" gives 2, and the inputs are a.png and b.png.
        int argsOffset = 0;

        // option check
        try {

            if (args.length == 0) {

                printUsage();
                System.exit(0);

            } else if (0 < args.length) {

                for (int i = 0; i < args.length; i++) {

                    if (args[i].startsWith("-f")) {
                        // ++i uses up the value token, so the loop's own i++ steps past it. If -f
                        // is the last argument, the index goes out of bounds and lands in the
                        // catch below.
                        format = GLConstantsUtil.stringToConstant(args[++i]);
                        argsOffset += 2;
                    }
                    if (args[i].startsWith("-t")) {
                        type = GLConstantsUtil.stringToConstant(args[++i]);
                        argsOffset += 2;
                    }

                }

            }

        } catch (ArrayIndexOutOfBoundsException e) {

            // Reached when -f or -t has no value after it.
            printUsage();
            System.exit(0);

        }

        // check format and type
        if (!PrimitiveArrays.contains(GLConstantsUtil.formats, format) ||
                !PrimitiveArrays.contains(GLConstantsUtil.types, type)) {

            // The format and type must both appear in GLConstantsUtil's supported tables.
            printUsage();
            System.exit(0);

        }

        // input files are required
        if (argsOffset >= args.length) {

            // Options were given but no input paths are left, for example only "-t GL_FLOAT".
            printUsage();
            System.exit(0);

        }

        // main loop
        for (int i = argsOffset; i < args.length; i++) {

            String inputFilepath = args[i];
            // The output goes next to the input, with the extension replaced by agi.
            String outputFilepath = FileUtilities.replaceExtension(inputFilepath, "agi");
            createArrayGLImageFile(inputFilepath, outputFilepath, false, format, type);

        }

        // Exits with 0 even if some files failed, because createArrayGLImageFile only prints its
        // errors.
        System.exit(0);

    }

    static void printUsage() {

        System.out.println("Usage: java ArrayGLImageConverter [options] inputs");
        System.out.println();
        System.out.println("where options includes:");
        System.out.println("    -f <format> set format (default=GL_RGBA)");
        System.out.println("    -t <type> set type (default=GL_UNSIGNED_BYTE)");
        System.out.println();
        System.out.println("support format:");

        List list = GLConstantsUtil.formatStrings;

        for (int i = 0; i < list.size(); i++) {
            // The first name is printed bare and the rest with a " ," prefix, giving one
            // comma-separated line per table.
            if (i == 0) {
                System.out.print(list.get(i));
            } else {
                System.out.print(" ," + list.get(i));
            }
        }

        System.out.println();
        System.out.println();
        System.out.println("support type:");
        list = GLConstantsUtil.typeStrings;
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                System.out.print(list.get(i));
            } else {
                System.out.print(" ," + list.get(i));
            }
        }
        System.out.println();

    }

}
