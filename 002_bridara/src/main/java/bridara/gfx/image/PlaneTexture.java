/*
 * Texture whose target is fixed by the caller; its image step uploads nothing and always reports
 * success.
 */
package bridara.gfx.image;

import keel.gfx.GLGraphics;

public class PlaneTexture extends Texture{
    
    public PlaneTexture(int _target){
        target = _target;
    }
    
    public boolean _texImage(GLGraphics g){
        return true;
    }
    
    int _getTarget(){
        return target;
    }
}
