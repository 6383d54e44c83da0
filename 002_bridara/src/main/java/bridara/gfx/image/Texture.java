/*
 * Wraps one OpenGL texture object: subclasses choose the target and upload the image, while this
 * base class generates or reuses the texture name, binds it, records the level-0 size and sets
 * linear filtering. bind, dispose and getAsArrayGLImage check for a nonzero id, which only a
 * successful register or texImage sets. fromResource caches one texture per resource.
 */
package bridara.gfx.image;

import keel.gfx.GLContext;
import keel.gfx.GLGraphics;
import keel.resource.Resource;

public abstract class Texture {
	/**
	 * id is the GL texture name and stays 0 until an upload succeeds; target stays 0 until
	 * texImage asks the subclass for it.
	 */
	int id, internalformat, target;


	int width = 0, height = 0, depth = 0;

	public int getID() {
		return id;
	}

	/**
	 * Uses the calling thread's current graphics and reuses the existing name on re-register, so a
	 * new image replaces the old one in place; returns false when there is no current context or
	 * the upload fails.
	 */
	public final boolean register() {
		GLGraphics g = GLContext.getCurrentGraphics();
		if (g==null) return false;
		int texid[] = new int[1];
		if (id == 0) {
			g.glGenTextures(1, texid);
		} else {
			texid[0] = id;
		}
		boolean b = texImage(texid[0], g);
		g.dispose();
		return b;
	}

	final boolean texImage(int texid, GLGraphics g) {
		target = _getTarget();
		if (target == 0) return false;
		g.glBindTexture(target, texid);
		if (_texImage(g)) {
			int tmp[] = new int[1];

			// The cases fall through on purpose: a 3D texture reads depth, height and width, a 2D
			// one reads height and width, and a 1D one reads only width; other targets leave the
			// sizes unchanged.
			switch (target) {
				case GLGraphics.GL_TEXTURE_3D:
					g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_DEPTH, tmp);
					depth = tmp[0];
				case GLGraphics.GL_TEXTURE_2D:
					g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_HEIGHT, tmp);
					height = tmp[0];
				case GLGraphics.GL_TEXTURE_1D:
					g.glGetTexLevelParameteriv(target, 0, GLGraphics.GL_TEXTURE_WIDTH, tmp);
					width = tmp[0];
					break;
			}

			g.glTexParameteri(target, GLGraphics.GL_TEXTURE_MAG_FILTER, GLGraphics.GL_LINEAR);
			g.glTexParameteri(target, GLGraphics.GL_TEXTURE_MIN_FILTER, GLGraphics.GL_LINEAR);
			// idr keeps the name in the array form that glDeleteTextures takes, for use by
			// dispose.
			idr[0] = texid;
			this.id = texid;
			return true;
		} else {
			return false;
		}
	}

	abstract boolean _texImage(GLGraphics g);

	public int getTarget() {
		return target;
	}

	abstract int _getTarget();

	private final int[] idr = new int[]{0};
	private final int[] resident = new int[]{1};

	/**
	 * Leaves the target enabled even when it returns false; it returns true only when the texture
	 * is registered and GL reports it resident.
	 */
	public boolean bind(GLGraphics g) {
		g.glEnable(target);
		if (id > 0) {
			g.glBindTexture(target, id);
			g.glGetTexParameteriv(target, GLGraphics.GL_TEXTURE_RESIDENT, resident);
			if (resident[0] != 0) return true;
		}
		return false;
	}

	public void dispose() {
		if (id == 0) {
			return;
		}
		GLGraphics g = GLContext.getCurrentGraphics();
		g.glDeleteTextures(1, idr);
		idr[0] = 0;
		id = 0;
		g.dispose();
	}

	/**
	 * Saves the target's current binding and enable state, binds this texture to read its image
	 * back, then restores both; returns null when the texture is unregistered or its target is not
	 * 1D, 2D or 3D.
	 */
	public ArrayGLImage getAsArrayGLImage(GLGraphics g) {
		if (id == 0 || target == 0) return null;
		int[] binds = new int[1];
		final boolean[] enable = new boolean[1];
		int bind_target;

		switch (target) {
			case GLGraphics.GL_TEXTURE_1D:
				bind_target = GLGraphics.GL_TEXTURE_BINDING_1D;
				break;
			case GLGraphics.GL_TEXTURE_2D:
				bind_target = GLGraphics.GL_TEXTURE_BINDING_2D;
				break;
			case GLGraphics.GL_TEXTURE_3D:
				bind_target = GLGraphics.GL_TEXTURE_BINDING_3D;
				break;
			default:
				return null;
		}
		g.glGetIntegerv(bind_target, binds);
		g.glGetBooleanv(target, enable);
		bind(g);

		ArrayGLImage p = ArrayGLImage.fromTexImage(target, g);
		if (!enable[0]) {
			g.glDisable(target);
		}
		g.glBindTexture(target, binds[0]);

		return p;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDepth() {
		return depth;
	}

	static int getInternalFormat(int format) {
		// GL_BGRA and GL_ABGR_EXT are no internal formats: GL_RGBA holds them
		return format == 32993 || format == 32768 ? 6408 : format;
	}
	
	/**
	 * Caches one ResourceTexture per resource under the user-data key "texture"; a new one is made
	 * only when the content is an ArrayGLImage, otherwise null is returned.
	 */
	public static ResourceTexture fromResource(Resource r){
		if (r!=null){
			Object o=r.getUserData("texture");
			if (o!=null && o instanceof ResourceTexture){
				return (ResourceTexture)o;
			}else if (r.getContent()!=null && r.getContent() instanceof ArrayGLImage){
				ResourceTexture rt = new ResourceTexture(r);
				r.setUserData("texture",rt);
				return rt;
			}			
		}
		return null;
	}

}
