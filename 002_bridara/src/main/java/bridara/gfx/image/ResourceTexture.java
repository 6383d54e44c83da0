/*
 * Texture fed by a Resource whose content is a GLImage. Both the target lookup and the upload read
 * that content on every call, and after an upload the resource is flushed when releasedata is set.
 */
package bridara.gfx.image;

import keel.gfx.GLGraphics;
import keel.resource.Resource;

public class ResourceTexture extends Texture{
    
    /**
     * Release setting taken by the one-argument constructor at construction time.
     */
    static boolean DEFAULT_RELEASE_DATA = false;
    
    Resource res;
    
    boolean releasedata;
    
    ResourceTexture(Resource r){
        this(r, DEFAULT_RELEASE_DATA);
    }
    
    ResourceTexture(Resource r, boolean rel){
        res = r;
        releasedata = rel;
    }
    
    /**
     * Also stores the image's target in the inherited field; content that is not a GLImage returns
     * 0 and leaves the field alone.
     */
    int _getTarget(){
        Object o = res.getContent();
        if(o != null && o instanceof GLImage){
            return target = ((GLImage)o).getTexTarget();
        }
        return 0;
    }
    
    boolean _texImage(GLGraphics g){
        Object o = res.getContent();
        if(o != null && o instanceof GLImage){
            GLImage p  = (GLImage)o;
            // A non-zero internalformat takes precedence; otherwise one is derived from the
            // image's format.
            p.texImage(internalformat != 0 ? internalformat : getInternalFormat(p.getFormat()), g);
            if(releasedata){
                res.flush();
            }
            return true;
        }
        // Returns false with nothing uploaded when the content is null or not a GLImage.
        return false;
    }
}
