package keel.gfx;

/**
 * A GLGraphics that stands in front of another one, g. It draws in g's context; subclasses
 * override the calls they want to watch or change and hand them on to g.
 */
public class FilterGLGraphics extends GLGraphics {

	protected GLGraphics g;

	public FilterGLGraphics(GLGraphics g) {
		// A phantom over g's context: disposing this filter disposes g, which frees the context.
		super(g.getGLContext(), true, g);
		this.g = g;
	}

	/**
	 * Errors are read from g, whose context this filter shares.
	 */
	public int glGetError() {
		return g.glGetError();
	}

	protected void released() {
		g.dispose();
	}
}
