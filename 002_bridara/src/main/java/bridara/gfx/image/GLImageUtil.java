/*
 * Decodes images from byte arrays or file names into BufferedImage objects and wraps them as
 * ArrayGLImage or BufferedGLImage. Every public factory ends in createBufferedImage(..., type,
 * revertY), which picks the decoder from JAI_AVAILABLE. That flag is fixed once when the class
 * loads: JAI is used when its class is found and the OS name starts with "Wind", and the AWT
 * Toolkit is used otherwise. Both decoders draw the source into a new BufferedImage of the
 * requested type, flipped vertically when revertY is true. The ArrayGLImage factories always
 * decode through TYPE_INT_ARGB first and apply the caller's format and type afterwards.
 */
package bridara.gfx.image;

import com.sun.media.jai.codec.SeekableStream;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;

import javax.media.jai.JAI;

public class GLImageUtil{

    /**
     * True only when the JAI class loads and the platform check passes; it is decided once in the
     * static block.
     */
    static final boolean JAI_AVAILABLE;
    /**
     * Poll interval of the AWT wait loop in milliseconds, set to 50 in the static block.
     */
    private static int SLEEP_MILLIS;

    static{
        boolean jaiAvailable = false;
        // Class.forName throws when JAI is not on the classpath, and a missing os.name property
        // makes startsWith throw; in either case the empty catch leaves the flag false.
        try{
            Class.forName("javax.media.jai.JAI");
            jaiAvailable = System.getProperty("os.name").startsWith("Wind");
        }catch(Exception ex){
        }
        JAI_AVAILABLE = jaiAvailable;
        System.out.println("JAI available: " +JAI_AVAILABLE);

        SLEEP_MILLIS = 50;
    }


    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private GLImageUtil(){}

    /*
     * 引数のバイトデータを元にarrayGLImageを生成した結果を返します.
     */
    public static ArrayGLImage createArrayGLImage(final byte[] imagedata){
        // The default format and type here are forwarded unchanged to the ArrayGLImage
        // constructor, and revertY defaults to true.
        return createArrayGLImage(imagedata, 6408, 5121, true);
    }

    /*
     * 引数のバイトデータを元にarrayGLImageを生成した結果を返します.
     * 指定されたフォーマット、ピクセルタイプに対応したデータを生成します.
     *
     * 引数revertYは、入力のバイトデータをOpenGLに適した形に反転するか否かの真偽値を
     * 指定する。
     * DirectXなど左上に原点があるような環境からのデータを入力する場合は
     * 必ずtrueを指定して下さい。
     */
    public static ArrayGLImage createArrayGLImage(final byte[] imagedata, int format, int type, boolean revertY){
        // The intermediate image is always TYPE_INT_ARGB whatever format and type ask for; they
        // only come into play when the ArrayGLImage is built from it.
        return createArrayGLImage(createBufferedImage(imagedata, BufferedImage.TYPE_INT_ARGB, revertY), format, type);
    }

    /*
     * 引数の画像ファイルを元にarrayGLImageを生成した結果を返します.
     */
    public static ArrayGLImage createArrayGLImage(final String filename){
        return createArrayGLImage(filename, 6408, 5121, true);
    }

    /*
     * 引数の画像ファイルを元にarrayGLImageを生成した結果を返します.
     * 指定されたフォーマット、ピクセルタイプに対応したデータを生成します.
     *
     * 引数revertYは、入力の画像データをOpenGLに適した形に反転するか否かの真偽値を
     * 指定する。
     * DirectXなど左上に原点があるような環境からのデータを入力する場合は
     * 必ずtrueを指定して下さい。
     */
    public static ArrayGLImage createArrayGLImage(final String filename, int format, int type, boolean revertY){
        return createArrayGLImage(createBufferedImage(filename, BufferedImage.TYPE_INT_ARGB, revertY), format, type);
    }

    /*
     * 画像サイズに合わせたarrayGLImageを生成し、バッファのデータを設定して返します.
     */
    private static ArrayGLImage createArrayGLImage(final BufferedImage bImage, int format, int type){
        // The ArrayGLImage is sized from the decoded image, so decoding must finish before it is
        // created; updateByBufferedImage is then called with the same image.
        ArrayGLImage arrayGLImage = new ArrayGLImage(bImage.getWidth(), bImage.getHeight(), format, type);
        arrayGLImage.updateByBufferedImage(bImage);
        return arrayGLImage;
    }

    /*
     * 引数のバイトデータを元にbufferedGLImageを生成した結果を返します.
     */
    public static BufferedGLImage createBufferedGLImage(final byte[] imagedata){
        // Defaults to TYPE_INT_ARGB with the vertical flip on.
        return createBufferedGLImage(imagedata, BufferedImage.TYPE_INT_ARGB, true);
    }

    /*
     * 引数のバイトデータを元にbufferedGLImageを生成した結果を返します.
     * 指定されたタイプ(BufferedImage)に対応したデータを生成します.
     *
     * 引数revertYは、入力の画像データをOpenGLに適した形に反転するか否かの真偽値を
     * 指定する。
     * DirectXなど左上に原点があるような環境からのデータを入力する場合は
     * 必ずtrueを指定して下さい。
     */
    public static BufferedGLImage createBufferedGLImage(final byte[] imagedata, int type, boolean revertY){
        return new BufferedGLImage(createBufferedImage(imagedata, type, revertY));
    }

    /*
     * 引数の画像ファイルを元にbufferedGLImageを生成した結果を返します.
     */
    public static BufferedGLImage createBufferedGLImage(final String filename){
        return createBufferedGLImage(filename, BufferedImage.TYPE_INT_ARGB, true);
    }

    /*
     * 引数の画像ファイルを元にbufferedGLImageを生成した結果を返します.
     * 指定されたタイプ(BufferedImage)に対応したデータを生成します.
     *
     * 引数revertYは、入力の画像データをOpenGLに適した形に反転するか否かの真偽値を
     * 指定する。
     * DirectXなど左上に原点があるような環境からのデータを入力する場合は
     * 必ずtrueを指定して下さい。
     */
    public static BufferedGLImage createBufferedGLImage(final String filename, int type, boolean revertY){
        return new BufferedGLImage(createBufferedImage(filename, type, revertY));
    }

    /*
     * 引数のバイトデータを元にJAIまたはAWT_Toolkitを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    public static BufferedImage createBufferedImage(byte[] imagedata, int type, boolean revertY){
        // JAI_AVAILABLE never changes after class load, so every call in a run takes the same
        // decoder.
        if(JAI_AVAILABLE){
            return createBufferedImageWithJAI(imagedata, type, revertY);
        }else{
            return createBufferedImageWithAWTToolkit(imagedata, type, revertY);
        }
    }

    /*
     * 引数の画像ファイルを元にJAIまたはAWT_Toolkitを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    public static BufferedImage createBufferedImage(final String filename, int type, boolean revertY){
        if(JAI_AVAILABLE){
            return createBufferedImageWithJAI(filename, type, revertY);
        }else{
            return createBufferedImageWithAWTToolkit(filename, type, revertY);
        }
    }

    /*
     * 引数のバイトデータを元にJAIを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    private static BufferedImage createBufferedImageWithJAI(byte[] imagedata, int type, boolean revertY){
        // The true argument enables backward seeking, so the JAI decoder can reread earlier bytes
        // of the in-memory stream.
        SeekableStream stream = SeekableStream.wrapInputStream(new ByteArrayInputStream(imagedata), true);
        RenderedImage src =  JAI.create("stream", stream);
        return createBufferedImage(src, type, revertY);
    }

    /*
     * 引数の画像ファイルを元にJAIを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    private static BufferedImage createBufferedImageWithJAI(final String filename, int type, boolean revertY){
        // Reads the file through the JAI "fileload" operation and hands the result to the shared
        // drawing step.
        RenderedImage src = JAI.create("fileload", filename);
        return createBufferedImage(src, type, revertY);
    }

    private static BufferedImage createBufferedImage(RenderedImage src, int type, boolean revertY){
        BufferedImage bImage = new BufferedImage(src.getWidth(), src.getHeight(), type);
        // The matrix maps y to height - y. For a 100-pixel-high image, source row 0 (y 0 to 1)
        // lands at y 99 to 100, the last row, so the whole image stays on the canvas. Without
        // revertY the identity transform copies rows in place.
        AffineTransform t = (revertY) ? new AffineTransform(1,0, 0,-1, 0, src.getHeight()) : new AffineTransform();
        Graphics2D g = (Graphics2D)bImage.getGraphics();
        // Src copies the pixels instead of blending them over the empty image.
        g.setComposite(AlphaComposite.Src);
        g.drawRenderedImage(src, t);
        return bImage;
    }

    /*
     * 引数のバイトデータを元にAWT_Toolkitを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    private static BufferedImage createBufferedImageWithAWTToolkit(byte[] imagedata, int type, boolean revertY){
        // A failure to decode throws IllegalArgumentException, as the JAI path does.
        Image src = Toolkit.getDefaultToolkit().createImage(imagedata);
        // src is flushed here only on success; on the failure path the inner method has already
        // flushed it before throwing.
        BufferedImage bImage = null;
        try{
            bImage = createBufferedImage(src, type, revertY);
        }catch(Exception ex){
            ex.printStackTrace();
            // The stack trace is printed first, because only the message survives the conversion
            // to an unchecked exception.
            throw new IllegalArgumentException(ex.getMessage());
        }
        src.flush();
        return bImage;
    }

    /*
     * 引数の画像ファイルを元にAWT_Toolkitを使用してBufferedImageを生成し、
     * その結果を返します.
     *
     * revertYには描画時に上下反転を加えるか否かの真偽値を指定します。
     */
    private static BufferedImage createBufferedImageWithAWTToolkit(final String filename, int type, boolean revertY){
        // createImage with a file name returns at once and reads the file lazily, so load errors
        // show up only in the polling loop.
        Image src = Toolkit.getDefaultToolkit().createImage(filename);
        BufferedImage bImage = null;
        try{
            bImage = createBufferedImage(src, type, revertY);
        }catch(Exception ex){
            ex.printStackTrace();
            throw new IllegalArgumentException(ex.getMessage());
        }
        src.flush();
        return bImage;
    }


    /**
     * Waits for the asynchronously loading AWT image and then draws it into a new BufferedImage of
     * the given type; it throws a plain Exception when loading aborts or fails.
     */
    private static BufferedImage createBufferedImage(Image src, int type, boolean revertY) throws Exception{
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // 画像の読み込みが完了するまで待機する
        while(true){
            // prepareImage starts loading on its first call and returns true once the image is
            // complete, so the width and height read below are final.
            if(toolkit.prepareImage(src, -1, -1, null)){
                BufferedImage bImage = new BufferedImage(src.getWidth(null),
                    src.getHeight(null),
                    type);
                // Uses the same flip as the JAI path, mapping y to height - y.
                AffineTransform t = (revertY) ? new AffineTransform(1,0, 0,-1, 0, src.getHeight(null)) : null;
                ((Graphics2D)bImage.getGraphics()).drawImage(src, t, null);
                return bImage;
            }
            // checkImage only reports load flags. ABORT or ERROR ends the wait; any other state
            // sleeps and asks again.
            int infoflags = toolkit.checkImage(src, -1, -1, null);
            if((infoflags & ImageObserver.ABORT) == ImageObserver.ABORT
                || (infoflags & ImageObserver.ERROR) == ImageObserver.ERROR){
                break;
            }else{
                try{
                    // Each round waits SLEEP_MILLIS, so an image that neither finishes nor errors
                    // keeps this loop running.
                    Thread.sleep(SLEEP_MILLIS);
                }catch(InterruptedException ex){
                    // An interrupt does not end the wait: the image is flushed, the trace printed,
                    // and polling goes on, with the interrupt status already cleared by sleep.
                    src.flush();
                    ex.printStackTrace();
                }
            }
        }
        src.flush();
        // Reached only after ABORT or ERROR; both AWT wrappers turn this into
        // IllegalArgumentException.
        throw new Exception("java.awt.Toolkit can not create image.");
    }
}
