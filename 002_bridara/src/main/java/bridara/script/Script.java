/*
 * An empty marker interface; PackedScript.createScript casts each loaded script instance to it.
 */
package bridara.script;

public interface Script {

}
