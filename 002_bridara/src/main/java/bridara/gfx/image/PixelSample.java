/*
 * Base cursor over packed pixels: subclasses convert between their storage and one RGBA int, and
 * copyTo moves pixels through that form.
 */
package bridara.gfx.image;

class PixelSample{
    
    int nextRGBA(){
        return 0;
    }
    
    void setRGBA(int c){
    }
    
    void seek(int pos){
    }
    
    /**
     * Copies size pixels starting from both current positions, so callers seek first.
     */
    final void copyTo(PixelSample ps, int size){
        for(int l = 0; l < size; ++l){
            ps.setRGBA(nextRGBA());
        }
    }
}
