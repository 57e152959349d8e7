/*
 * Reads and writes the chosen actor state and background name in the private "prefs" file, using
 * the process context from AppContext.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	public static SharedPreferences getPrefs() {
		return AppContext.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE); }
	public static SharedPreferences.Editor getEditor() { 
		return getPrefs().edit(); }
	
	public static int getActorState() {
		// Returns -1 when no state has been saved; Actor.setState maps any out-of-range value to
		// the actor's own row.
		return getPrefs().getInt("actor_state", -1); }
	public static void setActorState(int state) {
		// apply writes to disk asynchronously, but the new value is visible to reads at once.
		getEditor().putInt("actor_state", state).apply(); }
	
	public static String getBackgroundState() {
		return getPrefs().getString("background_state", "background0.jpg"); }
	public static void setBackgroundState(String background) {
		getEditor().putString("background_state", background).apply(); }
}
