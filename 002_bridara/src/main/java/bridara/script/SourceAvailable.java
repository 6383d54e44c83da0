/*
 * Exposes the source text an object was built from; PackedScript returns its script source.
 */
package bridara.script;

public interface SourceAvailable {
	public String getSource();

}
