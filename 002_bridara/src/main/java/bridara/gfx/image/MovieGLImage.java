/*
 * Exposes a QuickTime movie as a GL texture source. The constructor moves the movie bounds to the
 * origin, scales the movie to w by h, and makes it render into an offscreen 32-bit ARGB graphics
 * world. Those pixels are copied into tmppix and uploaded with the BGRA format and the 8_8_8_8_REV
 * type. Each upload first calls needsUpdate, which stores the current movie time in prevframe, so
 * only the first upload after the time changes sends data; any other caller of needsUpdate uses up
 * that change. The draw and frame-buffer methods do nothing.
 */
package bridara.gfx.image;

import keel.gfx.GLGraphics;

import quicktime.QTException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Movie;
import quicktime.util.RawEncodedImage;

public class MovieGLImage extends GLImage{

    Movie movie;
    QDGraphics gworld;
    int[] tmppix;
    /**
     * Ints per row of the pixel data, taken as the row bytes divided by 4; this can exceed width
     * when rows are padded.
     */
    int rawlength;
    /**
     * Movie time of the last upload; it starts at -1 so a movie at time 0 still counts as changed
     * on the first check.
     */
    float prevframe = -1;


    public MovieGLImage(Movie m, int w, int h) throws StdQTException, QTException{
        movie = m;
        QDRect rect = movie.getBounds();

        rect.move( -rect.getX(), -rect.getY());
        movie.setBounds(rect);

        // Example: a 320 by 240 movie shown at 256 by 256 gets scales of 0.8 and about 1.067.
        float wscale = (float)w/rect.getWidth();
        float hscale = (float)h/rect.getHeight();

        Matrix mat = new Matrix();
        mat.scale(wscale, hscale, 0, 0);
        movie.setMatrix(mat);

        gworld = new quicktime.qd.QDGraphics(quicktime.qd.QDConstants.k32ARGBPixelFormat,
            new quicktime.qd.QDRect(0, 0, w, h));
        movie.setGWorld(gworld, null);

        dimension = 2;
        format = 32993;		//GL_BGRA
        type = 33639;		//GL_UNSIGNED_INT_8_8_8_8_REV

        width = w;
        height = h;

        alignment = getMostEfficientAlignment(width, getPixelBits(format, type));

        RawEncodedImage ei = gworld.getPixMap().getPixelData();
        rawlength = ei.getRowBytes();

        // A row byte count that is not a multiple of 4 only prints a warning, and the division
        // below truncates the remainder.
        if((rawlength&0x03) != 0){
            System.err.println("WARNING : raw length not formed..." + rawlength);
        }

        rawlength = rawlength/4;

        // Sized to whole padded rows, so copyToArray can fill the buffer in one call.
        tmppix = new int[rawlength*h];

        setPreferedInternalFormat(6408);
    }

    public boolean needsUpdate(){
        try{
            // Uses the movie time as the frame key, paused or playing; only a change to that value
            // makes the frame upload again.
            float f = movie.getTime();
            if(prevframe != f){
                prevframe = f;
                return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    final void updateTmp(){
        try{
            // task(0) lets QuickTime draw the current frame into the graphics world before its
            // pixels are copied.
            movie.task(0);
            RawEncodedImage ei = gworld.getPixMap().getPixelData();
            ei.copyToArray(0, tmppix, 0, tmppix.length);
        }catch(QTException qte){
            qte.printStackTrace();
        }
    }


    public void updateByFrameBuffer(int _x, int _y, int _width, int _height,
        int _px, int _py, GLGraphics g){}

    public void draw(GLGraphics g){}

    public void draw(int offsx, int offsy, int _width, int _height, GLGraphics g){}


    public void texImage(int level, int interfmt, GLGraphics g){
        if(needsUpdate()){
            updateTmp();
            setUnpackMode(0, 0, rawlength, alignment, g);
            g.glTexImage2D(GLGraphics.GL_TEXTURE_2D, level, interfmt, width, height, 0, format, type, tmppix);
        }
    }

    /*
     * このメソッドでは設定済みのテクセルデータを現在のフレームで置き換える
     */
    public void texSubImage(int level, GLGraphics g){
        if(needsUpdate()){
            updateTmp();
            setUnpackMode(0, 0, rawlength, alignment, g);
            g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D, level, 0, 0, width, height, format, type, tmppix);
        }
    }


    /*
     * テクスチャの指定位置にデータを設定する
     *
     * px, py には書き込み元のoffsetを指定可能
     */
    public void texSubImage(int level, int _x, int _y, int _z,
        int _width, int _height, int _depth, int _px, int _py, int _pz, GLGraphics g){

        // An offset past the frame ends the call at once; an offset equal to width or height gives
        // a zero size, which is skipped below.
        if(_px > width || _py > height){
            return;
        }

        int w = 1;
        int h = 1;
        int d = 1;

        w = _width;
        // Example with width 64: _px = -3, _x = 10 and _width = 20 become _x = 13, w = 17 and _px
        // = 0. With _px = 50 and _width = 20, w is clipped to 14.
        if(_px < 0){
            _x -= _px;
            w = w + _px;
            _px = 0;
        }
        w = w + _px > width ? width - _px : w;

        h = _height;
        if(_py < 0){
            _y -= _py;
            h = h + _py;
            _py = 0;
        }
        h = h + _py > height ? height - _py : h;

        if(w > 0 && h > 0){
            if(needsUpdate()){
                updateTmp();
                // The source offset and the padded row length go to setUnpackMode, so the
                // subregion is read from the right place in tmppix.
                setUnpackMode(_px, _py, rawlength, alignment, g);
                g.glTexSubImage2D(GLGraphics.GL_TEXTURE_2D, level, _x, _y, w, h,
                    format, type, tmppix);
            }
        }
    }

}
